// Stand-in for the SCA SDK (the real one can't be had): the SCA service's servers as the SDK's engine
// talks to them (EnrollmentImpl, TokenManager, the app/network interceptors), in memory, over HTTP on
// 127.0.0.1: the authorization server under auth/, the enrollment server (the registration's
// registrationUrl) under reg/ and the SCA API under api/. Endpoints, form fields and JSON keys the
// engine names are answered as the engine sends them (registerclient, start, authorizationMessage,
// retrieveotp, bc-authorize); token, verifyotp, state, registrationData and scopes are the names the
// stand-in's own auth.* classes use. An enrollment: registerclient (the install's keys, wrapped for
// [publicKey]) -> start -> _WAIT_FOR_OTP -> the proof signed with the install's key and carrying the
// one-time code -> _STORE_TOKEN -> _END_OF_WORKFLOW. The API's pending authorizations are
// SbSdkStandIn's and need a token for their scope "sbauth".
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

    private class Client(val id: String, val signingKey: PublicKey)

    private class Enrollment(val client: Client) {
        val authReqId = UUID.randomUUID().toString()
        val bindingMessage = "Activate this device (${authReqId.take(8)})"
        val otp = (100000 + SecureRandom().nextInt(900000)).toString()
        val states = ArrayDeque<JSONObject>()
    }

    private class Token(val client: Client, val scope: String?, val expiresAt: Long)

    private val random = SecureRandom()
    private val serverKeys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val enrollments = HashMap<String, Enrollment>()
    private val tokens = HashMap<String, Token>()
    private val backchannel = HashMap<String, Token>()

    /** "http://127.0.0.1:<port>/" */
    val url: String = "http://127.0.0.1:${server.address.port}/"
    val authUrl = url + "auth/"
    val apiUrl = url + "api/"

    /** The X.509 form of the RSA key the engine wraps its AES key with (CryptoComponents' seed). */
    val publicKey: ByteArray = serverKeys.public.encoded

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) = try {
        val (code, answer) = try {
            val form = parseForm(exchange.requestBody.readBytes().decodeToString())
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
            200 to synchronized(this) { route("${exchange.requestMethod} ${exchange.requestURI.path}", form, bearer) }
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

    private fun route(request: String, form: Map<String, String>, bearer: String?): String = when (request) {
        "POST /auth/registerclient" -> registerClient(form, bearer ?: refuse(401, "invalid_token", "no access token"))
        "POST /reg/start" -> enrollment(bearer).run {
            states.clear()
            state("_WAIT_FOR_OTP", "auth_req_id" to authReqId).also { states.addLast(JSONObject(it)) }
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
                .put(JSONObject().put("url", apiUrl + "sbauth/v1/authorizations").put("method", "GET").put("scope", "sbauth"))
                .put(JSONObject().put("url", apiUrl + "sbauth/v1/authorization").put("method", "DELETE").put("scope", "sbauth"))
            val content = JSONObject().put("endpoints", endpoints).toString()
            JSONObject().put("id", "scopes").put("content", content).put("contentType", "application/json")
                .put("hashCode", content.hashCode().toString()).toString()
        }
        "GET /api/sbauth/v1/authorizations" -> {
            token(bearer, "sbauth")
            val answer = SbSdkStandIn.answer(SbRequest(1, "sbauth/v1/authorizations", null, null))
            answer.body.readBytes().decodeToString()
        }
        else -> refuse(404, "not_found", "no such endpoint: $request")
    }

    /** The install's keys: the AES key wrapped for the server's RSA key, then two public keys under it. */
    private fun registerClient(form: Map<String, String>, accessToken: String): String {
        val oaep = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding").apply { init(Cipher.DECRYPT_MODE, serverKeys.private, oaep) }
        val aes = SecretKeySpec(rsa.doFinal(field(form, "encryptedKs")), "AES")
        val signingKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(gcm(Cipher.DECRYPT_MODE, aes, field(form, "encryptedKte"))))
        gcm(Cipher.DECRYPT_MODE, aes, field(form, "encryptedKmfae"))
        val client = Client(UUID.randomUUID().toString(), signingKey)
        val enrolAccessToken = newToken()
        enrollments[enrolAccessToken] = Enrollment(client)
        SbSdkStandIn.accessToken = accessToken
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
        val session = issue(enrollment.client)
        enrollment.states.clear()
        enrollment.states.addLast(state("_STORE_TOKEN", *session.toList().toTypedArray()).let(::JSONObject))
        enrollment.states.addLast(JSONObject(state("_END_OF_WORKFLOW")))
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
