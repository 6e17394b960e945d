package app.sca

/**
 * The SCA SDK's registration status as the wrapper reports it.
 */
enum class FetchStatus {
    START,
    DONE,
    ERROR,
    REGISTERING,
}
