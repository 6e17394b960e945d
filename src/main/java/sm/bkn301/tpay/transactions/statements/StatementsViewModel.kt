/*
 * Exposes, as StateFlows, the statements for the selected card and the file of the statement
 * picked in the list. A change to selectedCardId switches the statement query, and a write to
 * selectedStatement switches the download. Each switch cancels collection of the previous upstream
 * flow. Both flows share their upstream only while collected, plus a five-second grace period.
 */
package sm.bkn301.tpay.transactions.statements

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.statements.StatementRepository
import data.repository.cards.CardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import io.state.LoadState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import query.CardListQuery
import sm.bkn301.tpay.data.model.Statement

@HiltViewModel
class StatementsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val cardRepository: CardRepository,
    private val statementRepository: StatementRepository
) : ViewModel() {

    /**
     * A null card id yields Loading instead of a query. With WhileSubscribed(5000), the upstream
     * stays active for five seconds after the last collector leaves, so a view recreated within
     * that time reuses it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val statements = cardRepository.selectedCardId
            .flatMapLatest { cardId ->
                if (cardId != null) {
                    statementRepository.getStatements(CardListQuery(cardId))
                } else {
                    flowOf(LoadState.Loading())
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                LoadState.Loading()
            )

    /**
     * Setting a statement here starts its download through statementFile, and setting null clears
     * the file.
     */
    val selectedStatement = MutableStateFlow<Statement?>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    val statementFile = selectedStatement
            .flatMapLatest {
                if (it != null) {
                    statementRepository.downloadStatement(it)
                } else {
                    // With no selection the file value is null, matching the initial value given
                    // to stateIn.
                    flowOf(null)
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                null
            )

}
