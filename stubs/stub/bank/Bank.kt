// Stand-in for the bank's server, used by tests and the start command (the real server can't be
// had): the in-memory state seeded from bank-seed.json, and the session and PIN flows (login with
// OTP, silent refresh, sign-up, password recovery and change).
package stub.bank

import com.squareup.moshi.Moshi
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

internal typealias Json = MutableMap<String, Any?>

/** Answered as `{status, message, httpCode}` with [code] as the HTTP status. */
internal class ApiError(val code: Int, message: String) : Exception(message)

internal fun fail(code: Int, message: String): Nothing = throw ApiError(code, message)

internal val jsonAdapter = Moshi.Builder().build().adapter(Any::class.java)

private val isoFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

internal fun iso(instant: Instant): String = isoFormat.format(instant)

/** The date part of "yyyy-MM-dd" or of an ISO date-time such as "2024-01-31T00:00:00.000Z". */
internal fun day(text: String): LocalDate = LocalDate.parse(text.take(10))

internal fun int(value: Any?): Int = (value as Number).toInt()

internal fun num(value: Any?): Double = (value as? Number)?.toDouble() ?: 0.0

internal fun money(value: Double): Double = Math.round(value * 100) / 100.0

/** A JSON object of a request (body or query), with 400 answers for missing or mistyped keys. */
internal class Body(private val map: Map<String, Any?>) {
    fun str(key: String): String = optStr(key) ?: fail(400, "Missing field $key")
    fun optStr(key: String): String? = map[key] as? String
    fun int(key: String): Int = (map[key] as? Number)?.toInt() ?: fail(400, "Missing field $key")
    fun bool(key: String): Boolean = map[key] as? Boolean ?: fail(400, "Missing field $key")
    @Suppress("UNCHECKED_CAST")
    fun list(key: String): List<Map<String, Any?>> = map[key] as? List<Map<String, Any?>> ?: fail(400, "Missing field $key")
}

/** A customer of the bank; an app user once a password is set (seeded or by sign-up). */
internal class Holder(seed: Map<String, Any?>) {
    val id = int(seed["id"])
    val phone = seed["phone"] as String
    val birthDate = seed["birthDate"] as String
    val name = seed["name"] as String
    val surname = seed["surname"] as String
    val displayName = "$name $surname"
    var email = seed["email"] as String?
    var password = seed["password"] as String?
    var deviceToken: String? = null
}

/** One OTP flow in progress; its handle travels as "refreshToken". */
internal class Step(val kind: String, val phone: String, var otp: String) {
    var sentAt: Instant = Instant.now()
    var wrongCodes = 0
}

internal class Access(val holderId: Int, val refreshToken: String, var expiresAt: Instant)

internal class Txn(val data: Json, val date: Instant, val posting: Instant) {
    val id = int(data["ID"])
    val cardId = int(data["cardID"])
    val amount = num(data["transactionAmountSign"])
    val catId = int(data["catID"])
}

internal class Statement(val data: Json, val date: Instant, val file: ByteArray)

internal class Bank(seed: Map<String, Any?>) {
    private val random = SecureRandom()
    private val today = LocalDate.now(ZoneOffset.UTC)

    val holders = list(seed["holders"]).map(::Holder)
    val cards = list(seed["cards"]).onEach { card ->
        for (auth in list(card["authorizations"])) auth["TxnDate"] = today.minusDays(num(auth.remove("daysAgo")).toLong()).toString()
    }
    val categories = list(seed["categories"])
    val txns = list(seed["transactions"]).map { data ->
        val date = today.minusDays(num(data.remove("daysAgo")).toLong())
            .atTime(LocalTime.parse(data.remove("time") as String)).toInstant(ZoneOffset.UTC)
        Txn(data, date, date.plus(Duration.ofDays(1)))
    }
    val statements = list(seed["statements"]).map { statement(it) }

    val otps = mutableMapOf<String, String>()
    private val steps = mutableMapOf<String, Step>()
    private val accessTokens = mutableMapOf<String, Access>()
    private val refreshTokens = mutableMapOf<String, Int>()

    @Suppress("UNCHECKED_CAST")
    private fun list(value: Any?) = value as List<Json>

