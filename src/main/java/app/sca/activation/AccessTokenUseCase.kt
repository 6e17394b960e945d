package app.sca.activation

/**
 * The ACCESS_TOKEN the SCA SDK registers with.
 */
interface AccessTokenUseCase {
    suspend fun getAccessToken(): Result<String>
}
