package sm.bkn301.tpay.sca.settings

import android.os.Bundle
import com.kreosoft.tpay.databinding.ScaSettingsActivityBinding
import sca.settings.di.ScaSettingsActivityBase

/**
 * The SCA settings of one card (extra "cardId"): its status, then the new password.
 */
class ScaSettingsActivity : ScaSettingsActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScaSettingsActivityBinding.inflate(layoutInflater).root)
    }
}
