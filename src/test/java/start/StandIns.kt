package start

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import org.junit.rules.ExternalResource
import sbsdk.SbServer
import stub.bank.BankServer

/**
 * The stand-in servers on 127.0.0.1 for one test, as the start command runs them: the bank's,
 * given to the app as its base URL (bank.url), and the SCA service's (sca.url).
 */
class StandIns : ExternalResource() {
    lateinit var bank: BankServer
    lateinit var sca: SbServer
    private var remoteConfigSet = false

    override fun before() {
        bank = BankServer.start()
        System.setProperty("bank.url", bank.url)
        sca = SbServer.start()
        System.setProperty("sca.url", sca.url)
    }

    override fun after() {
        bank.stop()
        System.clearProperty("bank.url")
        sca.stop()
        System.clearProperty("sca.url")
        if (remoteConfigSet) activeRemoteConfig().clear()
    }

    /**
     * Remote config's active values as a fetch and its activation leave them (Firebase's store of
     * activated values), read by the app's next start; they go when the test ends.
     */
    fun remoteConfig(vararg values: Pair<String, String>) {
        remoteConfigSet = true
        val stored = activeRemoteConfig().put(ConfigContainer.newBuilder().replaceConfigsWith(values.toMap()).build())
        while (!stored.isComplete) Thread.sleep(10)
    }

    private fun activeRemoteConfig(): ConfigCacheClient {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = "frc_${context.getString(com.kreosoft.tpay.R.string.google_app_id)}_firebase_activate.json"
        return ConfigCacheClient.getInstance(Dispatchers.IO.asExecutor(), ConfigStorageClient.getInstance(context, file))
    }
}