    fun holder(id: Int) = holders.first { it.id == id }

    fun newToken(): String = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    // ---- tokens

    /** The app user of a live access token sent raw in the authorization header, else 401. */
    fun user(token: String?): Holder {
        val access = token?.let { accessTokens[it] }
        if (access == null || !access.expiresAt.isAfter(Instant.now())) fail(401, "Session expired, log in again")
        return holder(access.holderId)
    }

    fun expireAccessTokens() = accessTokens.values.forEach { it.expiresAt = Instant.EPOCH }

    /** The step handle sent with the confirmed OTP becomes the session's refresh token. */
    private fun openSession(holder: Holder, refreshToken: String): Json {
        refreshTokens[refreshToken] = holder.id
        return issueAccess(holder, refreshToken)
    }

    private fun issueAccess(holder: Holder, refreshToken: String): Json {
        val token = newToken()
        accessTokens[token] = Access(holder.id, refreshToken, Instant.now().plus(ACCESS_TTL))
        return mutableMapOf("token" to token, "displayName" to holder.displayName)
    }

    private fun appUser(phone: String, password: String): Holder =
        holders.find { it.phone == phone && it.password != null && it.password == password }
            ?: fail(401, "Wrong phone number or password")

    // ---- OTP steps

    private fun sendOtp(phone: String): String = "%06d".format(random.nextInt(1_000_000)).also { otps[phone] = it }

    private fun startStep(kind: String, phone: String): Json {
        val handle = newToken()
        steps[handle] = Step(kind, phone, sendOtp(phone))
        return mutableMapOf("refreshToken" to handle)
    }

    private fun step(handle: String, phone: String, vararg kinds: String): Step =
        steps[handle]?.takeIf { it.kind in kinds && it.phone == phone }
            ?: fail(400, "This request is unknown or has ended, start again")

    private fun resend(body: Body, vararg kinds: String): Json {
        val handle = body.str("refreshToken")
        step(handle, body.str("phone"), *kinds).apply {
            otp = sendOtp(phone)
            sentAt = Instant.now()
            wrongCodes = 0
        }
        return mutableMapOf("refreshToken" to handle)
    }

    /** Ends the step when [otp] is right; three wrong codes end it too. */
    private fun checkOtp(body: Body, kind: String) {
        val handle = body.str("refreshToken")
        val step = step(handle, body.str("phone"), kind)
        if (step.sentAt.plus(OTP_TTL).isBefore(Instant.now())) fail(400, "The code has expired, ask for a new one")
        if (step.otp != body.str("otp")) {
            if (++step.wrongCodes >= MAX_WRONG_CODES) steps.remove(handle)
            fail(400, "Wrong code")
        }
        steps.remove(handle)
    }

    private fun checkNewPassword(body: Body): String {
        val password = body.str("password")
        if (password != body.str("confirmPassword")) fail(400, "The passwords don't match")
        if (password.isBlank()) fail(400, "The password is empty")
        return password
    }

    /** The card holder with that phone, birth date and last four card digits. */
    private fun cardHolder(body: Body): Holder? {
        val digits = body.str("cardFourDigits")
        val birthDate = body.optStr("birthDate")?.let(::day)
        return holders.find { holder ->
            holder.phone == body.str("phone") && (birthDate == null || day(holder.birthDate) == birthDate) &&
                cards.any { int(it["holderId"]) == holder.id && it["shortNumber"] == digits }
        }
    }

    // ---- session/*

    fun login(body: Body): Json = startStep("login", appUser(body.str("phone"), body.str("password")).phone)

    fun askLoginOtp(body: Body): Json {
        appUser(body.str("phone"), body.str("password"))
        return resend(body, "login")
    }

    fun confirmLogin(body: Body): Json {
        val holder = appUser(body.str("phone"), body.str("password"))
        checkOtp(body, "login")
        return openSession(holder, body.str("refreshToken"))
    }

    /** session/login with a refreshToken header: a new access token for a live session. */
    fun refresh(refreshToken: String, body: Body): Json {
        val holder = appUser(body.str("phone"), body.str("password"))
        if (refreshTokens[refreshToken] != holder.id) fail(401, "Session ended, log in again")
        return issueAccess(holder, refreshToken)
    }

