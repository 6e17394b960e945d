package start

import org.junit.rules.ExternalResource
import sbsdk.SbSdkStandIn
import stub.bank.BankServer

/**
 * The stand-in servers on 127.0.0.1 for one test, as the start command runs them: the bank's,
 * given to the app as its base URL (bank.url); and the SCA SDK stand-in as a new install (its
 * state lives as long as the test JVM).
 */
class StandIns : ExternalResource() {
    lateinit var bank: BankServer

    override fun before() {
        SbSdkStandIn.reset()
        bank = BankServer.start()
        System.setProperty("bank.url", bank.url)
    }

    override fun after() {
        bank.stop()
        System.clearProperty("bank.url")
    }
}
