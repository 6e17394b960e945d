/*
 * Suspends until the given registration-status callback delivers and returns its Boolean wrapped
 * in a Result.
 */
package app.sca

object RegistrationStatusCoroutine {

    suspend operator fun invoke(
        registrationStatusCallback: SBSdkWrapperImpl.SBSuspendNotNullCallback<Boolean>,
    ): Result<Boolean> = registrationStatusCallback.await()
}
