/*
 * Adapts a flow of card-status load states into a flow of plain statuses, emitting each state's
 * value, which may be null, one for one, in the same order.
 */
package app.home.observers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import io.state.LoadState
import sm.bkn301.tpay.data.model.card.CardStatus

class CardStatusFlow(
    private val source: Flow<LoadState<CardStatus>>
) : Flow<CardStatus?> {

    override suspend fun collect(collector: FlowCollector<CardStatus?>) {
        source.collect(object : FlowCollector<LoadState<CardStatus>> {
            override suspend fun emit(value: LoadState<CardStatus>) {
                collector.emit(value.value)
            }
        })
    }
}
