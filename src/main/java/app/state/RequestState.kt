package app.state

/**
 * State of a one-shot request; callers only tell a failure apart (RequestState.isFailure).
 */
interface RequestState {
    object Failure : RequestState
}

/**
 * Marker for a state event; StateEvent.alwaysTrue accepts any of them.
 */
interface StateEvent
