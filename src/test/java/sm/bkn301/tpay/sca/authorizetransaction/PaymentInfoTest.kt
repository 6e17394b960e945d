/*
 * Checks how a pending payment's paymentInfo becomes text. PaymentInfoFormatter divides the
 * integer amount by ten to the power of exp and formats it as currency for the given locale. Given
 * a context and a string resource, it fills the prompt message with amount, merchant and card
 * digits. PaymentInfoParser reads the JSON through the shared Moshi instance and returns null,
 * without throwing, when the input is incomplete or not JSON.
 */
package sm.bkn301.tpay.sca.authorizetransaction

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.net.MoshiProvider
import com.kreosoft.tpay.R
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.sca.data.PaymentInfo

/**
 * A pending payment's paymentInfo as the authorization screen reads and shows it.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val formatter = PaymentInfoFormatter()

    /**
     * Only amount, exponent and currency vary; the dates, merchant and digits are fixed, so the
     * equality in the parser test also proves those fields were read.
     */
    private fun info(amount: Int, exp: Int, currency: String) =
        PaymentInfo(amount, exp, currency, "2024-05-02 10:15", "2024-05-02 10:20", "Book Shop", "4321")

    @Test
    fun amountIsScaledByTheExponentInTheUsersLocale() {
        assertEquals("€123.45", formatter.format(Locale.US, info(12345, 2, "EUR")))
        assertEquals("123,45\u00a0€", formatter.format(Locale.ITALY, info(12345, 2, "EUR")))
        // 12345 with exp 3 gives 12.345, three decimals, so the exponent sets the fraction digits
        // rather than the currency's usual two. With exp 0, 1500 JPY stays whole and gets a
        // grouping comma.
        assertEquals("€12.345", formatter.format(Locale.US, info(12345, 3, "EUR")))
        assertEquals("¥1,500", formatter.format(Locale.US, info(1500, 0, "JPY")))
    }

    @Test
    fun promptMessageNamesAmountMerchantAndCard() {
        assertEquals(
            "Authorize the payment of €99.90 to Book Shop with the card ending 4321",
            formatter.format(context, Locale.US, info(9990, 2, "EUR"), R.string.pending_transaction_confirm_prompt_message),
        )
    }

    @Test
    fun parserReadsTheJsonAndGivesNullForBrokenOnes() {
        val parser = PaymentInfoParser(MoshiProvider.moshi)
        val json = """{"amount":2500,"exp":2,"currency":"EUR","transactionDateTime":"2024-05-02 10:15",""" +
            """"expirationDateTime":"2024-05-02 10:20","merchantName":"Book Shop","digits":"4321"}"""

        assertEquals(info(2500, 2, "EUR"), parser.fromJson(json))
        // A JSON holding only the amount lacks required fields, so the parser gives null, as it
        // does for text that isn't JSON.
        assertNull(parser.fromJson("""{"amount":2500}"""))
        assertNull(parser.fromJson("not json"))
    }
}
