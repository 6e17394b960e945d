/*
 * Pushes the stored Firebase token to the SDK through a suspend callback bound to the wrapper's
 * dispatcher, then awaits it and logs the outcome; a failed result is only logged, not rethrown.
 */
package app.sca

import logging.AppLogger

object SendFirebaseTokenCoroutine {

    suspend operator fun invoke(sdkWrapper: SBSdkWrapperImpl) {
        // A missing token or a failed read ends the call before anything is sent.
        val token = sdkWrapper.dataClearer.getSiaFirebaseToken().getOrNull() ?: return
        val sendTokenCallback = SBSdkWrapperImpl.SBSuspendCallback<Void?>(sdkWrapper.dispatcher)
        sdkWrapper.sbSdk.setPushToken(token, sendTokenCallback)
        AppLogger.i("Sending Firebase Token to SIA")
        sendTokenCallback
            .await()
            .onSuccess {
                AppLogger.d("Firebase token sent successfully to SIA")
            }.onFailure { error ->
                AppLogger.e(error, "Could not send the Firebase token to SIA")
            }
    }
}
