package errors

/**
 * The user has no active card, so nothing can register the SCA SDK.
 */
class NoActiveCardException : Exception("No active card")
