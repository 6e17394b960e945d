// Stand-in for the bank's server, used by tests and the start command (the real server can't be
// had): an HTTP server on 127.0.0.1 answering the app's bank API (paths relative to [BankServer.url])
// from the in-memory state of Bank, with hooks for tests (lastOtp, deviceToken, expireSessions).
package stub.bank

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.format.DateTimeParseException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A file answer (vwStatement/print) instead of JSON. */
private class FileBody(val bytes: ByteArray, val type: String)

class BankServer private constructor(private val server: HttpServer, private val executor: ExecutorService) {
    private val bank = Bank.load()

    /** "http://127.0.0.1:<port>/": the base URL for the app's relative paths. */
    val url: String = "http://127.0.0.1:${server.address.port}/"

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** The code most recently "sent by SMS" to [phone] by any OTP flow. */
    fun lastOtp(phone: String): String? = synchronized(bank) { bank.otps[phone] }

    /** The push token the app of the user with [phone] last sent (notificationToken), or null. */
    fun deviceToken(phone: String): String? = synchronized(bank) { bank.holders.first { it.phone == phone }.deviceToken }

    /** Every access token issued so far expires: authorized calls with it answer 401. */
    fun expireSessions() = synchronized(bank) { bank.expireAccessTokens() }

    /**
     * What the bank holds of card [id], as JSON would give it (numbers as Double): its seeded
     * fields and what the app has changed (blocked, limits, the flag groups, scaPasswordHash and
     * scaPasswordSalt, ...).
     */
    @Suppress("UNCHECKED_CAST")
    fun card(id: Int): Map<String, Any?> =
        synchronized(bank) { jsonAdapter.fromJson(jsonAdapter.toJson(bank.cards.first { int(it["id"]) == id })) as Map<String, Any?> }

    /** Card [id] goes inactive in the card list, as when the bank closes it (a block is not that). */
    fun closeCard(id: Int) = synchronized(bank) { bank.cards.first { int(it["id"]) == id }["isActive"] = false }

