package usecase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Runs [execute] on [dispatcher]; a thrown exception comes back as a failed Result.
 */
abstract class UseCase<P, R>(private val dispatcher: CoroutineDispatcher) {

    protected abstract suspend fun execute(parameters: P): R

    suspend operator fun invoke(parameters: P): Result<R> = withContext(dispatcher) {
        runCatching { execute(parameters) }
    }
}
