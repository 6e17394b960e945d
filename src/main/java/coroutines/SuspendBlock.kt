/*
 * Runs a block that takes a continuation as a small two-step restricted coroutine. The block is
 * called with this object as its continuation. When it later resumes this object, the resumed
 * value goes on to the super completion. The file-level suppression is what allows extending the
 * standard library's internal continuation base.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class SuspendBlock(
    capturedCompletion: Continuation<Any?>,
    superCompletion: Continuation<Any?>?,
    private val block: Function1<Continuation<Any?>, Any?>
) : RestrictedContinuationImpl(superCompletion) {

    private val capturedCompletion: Continuation<Any?>
    /**
     * Label 0 means not started, 1 means the block is pending and 2 means done; any resume after
     * that throws.
     */
    private var label: Int = 0

    init {
        this.capturedCompletion = capturedCompletion
    }

    // The first resume runs the block, the second hands back its result.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                // A failure passed to the first resume is rethrown here, so the block never runs.
                result.getOrThrow()
                block(this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
