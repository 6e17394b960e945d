package sm.bkn301.tpay.session.register

import app.state.Sentinels
import javax.inject.Inject

/**
 * The rule for a mobile number: 6 to 15 digits (the E.164 maximum), optionally after a "+".
 * A valid number gives Sentinels.Empty, any other text Sentinels.Absent.
 */
class PhoneValidator @Inject constructor() {

    fun validate(phone: String): Sentinels =
        if (PHONE.matches(phone)) Sentinels.Empty.INSTANCE else Sentinels.Absent.INSTANCE

    private companion object {
        val PHONE = Regex("\\+?[0-9]{6,15}")
    }
}
