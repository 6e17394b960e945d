package app.sca

import handling.CommandHandler
import logging.AppLogger

/**
 * The slot holding the CommandHandler the SCA SDK hands its commands to (the SDK reads
 * [listener]); SBSdkWrapperImpl swaps it under this object's lock.
 */
class SbAppInterfaceSerial {
    @Volatile
    var listener: CommandHandler? = null

    var connected: Boolean = false

    /** Marks the handler now in the slot as connected to the SDK. */
    fun notifyListener() {
        AppLogger.d("SDK handler: $listener, was connected: $connected")
        connected = listener != null
    }
}
