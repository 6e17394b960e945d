package flowcollect

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Base of the collectors of one-shot app signals; their work runs on [dispatcher].
 */
abstract class SharedFlowCollector(protected val workDispatcher: CoroutineDispatcher)
