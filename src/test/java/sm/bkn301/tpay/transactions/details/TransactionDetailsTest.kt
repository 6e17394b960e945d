package sm.bkn301.tpay.transactions.details

import android.content.Intent
import android.widget.TextView
import com.kreosoft.tpay.R
import extensions.getColorFromAttr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppHost
import start.AppTest
import start.assertSoon
import start.press
import start.pressRow
import start.textsIn
import start.textsOf
import start.type
import start.view

/**
 * A transaction's details opened from the list: the purchase at Online Store EU, refunded
 * later under the same reference number.
 */
class TransactionDetailsTest : AppTest() {
    @Test
    fun aTappedRowOpensItsAmountMerchantConnectedTransactionsAndMap() {
        val main = transactions()
        main.press(R.id.action_search)
        main.type(R.id.search_edit_text, "online store")
        main.pressRow("ONLINE STORE EU", R.id.main_layout)
        val details = AppHost.follow()!!
        assertSoon(listOf("€89.99")) { details.textsOf(R.id.amount) }
        // Money spent shows in the spending colour.
        assertEquals(details.getColorFromAttr(R.attr.colorNegative), details.view<TextView>(R.id.amount).currentTextColor)
        val address = "Rue de la Gare 8 L-1611 Luxembourg LUX"
        assertEquals(listOf(address), details.textsOf(R.id.address))
        assertSoon(listOf("REFUND ONLINE STORE EU")) { details.textsIn(R.id.connected_transactions_recycler_view).take(1) }

        details.press(R.id.open_map)
        val map = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("geo:0,0?q=Rue%20de%20la%20Gare%208%20L-1611%20Luxembourg%20LUX", map.data.toString())

        // On a device with no map app the tap does nothing.
        shadowOf(details.application).checkActivities(true)
        details.press(R.id.open_map)
        assertNull(shadowOf(details).nextStartedActivity)
        assertEquals(listOf(address), details.textsOf(R.id.address))
    }
}
