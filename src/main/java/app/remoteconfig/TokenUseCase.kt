package app.remoteconfig

/**
 * The device's current push (FCM) token.
 */
interface TokenUseCase {
    suspend operator fun invoke(parameters: Unit): Result<String>
}
