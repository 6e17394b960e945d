package app.sca

/**
 * Whether SCA out-of-band authorization (the SCA SDK) is switched on.
 */
interface ScaOobStateChecker {
    operator fun invoke(): Boolean
}
