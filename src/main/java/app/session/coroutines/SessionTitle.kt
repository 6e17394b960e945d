package app.session.coroutines

/**
 * The re-login screen's greeting: the session's display name, title-cased.
 */
data class SessionTitle(val text: String)
