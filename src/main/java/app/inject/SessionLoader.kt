/*
 * Runs a subclass's loadSessionState on the injected dispatcher and turns its io.state Result into
 * a kotlin.Result, dropping the success value and keeping the failure's error. The preferences,
 * cache, activation and SCA dependencies are only held here for subclasses to use.
 */
package app.inject

import android.content.SharedPreferences
import app.sca.ActivationRepository
import app.sca.ScaOobStateChecker
import io.state.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import cache.CacheHolder

/**
 * A use case that ends or changes the session (the subclass's loadSessionState) on the given
 * dispatcher.
 */
abstract class SessionLoader(
    protected val sharedPreferences: SharedPreferences,
    protected val encSharedPreferences: SharedPreferences,
    protected val cacheManager: CacheHolder,
    protected val siaSbSdkWrapper: ActivationRepository,
    protected val scaOobStateGetter: ScaOobStateChecker,
    private val dispatcher: CoroutineDispatcher,
) {
    abstract suspend fun loadSessionState(): Result<Unit>

    /**
     * params is never read; it only fits the useCase(Unit) call shape.
     */
    suspend operator fun invoke(params: Unit): kotlin.Result<Unit> = withContext(dispatcher) {
        when (val result = loadSessionState()) {
            is Result.Success -> kotlin.Result.success(Unit)
            is Result.Failure -> kotlin.Result.failure(result.error)
        }
    }
}
