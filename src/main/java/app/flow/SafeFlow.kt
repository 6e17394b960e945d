package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull

/**
 * The values that are there (nulls skipped); a failure upstream ends it with one null.
 */
fun <T : Any> Flow<T?>.safeFlow(): Flow<T?> {
    val values: Flow<T?> = filterNotNull()
    return values.catch { emit(null) }
}
