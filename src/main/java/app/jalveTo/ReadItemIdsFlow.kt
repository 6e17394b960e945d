package app.jalveTo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that maps the emitted values of another [Flow] to a set of read item IDs.
 *
 * @property upstream A [Flow] that emits a set of item IDs, where `null` represents an empty set.
 */
class ReadItemIdsFlow(
    private val upstream: Flow<Set<String>?>
) : Flow<Set<String>> {
    /**
     * Collects the upstream flow and transforms the emitted values to handle null as an empty string set.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Each upstream value yields exactly one emission, and null becomes an empty set, so
        // collectors never see null.
        upstream.collect { itemIds ->
            collector.emit(itemIds ?: emptySet())
        }
    }
}