    private fun handle(exchange: HttpExchange) = try {
        val (code, answer) = try {
            val body = exchange.requestBody.readBytes().decodeToString()
            200 to synchronized(bank) { route(exchange, Body(parseBody(body)), parseQuery(exchange.requestURI.rawQuery)) }
        } catch (e: ApiError) {
            e.code to error(e.code, e.message)
        } catch (e: IOException) {
            400 to error(400, "The body is not JSON: ${e.message}")
        } catch (e: IllegalArgumentException) {
            400 to error(400, "Bad value: ${e.message}")
        } catch (e: DateTimeParseException) {
            400 to error(400, "Bad date: ${e.message}")
        } catch (e: RuntimeException) {
            e.printStackTrace()
            500 to error(500, e.toString())
        }
        val bytes = if (answer is FileBody) answer.bytes else jsonAdapter.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is FileBody) answer.type else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    } finally {
        exchange.close()
    }

    private fun error(code: Int, message: String?) = mapOf("status" to code, "message" to message, "httpCode" to code)

    @Suppress("UNCHECKED_CAST")
    private fun parseBody(text: String): Map<String, Any?> =
        if (text.isBlank()) emptyMap() else jsonAdapter.fromJson(text) as? Map<String, Any?> ?: fail(400, "The body is not a JSON object")

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split("=", limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, Charsets.UTF_8) }
            key to value
        }

    /** One dispatcher: "<verb> <path>", a trailing path number standing as {id}. */
    private fun route(exchange: HttpExchange, body: Body, query: Map<String, String>): Any {
        val parts = exchange.requestURI.path.removePrefix("/").split("/")
        val id = parts.last().toIntOrNull()
        val path = if (id != null && parts.size == 3) parts.take(2).joinToString("/") + "/{id}" else parts.joinToString("/")
        val authorization = exchange.requestHeaders.getFirst("authorization")
        val refreshToken = exchange.requestHeaders.getFirst("refreshToken")
        val user by lazy { bank.user(authorization) }
        val card by lazy { bank.card(user, id) }
        return when ("${exchange.requestMethod} $path") {
            "POST session/login" -> if (refreshToken != null) bank.refresh(refreshToken, body) else bank.login(body)
            "POST session/askLoginOtp" -> bank.askLoginOtp(body)
            "POST session/confirmLogin" -> bank.confirmLogin(body)
            "GET session/getMe" -> bank.me(authorization)
            "POST session/logout" -> bank.logout(authorization)
            "POST session/exit" -> bank.exit(refreshToken, body)

            "POST pin/signIn" -> bank.signIn(body)
            "POST pin/askSignInOtp" -> bank.askSignInOtp(body)
            "POST pin/confirmSignIn" -> bank.confirmSignIn(body)
            "POST pin/recoveryPassword" -> bank.recoveryPassword(body)
            "POST pin/askPasswordOtp" -> bank.askPasswordOtp(body)
            "POST pin/confirmRecoveryPassword" -> bank.confirmRecoveryPassword(body)
            "POST pin/changePassword" -> bank.changePassword(user, body)
            "POST pin/confirmChangePassword" -> bank.confirmChangePassword(user, body)

            "GET vwCard" -> bank.cardList(user)
            "GET acsWS/getAccessToken/{id}" -> bank.acsToken(card)
            "GET acsWS/getCardStatus/{id}" -> acsStatus(card)
            "POST acsWS/savePassword" -> bank.saveScaPassword(user, body)

            "GET siaWS/getCardStatus/{id}" -> cardStatus(card)
            "POST siaWS/blockCard/{id}" -> setActive(card, false)
            "POST siaWS/activeCard/{id}" -> setActive(card, true)
            "POST siaWS/preactivation/{id}" -> preactivate(card)
            "GET siaWS/getLimit/{id}" -> limits(card)
            "POST siaWS/changeElmeVex" -> bank.changeLimits(user, body, "value")
            "POST siaWS/changeLimit" -> bank.changeLimits(user, body, "amount")
            "GET siaWS/balanceInquiry/{id}" -> balanceInquiry(card)
            "GET siaWS/pendingTxnExplorer/{id}" -> mapOf("TxnDetail" to auths(card))
            "GET siaWS/getAuthCountryFlags/{id}" -> flags(card, "countryFlags")
            "POST siaWS/changeAuthCountryFlags" -> bank.changeFlags(user, body, "countryFlags")
            "GET siaWS/getAuthCategoryFlags/{id}" -> flags(card, "categoryFlags")
            "POST siaWS/changeAuthCategoryFlags" -> bank.changeFlags(user, body, "categoryFlags")
            "GET siaWS/getAuthSourceFlags/{id}" -> flags(card, "channelFlags")
            "POST siaWS/changeAuthSourceFlags" -> bank.changeFlags(user, body, "channelFlags")

            "GET vwCategory" -> { user; bank.categories }
            "POST notificationToken" -> bank.setDeviceToken(user, body)
            "GET vWTransaction" -> bank.transactions(user, query)
            "GET vWTransaction/getLast" -> bank.lastTransactions(user, query)
            "GET vWTransaction/getByCategory" -> bank.byCategory(user, query)
            "GET vWTransaction/getByMonth" -> bank.byMonth(user, query)
            "GET vWTransaction/total" -> bank.total(user, query)
            "GET transactionAuth/getLast" -> bank.pendingAuths(user, query)
            "GET vwStatement" -> bank.statements(user, query)
            "GET vwStatement/print" -> bank.statementFile(user, query).let { statement ->
                val type = if (statement.data["fileExtension"] == "pdf") "application/pdf" else "text/plain; charset=utf-8"
                FileBody(statement.file, type)
            }
            else -> fail(404, "No endpoint ${exchange.requestMethod} $path")
        }
    }

    companion object {
        /** Starts on 127.0.0.1, on a free port when [port] is 0. */
        fun start(port: Int = 0): BankServer {
            val executor = Executors.newCachedThreadPool { Thread(it, "bank-stub").apply { isDaemon = true } }
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            server.executor = executor
            return BankServer(server, executor).also {
                server.createContext("/", it::handle)
                server.start()
            }
        }
    }
}

/** Starts the stand-in (port from args[0], else a free one) and prints its URL. */
fun main(args: Array<String>) {
    println(BankServer.start(args.firstOrNull()?.toInt() ?: 0).url)
}
