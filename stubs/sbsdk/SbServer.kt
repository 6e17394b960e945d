// Stand-in for the SCA SDK (the real one can't be had): the SCA service's servers as the SDK's engine
// talks to them (EnrollmentImpl, TokenManager, the app/network interceptors), in memory, over HTTP on
// 127.0.0.1: the authorization server under auth/, the enrollment server (the registration's
// registrationUrl) under reg/ and the SCA API under api/. Endpoints, form fields and JSON keys the
// engine names are answered as the engine sends them (registerclient, start, authorizationMessage,
// retrieveotp, bc-authorize); token, verifyotp, state, registrationData, scopes, publickey and the
// API's paths are the stand-in's own names. An enrollment: registerclient (the install's keys,
// wrapped for [publicKey]) -> start -> for an install registered without an access token (the app:
// the engine then sends "Bearer null"), _WAIT_FOR_REGISTRATION_DATA asking its ACCESS_TOKEN, whose
// answer gets the session tokens (_STORE_TOKEN) at once; for one registered with an access token, a
// one-time code challenge (_WAIT_FOR_OTP) answered by the proof signed with the install's key and
// carrying the code -> _STORE_TOKEN -> _END_OF_WORKFLOW. The API's pending authorizations, confirmed
// or rejected there, need a token for their scope "sbauth". Test hooks: addPendingAuthorization,
// outcome, registrations.
package sbsdk

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

class SbServer private constructor(private val server: HttpServer, private val executor: ExecutorService) {
    private class Refusal(val code: Int, val error: String, val description: String) : Exception(description)

    /** An install: its key, the access token it registered with, whether an enrollment has given it tokens. */
    private class Client(val id: String, val signingKey: PublicKey, var accessToken: String?) {
        var registered = false
        var pushToken: String? = null
    }

    private class Enrollment(val client: Client) {
        val authReqId = UUID.randomUUID().toString()
        val bindingMessage = "Activate this device (${authReqId.take(8)})"
        val otp = (100000 + SecureRandom().nextInt(900000)).toString()
        val states = ArrayDeque<JSONObject>()
    }

    private class Token(val client: Client, val scope: String?, val expiresAt: Long)

