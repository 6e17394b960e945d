/*
 * Sends the card's purchase-type flag change through the view model's card repository and stores
 * the outcome in enableResult. toUnitState reduces any Result to a Unit load state, so the success
 * value is dropped.
 */
package app.card.enablecategory

import io.state.LoadState
import io.state.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest

/**
 * Saves a card's purchase-type flags, launched in the view model's scope (completion is the
 * launcher's, unused).
 */
class ChangeAuthCategoryFlagsContinuation(
    private val viewModel: EnableCategoryViewModel,
    private val request: ChangeAuthCategoryRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.enableResult.value = viewModel.cardRepository.changeAuthCategoryFlags(request).toUnitState()
    }
}

/**
 * Failure keeps its error; Success always becomes Success(Unit).
 */
fun Result<*>.toUnitState(): LoadState<Unit> = when (this) {
    is Result.Failure -> LoadState.Error(error)
    is Result.Success -> LoadState.Success(Unit)
}