    fun me(token: String?): Json {
        val holder = user(token)
        val person = mutableMapOf<String, Any?>(
            "ID" to holder.id, "id" to holder.id, "name" to holder.name, "surname" to holder.surname,
            "birthDate" to holder.birthDate, "mobilePhone" to holder.phone, "isActive" to true, "isCompany" to false,
        )
        return mutableMapOf(
            "ID" to holder.id,
            "userApp" to mapOf("ID" to holder.id, "email" to holder.email, "userID" to holder.id, "vwUser" to person),
        )
    }

    fun logout(token: String?): Json {
        user(token)
        accessTokens.remove(token)
        return mutableMapOf()
    }

    fun exit(refreshToken: String?, body: Body): Json {
        val holderId = refreshTokens[refreshToken]
        if (holderId == null || holder(holderId).phone != body.str("phone")) fail(401, "Session ended")
        refreshTokens.remove(refreshToken)
        accessTokens.values.removeIf { it.refreshToken == refreshToken }
        return mutableMapOf()
    }

    // ---- pin/*

    fun signIn(body: Body): Json {
        body.str("email")
        body.str("password")
        val holder = cardHolder(body) ?: fail(400, "These data don't match a card holder of the bank")
        if (holder.password != null) fail(409, "This phone number is already registered")
        return startStep("signup", holder.phone)
    }

    fun askSignInOtp(body: Body): Json = resend(body, "signup")

    fun confirmSignIn(body: Body): Json {
        val holder = cardHolder(body) ?: fail(400, "These data don't match a card holder of the bank")
        if (holder.password != null) fail(409, "This phone number is already registered")
        checkOtp(body, "signup")
        holder.email = body.str("email")
        holder.password = body.str("password")
        return openSession(holder, body.str("refreshToken"))
    }

    fun recoveryPassword(body: Body): Json {
        body.str("birthDate")
        val holder = cardHolder(body)?.takeIf { it.password != null } ?: fail(400, "These data don't match a registered user")
        return startStep("recovery", holder.phone)
    }

    /** pin/askPasswordOtp: a new code for a recovery or a change of password. */
    fun askPasswordOtp(body: Body): Json = resend(body, "recovery", "change")

    fun confirmRecoveryPassword(body: Body): Json {
        val holder = cardHolder(body)?.takeIf { it.password != null } ?: fail(400, "These data don't match a registered user")
        val password = checkNewPassword(body)
        checkOtp(body, "recovery")
        holder.password = password
        return mutableMapOf("message" to "Your password has been changed")
    }

    private fun checkChange(user: Holder, body: Body) {
        if (cardHolder(body) !== user) fail(400, "These data don't match your account")
        if (body.str("oldPassword") != user.password) fail(400, "Wrong password")
    }

    fun changePassword(user: Holder, body: Body): Json {
        checkChange(user, body)
        return startStep("change", user.phone)
    }

    fun confirmChangePassword(user: Holder, body: Body): Json {
        checkChange(user, body)
        val password = checkNewPassword(body)
        checkOtp(body, "change")
        user.password = password
        return mutableMapOf("message" to "Your password has been changed")
    }

    fun setDeviceToken(user: Holder, body: Body): Json {
        user.deviceToken = body.str("deviceToken")
        return mutableMapOf()
    }

    companion object {
        val ACCESS_TTL: Duration = Duration.ofMinutes(30)
        val OTP_TTL: Duration = Duration.ofMinutes(5)
        const val MAX_WRONG_CODES = 3

        /** Reads the seed; whole numbers become Int, objects and lists mutable. */
        fun load(): Bank {
            val text = Bank::class.java.getResourceAsStream("/bank-seed.json")!!.use { it.readBytes().decodeToString() }
            @Suppress("UNCHECKED_CAST")
            return Bank(mutable(jsonAdapter.fromJson(text)) as Map<String, Any?>)
        }

        private fun mutable(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k as String to mutable(v) }
            is List<*> -> value.mapTo(ArrayList(), ::mutable)
            is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < Int.MAX_VALUE) value.toInt() else value
            else -> value
        }
    }
}
