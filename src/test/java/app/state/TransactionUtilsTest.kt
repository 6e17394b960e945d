/*
 * Exercises the transaction helpers on plain JUnit, with no Robolectric runner. toQueryMap turns a
 * TransactionRequest into string query parameters, and toSortField and isSortDescending split a
 * single sort id into a field and a direction, which toQueryMap emits as order and orderDesc.
 * mapToResponse converts a StoreResponse flow into LoadState values one for one, with the error
 * cases reduced to the throwable they carry.
 */
package app.state

import app.error.toLocalDateValue
import com.dropbox.android.external.store4.ResponseOrigin
import com.dropbox.android.external.store4.StoreResponse
import io.state.LoadState
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import sm.bkn301.tpay.data.model.transaction.TransactionRequest

class TransactionUtilsTest {

    @Test
    fun filterQueryHasOnlySetFieldsAndSplitsTheSortId() {
        // Only the fields set here are expected in the map, so unset ones are left out rather than
        // sent as empty values.
        val request = TransactionRequest(
            cardId = 7,
            manualInterval = false,
            dateFrom = LocalDate.of(2024, 3, 1).toLocalDateValue(),
            dateTo = LocalDate.of(2024, 3, 31).toLocalDateValue(),
            amountFrom = "10",
            catId = 4,
            dateType = 1,
            orderBy = 3,
            search = "bar",
        )

        // orderBy 3 becomes order transactionDescription with orderDesc true, per the pairing
        // below: field 3 / 2 = 1, and the odd id means descending. Each date becomes a midnight
        // UTC timestamp with milliseconds.
        assertEquals(
            mapOf(
                "cardId" to "7",
                "manualInterval" to "false",
                "dateFrom" to "2024-03-01T00:00:00.000Z",
                "dateTo" to "2024-03-31T00:00:00.000Z",
                "amountFrom" to "10",
                "catId" to "4",
                "dateType" to "1",
                "order" to "transactionDescription",
                "orderDesc" to "true",
                "search" to "bar",
            ),
            request.toQueryMap()
        )
    }

    @Test
    fun sortIdsPairUpPerFieldAndRejectOthers() {
        // Ids 0 to 5 cover three fields, each ascending on its even id and descending on the
        // following odd one.
        assertEquals(
            listOf(
                "transactionDate" to false, "transactionDate" to true,
                "transactionDescription" to false, "transactionDescription" to true,
                "transactionAmountSign" to false, "transactionAmountSign" to true,
            ),
            (0..5).map { it.toSortField() to it.isSortDescending() }
        )
        // Ids just outside the range on both ends throw from both helpers, and toQueryMap lets the
        // same exception through for orderBy 6.
        for (invalid in listOf(-1, 6)) {
            assertThrows(IllegalArgumentException::class.java) { invalid.toSortField() }
            assertThrows(IllegalArgumentException::class.java) { invalid.isSortDescending() }
        }
        assertThrows(IllegalArgumentException::class.java) { TransactionRequest(orderBy = 6).toQueryMap() }
    }

    @Test
    fun storeResponsesBecomeLoadStates() {
        val cause = IOException("offline")
        val states = runBlocking {
            flowOf<StoreResponse<String>>(
                StoreResponse.Loading(ResponseOrigin.Fetcher),
                StoreResponse.Data("cards", ResponseOrigin.Cache),
                StoreResponse.NoNewData(ResponseOrigin.Fetcher),
                StoreResponse.Error.Exception(RuntimeException(cause), ResponseOrigin.Fetcher),
                StoreResponse.Error.Exception(cause, ResponseOrigin.Fetcher),
                StoreResponse.Error.Message("server down", ResponseOrigin.Fetcher),
            ).mapToResponse().toList()
        }

        // Loading carries no data, and Data becomes Success whether it came from the cache or the
        // fetcher.
        assertEquals(LoadState.Loading<String>(null), states[0])
        assertEquals(LoadState.Success("cards"), states[1])
        // NoNewData is not skipped: it becomes an Error with the message No new data.
        assertEquals("No new data", (states[2] as LoadState.Error).error.message)
        // A wrapped exception is reported by its cause, a bare one by itself.
        assertEquals(cause, (states[3] as LoadState.Error).error)
        assertEquals(cause, (states[4] as LoadState.Error).error)
        // A Message error keeps its text as the reported error's message.
        assertEquals("server down", (states[5] as LoadState.Error).error.message)
        // Six inputs give six states, so no response is dropped or duplicated.
        assertEquals(6, states.size)
    }
}
