package data.repository.cards

import app.net.InvalidServerDataException
import app.net.NetworkModule
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.data.model.card.ScaPasswordRequest
import transactions.BankFixture

/**
 * The card data source's checks on what it sends and gets: the SCA password goes out as a salted
 * hash, and limits above their maximum are refused.
 */
@RunWith(RobolectricTestRunner::class)
class CardDataSourceImplTest {
    private val bank = BankFixture()
    /**
     * Every request body in the order sent; the password test runs each one through its regexes
     * and `!!`, so any body other than the two password calls would fail it.
     */
    private val sent = mutableListOf<String>()

    /** The bank's answer to siaWS/getLimit, when set, replaced by this body. */
    private var limitsAnswer: String? = null

    private val dataSource = run {
        val client = NetworkModule.provideOkHttpClient(NetworkModule.provideSessionExpiredFlag()).newBuilder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()
                // The body is copied through an okio Buffer before proceed, so the recorded text
                // is what goes out; requests without a body add nothing.
                request.body?.let { body -> sent += Buffer().also { body.writeTo(it) }.readUtf8() }
                val response = chain.proceed(request)
                // Read once per response, so setting limitsAnswer mid-test affects only later
                // calls.
                val answer = limitsAnswer
                // The real response is still fetched and only its body is swapped; status and
                // headers stay as the bank sent them.
                if (answer != null && request.url.encodedPath.contains("getLimit")) {
                    response.newBuilder().body(answer.toResponseBody("application/json".toMediaType())).build()
                } else {
                    response
                }
            })
            .build()
        val retrofit = NetworkModule.provideRetrofit(bank.context, client)
        CardDataSourceImpl(
            NetworkModule.provideAcsService(retrofit), CardModule.provideCardService(retrofit),
            NetworkModule.provideSiaService(retrofit), null,
        )
    }
    private val token = bank.session.sessionState.value!!.accessToken!!

    @After
    fun tearDown() = bank.close()

    @Test
    fun scaPasswordSentAsSha256OfANewTenCharacterSaltAndThePassword() = runBlocking {
        // Same card and password twice: the two hashes can only differ if each call draws a new
        // salt.
        dataSource.setScaPassword(token, ScaPasswordRequest(101, "Online-123"))
        dataSource.setScaPassword(token, ScaPasswordRequest(101, "Online-123"))

        val salts = sent.map { body ->
            val salt = Regex("\"passwordHashSalt\":\"([^\"]*)\"").find(body)!!.groupValues[1]
            val hash = Regex("\"passwordHash\":\"([^\"]*)\"").find(body)!!.groupValues[1]
            assertTrue(salt, salt.matches(Regex("[0-9a-zA-Z]{10}")))
            // Kotlin's toByteArray uses UTF-8, and each byte is written as two lowercase hex
            // digits, so 0x0a becomes "0a", never "a".
            val expected = MessageDigest.getInstance("SHA-256").digest((salt + "Online-123").toByteArray())
            assertEquals(expected.joinToString("") { "%02x".format(it) }, hash)
            assertTrue(body.contains("\"cardId\":101") && !body.contains("Online-123"))
            salt
        }
        assertNotEquals(salts[0], salts[1])
        assertTrue(dataSource.getAcsCardStatus(token, 101).isPasswordPresent)
    }

    @Test
    fun limitsAboveTheirMaximumRefused() {
        val limits = runBlocking { dataSource.getElmeVex(token, 101) }.limits
        assertEquals(3, limits.size)

        // Two limits: AtmTotalWdl equal to its maximum, and PosTotalWdl at 5000.5 against 5000.
        // getElmeVex must throw rather than return them.
        limitsAnswer = """{"Limits":{"Limit":[{"Type":"AtmTotalWdl","value":1500,"maxValue":1500},""" +
            """{"Type":"PosTotalWdl","value":5000.5,"maxValue":5000}]}}"""
        assertThrows(InvalidServerDataException::class.java) { runBlocking { dataSource.getElmeVex(token, 101) } }
    }
}
