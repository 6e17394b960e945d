package start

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
    }
}