    private val random = SecureRandom()
    private val serverKeys by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }
    private val clients = ArrayList<Client>()
    private val enrollments = HashMap<String, Enrollment>()
    private val tokens = HashMap<String, Token>()
    private val backchannel = HashMap<String, Token>()

    /** The service's user the pending authorizations are for. */
    private val user = UUID.randomUUID().toString()
    private val pending = LinkedHashMap<String, JSONObject>()
    private val outcomes = HashMap<String, String>()

    /** "http://127.0.0.1:<port>/" */
    val url: String = "http://127.0.0.1:${server.address.port}/"
    val authUrl = url + "auth/"
    val apiUrl = url + "api/"

    /** The X.509 form of the RSA key the engine wraps its AES key with (CryptoComponents' seed). */
    val publicKey: ByteArray get() = serverKeys.public.encoded

    /** A payment waiting for the user; [paymentInfo] is the JSON the app shows (amount, exp, ...). */
    @Synchronized
    fun addPendingAuthorization(authReqId: String, title: String, message: String, paymentInfo: String) {
        val scaData = JSONObject().put("sub", user).put("iss", "sbauth").put("authReqId", authReqId)
        pending[authReqId] = JSONObject().put("sid", UUID.randomUUID().toString()).put("type", "payment")
            .put("title", title).put("message", message).put("paymentInfo", paymentInfo)
            .put("scaData", scaData.toString())
    }

    /** "confirmed" or "rejected"; null while the authorization is pending or unknown. */
    @Synchronized
    fun outcome(authReqId: String): String? = outcomes[authReqId]

    /** The access token of each install an enrollment has given its tokens, in registration order. */
    @Synchronized
    fun registrations(): List<String> = clients.filter { it.registered }.mapNotNull { it.accessToken }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) = try {
        val (code, answer) = try {
            val body = exchange.requestBody.readBytes().decodeToString()
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
            200 to synchronized(this) { route("${exchange.requestMethod} ${exchange.requestURI.path}", body, bearer) }
        } catch (e: Refusal) {
            e.code to JSONObject().put("error", e.error).put("error_description", e.description).toString()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            500 to JSONObject().put("error", "server_error").put("error_description", e.toString()).toString()
        }
        val bytes = answer.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    } finally {
        exchange.close()
    }

    private fun parseForm(text: String): Map<String, String> =
        text.split("&").filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split("=", limit = 2) + "").take(2).map { part -> URLDecoder.decode(part, Charsets.UTF_8) }
            key to value
        }

    /** [body]: a form for auth/ and reg/, JSON for api/. */
    private fun route(request: String, body: String, bearer: String?): String =
        route(request, if (" /api/" in request) emptyMap() else parseForm(body), body, bearer)

    private fun route(request: String, form: Map<String, String>, body: String, bearer: String?): String = when (request) {
        "GET /auth/publickey" -> JSONObject().put("publicKey", Base64.getEncoder().encodeToString(publicKey)).toString()
        "POST /auth/registerclient" -> registerClient(form, bearer?.takeIf { it != "null" })
        "POST /reg/start" -> enrollment(bearer).run {
            states.clear()
            val first = if (client.accessToken != null) state("_WAIT_FOR_OTP", "auth_req_id" to authReqId)
                else state("_WAIT_FOR_REGISTRATION_DATA", "ACCESS_TOKEN" to "")
            first.also { states.addLast(JSONObject(it)) }
        }
        "POST /reg/registrationData" -> enrollment(bearer).let {
            it.client.accessToken = form["ACCESS_TOKEN"]?.takeIf(String::isNotEmpty) ?: refuse(400, "invalid_request", "no ACCESS_TOKEN")
            session(it)
        }
        "GET /reg/state" -> enrollment(bearer).states.let { if (it.size > 1) it.removeFirst() else it.first() }.toString()
        "POST /auth/authorizationMessage" -> challenge(bearer, form).let { JSONObject().put("binding_message", it.bindingMessage).toString() }
        "POST /auth/retrieveotp" -> challenge(bearer, form).let { JSONObject().put("otp", it.otp).toString() }
        "POST /auth/verifyotp" -> verifyOtp(challenge(bearer, form), form)
        "POST /auth/token" -> grant(form, bearer)
        "POST /auth/bc-authorize" -> {
            val token = token(bearer, null)
            val authReqId = UUID.randomUUID().toString()
            // the stand-in grants at once: the first poll gets the token
            backchannel[authReqId] = Token(token.client, form["scope"] ?: refuse(400, "invalid_request", "no scope"), 0)
            JSONObject().put("auth_req_id", authReqId).put("expires_in", 30).put("interval", 0).toString()
        }
        "GET /api/scopes" -> {
            token(bearer, null)
            val endpoints = JSONArray()
            for ((path, method) in listOf("authorizations" to "GET", "authorization" to "POST", "authorization" to "DELETE", "pushToken" to "PUT")) {
                endpoints.put(JSONObject().put("url", apiUrl + "sbauth/v1/" + path).put("method", method).put("scope", SCOPE))
            }
            val content = JSONObject().put("endpoints", endpoints).toString()
            JSONObject().put("id", "scopes").put("content", content).put("contentType", "application/json")
                .put("hashCode", content.hashCode().toString()).toString()
        }
        "GET /api/sbauth/v1/authorizations" -> token(bearer, SCOPE).let { JSONArray(pending.values).toString() }
        "POST /api/sbauth/v1/authorization" -> resolve(bearer, body, "confirmed")
        "DELETE /api/sbauth/v1/authorization" -> resolve(bearer, body, "rejected")
        "PUT /api/sbauth/v1/pushToken" -> token(bearer, SCOPE).client.let {
            it.pushToken = JSONObject(body).getString("token")
            "{}"
        }
        else -> refuse(404, "not_found", "no such endpoint: $request")
    }

    /** The install's keys: the AES key wrapped for the server's RSA key, then two public keys under it. */
    private fun registerClient(form: Map<String, String>, accessToken: String?): String {
        val oaep = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding").apply { init(Cipher.DECRYPT_MODE, serverKeys.private, oaep) }
        val aes = SecretKeySpec(rsa.doFinal(field(form, "encryptedKs")), "AES")
        val signingKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(gcm(Cipher.DECRYPT_MODE, aes, field(form, "encryptedKte"))))
        gcm(Cipher.DECRYPT_MODE, aes, field(form, "encryptedKmfae"))
        val client = Client(UUID.randomUUID().toString(), signingKey, accessToken)
        clients += client
        val enrolAccessToken = newToken()
        enrollments[enrolAccessToken] = Enrollment(client)
        val iv = ByteArray(12).also(random::nextBytes)
        return JSONObject()
            .put("enrolAccessToken", enrolAccessToken)
            .put("encryptedClientId", Base64.getEncoder().encodeToString(iv + gcm(Cipher.ENCRYPT_MODE, aes, iv + client.id.toByteArray())))
            .put("registrationUrl", url + "reg")
            .toString()
    }

    /** input: the 12-byte IV, then the data. */
    private fun gcm(mode: Int, key: SecretKeySpec, input: ByteArray): ByteArray =
        Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, key, GCMParameterSpec(128, input, 0, 12)) }
            .doFinal(input, 12, input.size - 12)

    private fun field(form: Map<String, String>, name: String): ByteArray =
        Base64.getDecoder().decode(form[name] ?: refuse(400, "invalid_request", "no $name"))

    private fun enrollment(bearer: String?) = enrollments[bearer] ?: refuse(401, "invalid_token", "unknown enrollment")

    private fun challenge(bearer: String?, form: Map<String, String>) = enrollment(bearer).also {
        if (form["auth_req_id"] != it.authReqId) refuse(400, "invalid_request", "unknown auth_req_id")
    }

    /** The proof: a JWS signed with the install's key, fresh, over the binding message and the code. */
    private fun verifyOtp(enrollment: Enrollment, form: Map<String, String>): String {
        if (form["client_id"] != enrollment.client.id) refuse(400, "invalid_client", "unknown client")
        val parts = (form["proof"] ?: "").split(".")
        if (parts.size != 3) refuse(400, "invalid_request", "the proof is not a JWS")
        val verifier = Signature.getInstance("SHA256withRSA").apply {
            initVerify(enrollment.client.signingKey)
            update("${parts[0]}.${parts[1]}".toByteArray())
        }
        if (!verifier.verify(Base64.getUrlDecoder().decode(parts[2]))) refuse(400, "invalid_grant", "bad proof signature")
        val claims = JSONObject(Base64.getUrlDecoder().decode(parts[1]).decodeToString())
        if (claims.optLong("exp") < System.currentTimeMillis() / 1000) refuse(400, "invalid_grant", "the proof has expired")
        if (claims.optString("msg") != enrollment.bindingMessage) refuse(400, "invalid_grant", "wrong binding message")
        if (claims.optString("otp") != enrollment.otp) refuse(400, "invalid_grant", "wrong one-time code")
        enrollment.states.addFirst(JSONObject(session(enrollment)))
        return "{}"
    }

    /** The install is registered: its session tokens (the state answered), with only the end to follow. */
    private fun session(enrollment: Enrollment): String {
        enrollment.client.registered = true
        enrollment.states.clear()
        enrollment.states.addLast(JSONObject(state("_END_OF_WORKFLOW")))
        return state("_STORE_TOKEN", *issue(enrollment.client).toList().toTypedArray())
    }

    /** Takes the authorization named in the JSON [body] off the pending list, as [outcome]. */
    private fun resolve(bearer: String?, body: String, outcome: String): String {
        token(bearer, SCOPE)
        val authReqId = JSONObject(body).getString("authReqId")
        pending.remove(authReqId) ?: refuse(404, "not_found", "no pending authorization $authReqId")
        outcomes[authReqId] = outcome
        return "{}"
    }

    private fun grant(form: Map<String, String>, bearer: String?): String = when (form["grant_type"]) {
        "refresh_token" -> {
            val old = tokens[form["refresh_token"]]?.takeIf { it.scope == REFRESH && it.expiresAt > now() }
                ?: refuse(401, "invalid_grant", "unknown or expired refresh token")
            JSONObject(issue(old.client)).toString()
        }
        "urn:openid:params:grant-type:ciba" -> {
            val session = token(bearer, null)
            val granted = backchannel.remove(form["auth_req_id"])?.takeIf { it.client == session.client }
                ?: refuse(400, "invalid_grant", "unknown auth_req_id")
            val scoped = newToken()
            tokens[scoped] = Token(granted.client, granted.scope, now() + LIFETIME)
            val refresh = newToken()
            tokens[refresh] = Token(granted.client, REFRESH, now() + LIFETIME)
            JSONObject().put("access_token", scoped).put("refresh_token", refresh).toString()
        }
        else -> refuse(400, "unsupported_grant_type", "grant_type ${form["grant_type"]}")
    }

    /** A session's tokens: access (no scope), refresh and biometry. */
    private fun issue(client: Client): Map<String, String> {
        val issued = mapOf("access_token" to null, "refresh_token" to REFRESH, "biometry_token" to REFRESH)
        return issued.mapValues { (_, scope) -> newToken().also { tokens[it] = Token(client, scope, now() + LIFETIME) } }
    }

    /** A live token of [scope] (null: the session's access token). */
    private fun token(bearer: String?, scope: String?) =
        tokens[bearer]?.takeIf { it.scope == scope && it.expiresAt > now() } ?: refuse(401, "invalid_token", "no valid token for scope $scope")

    /** JWT-shaped: its payload carries the expiry the engine reads. */
    private fun newToken(): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val payload = JSONObject().put("exp", (now() + LIFETIME) / 1000).put("jti", UUID.randomUUID().toString())
        return encoder.encodeToString("{\"alg\":\"none\"}".toByteArray()) + "." + encoder.encodeToString(payload.toString().toByteArray()) + "."
    }

    private fun state(name: String, vararg params: Pair<String, String>): String {
        val array = JSONArray()
        params.forEach { (key, value) -> array.put(JSONObject().put("key", key).put("value", value)) }
        return JSONObject().put("state", name).put("params", array).toString()
    }

    private fun refuse(code: Int, error: String, description: String): Nothing = throw Refusal(code, error, description)

    companion object {
        private const val REFRESH = " refresh"
        private const val SCOPE = "sbauth"
        private const val LIFETIME = 300_000L

        private fun now() = System.currentTimeMillis()

        /** On 127.0.0.1 and a free port. */
        fun start(): SbServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val executor = Executors.newCachedThreadPool { Thread(it, "sbserver").apply { isDaemon = true } }
            return SbServer(server, executor).also { stand ->
                server.createContext("/") { stand.handle(it) }
                server.executor = executor
                server.start()
            }
        }
    }
}
