/*
 * Wraps a block that takes a continuation as a two-step coroutine. It extends the context-carrying
 * continuation base, so the block sees the given super context and can be intercepted by a
 * dispatcher. Resuming this object completes the step and forwards the value to the super
 * completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendBlockWithContext(
    private val capturedCompletion: Continuation<Any?>,
    private val capturedContext: CoroutineContext,
    superCompletion: Continuation<Any?>?,
    superContext: CoroutineContext?,
    private val block: Function1<Continuation<Any?>, Any?>
) : ContinuationImpl(superCompletion, superContext) {
    /**
     * Label 0 runs the block, 1 returns the resumed value, and 2 or more rejects any further
     * resume.
     */
    private var label = 0

    // The first resume runs the block, the second hands back its result.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                block(this)
            }
            1 -> {
                label = 2
                // A failed resume rethrows here, so the error reaches the super completion instead
                // of a value.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
