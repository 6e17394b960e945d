package sm.bkn301.tpay.sca.authorizetransaction

import android.content.Context
import androidx.annotation.StringRes
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import sm.bkn301.tpay.sca.data.PaymentInfo

/**
 * Shows a payment's amount: amount is in units of 10^-exp of the ISO 4217 currency.
 */
class PaymentInfoFormatter {

    fun format(locale: Locale, info: PaymentInfo): String {
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = Currency.getInstance(info.currency)
        format.minimumFractionDigits = info.exp
        format.maximumFractionDigits = info.exp
        return format.format(BigDecimal.valueOf(info.amount.toLong(), info.exp))
    }

    /** The message [message] (placeholders: amount, merchant, card digits) for the payment. */
    fun format(context: Context, locale: Locale, info: PaymentInfo, @StringRes message: Int): String =
        context.getString(message, format(locale, info), info.merchantName, info.digits)
}
