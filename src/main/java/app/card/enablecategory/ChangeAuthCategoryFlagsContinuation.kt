package app.card.enablecategory

import androidx.lifecycle.viewModelScope
import io.state.LoadState
import io.state.Result
import kotlinx.coroutines.launch
import sm.bkn301.tpay.card.enablecategory.EnableCategoryViewModel
import sm.bkn301.tpay.data.model.card.ChangeAuthCategoryRequest

fun EnableCategoryViewModel.changeAuthCategoryFlags(request: ChangeAuthCategoryRequest) = viewModelScope.launch {
    // Any repository error goes to LoadState.Error; success carries no data, only Unit.
    enableResult.value = when (val result = repository.changeAuthCategory(request)) {
        is Result.Error -> LoadState.Error(result.error)
        is Result.Success -> LoadState.Success(Unit)
    }
}
