// Stand-in for the SCA SDK (the real one can't be had): what the SDK and the SCA service keep, in
// memory: the registration, the push token, the pending authorizations and what became of them;
// with the hooks tests use (add a pending authorization, read its outcome, registration, reset).
package sbsdk

import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object SbSdkStandIn {
    private const val GET = 1
    private const val DELETE = 4

    internal val installation = UUID.randomUUID().toString()
    private val pending = LinkedHashMap<String, JSONObject>()
    private val outcomes = HashMap<String, String>()

    /** What the app answered for ACCESS_TOKEN when it registered; null while not registered. */
    @Volatile
    var accessToken: String? = null

    /** The push token the registered app last gave the SDK. */
    @Volatile
    var pushToken: String? = null
        internal set

    /** A payment waiting for the user; [paymentInfo] is the JSON the app shows (amount, exp, ...). */
    @Synchronized
    fun addPendingAuthorization(authReqId: String, title: String, message: String, paymentInfo: String) {
        val scaData = JSONObject().put("sub", installation).put("iss", "sbauth").put("authReqId", authReqId)
        pending[authReqId] = JSONObject().put("sid", UUID.randomUUID().toString()).put("type", "payment")
            .put("title", title).put("message", message).put("paymentInfo", paymentInfo)
            .put("scaData", scaData.toString())
    }

    /** "confirmed" or "rejected"; null while the authorization is pending or unknown. */
    @Synchronized
    fun outcome(authReqId: String): String? = outcomes[authReqId]

    /** Back to a new install with nothing pending. */
    @Synchronized
    fun reset() {
        accessToken = null
        pushToken = null
        pending.clear()
        outcomes.clear()
    }

    /** Takes the authorization off the pending list; false when it is not pending. */
    @Synchronized
    internal fun resolve(authReqId: String, outcome: String): Boolean {
        if (pending.remove(authReqId) == null) return false
        outcomes[authReqId] = outcome
        return true
    }

    @Synchronized
    internal fun answer(request: SbRequest): SbResponse = when {
        request.method == GET && request.path == "sbauth/v1/authorizations" ->
            SbResponse(200, JSONArray(pending.values).toString())
        request.method == DELETE && request.path == "sbauth/v1/authorization" -> {
            val authReqId = runCatching { JSONObject(request.body).getString("authReqId") }.getOrDefault("")
            if (resolve(authReqId, "rejected")) SbResponse(200, "{}")
            else SbResponse(404, JSONObject().put("error", "no pending authorization $authReqId").toString())
        }
        else -> SbResponse(404, JSONObject().put("error", "no such request").toString())
    }
}
