/*
 * Full-screen message chosen from the RemoteConfigData passed in the intent: maintenance texts
 * with no action, or update texts with a visible update button whose clicks go to ClickListener.
 */
package sm.bkn301.tpay.session

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import app.elmevex.ClickListener
import app.inject.InjectableAppActivity
import com.kreosoft.tpay.R
import com.kreosoft.tpay.databinding.AppMessageActivityBinding
import sm.bkn301.tpay.firebase.RemoteConfigData

/**
 * The server's message that blocks the app (extra "remote_config"): maintenance, or an update
 * required, with the way to the store.
 */
class AppMessageActivity : InjectableAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AppMessageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // IntentCompat uses the typed getParcelableExtra on newer platforms and the older call
        // elsewhere.
        val remoteConfig = IntentCompat.getParcelableExtra(intent, "remote_config", RemoteConfigData::class.java)
        // A missing or unreadable extra gives null here and so the update variant of title,
        // message and button.
        val maintenance = remoteConfig?.isMaintenance ?: false
        binding.title.setText(if (maintenance) R.string.app_message_maintenance_title else R.string.app_message_update_title)
        binding.message.setText(if (maintenance) R.string.app_message_maintenance else R.string.app_message_update)
        binding.actionUpdate.isVisible = !maintenance
        binding.actionUpdate.setOnClickListener(ClickListener(this))
    }

    companion object {
        // read by app.elmevex.ClickListener
        const val INITIAL_STATE = 0
    }
}
