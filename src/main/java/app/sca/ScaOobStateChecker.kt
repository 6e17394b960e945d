package app.sca

/**
 * Whether SCA out of band (the SCA SDK's activation and payment authorizations) is switched on:
 * the remote-config flag RemoteConfigData.isScaOobEnabled. Callers ask it under these names.
 */
interface ScaOobStateChecker {
    operator fun invoke(): Boolean

    fun getScaOobState(): Boolean = invoke()

    val isCompleted: Boolean
        get() = invoke()

    fun isScaOobPending(): Boolean = invoke()
}
