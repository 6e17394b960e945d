/*
 * Parses bank JSON with the app's shared Moshi instance. It checks that unknown keys are skipped,
 * required keys that are missing or null are refused, and statement fields and dates are read.
 */
package sm.bkn301.tpay.api

import app.net.MoshiProvider
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.api.services.session.model.SessionResponse
import sm.bkn301.tpay.api.services.statement.model.StatementResponse
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ApiModelsTest {

    @Test
    fun bankResponsesAreReadByTheProjectAdapters() {
        // The extra key is ignored: the result equals a SessionResponse built from token and
        // display name alone.
        val session = MoshiProvider.moshi.adapter(SessionResponse::class.java)
            .fromJson("""{"token":"t1","displayName":"Mario Rossi","extra":1}""")
        assertEquals(SessionResponse("t1", "Mario Rossi"), session)

        val statement = MoshiProvider.moshi.adapter(StatementResponse::class.java)
            .fromJson("""{"ID":7,"cardID":3,"description":"May","date":"2024-01-31T10:15:30.000Z","fileSize":12,"fileExtension":"pdf"}""")!!
        assertEquals(7, statement.id)
        assertEquals(3, statement.cardID)
        // The millisecond value is the JSON timestamp read as UTC, so the adapter must honour the
        // trailing Z and the zero milliseconds.
        assertEquals(Date(1706696130000L), statement.date)
    }

    @Test
    fun responseMissingARequiredKeyIsRejected() {
        val adapter = MoshiProvider.moshi.adapter(SessionResponse::class.java)
        // An explicit null token is refused just like a missing one; the adapter never yields a
        // null field.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"displayName":"Mario Rossi"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"token":null,"displayName":"Mario Rossi"}""") }
    }
}
