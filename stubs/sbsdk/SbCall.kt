// Stand-in for the SCA SDK (the real one can't be had): requests to the SCA service made through
// the registered SDK (SbSdk.newCall), their answers and the callbacks of the SDK's operations.
package sbsdk

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import sberror.SbError

/** [method] 1 lists, 4 removes; [path] is relative to the SCA service; [body] is JSON. */
class SbRequest(val method: Int, val path: String, val body: String?, val headers: Map<String, String>?)

class SbResponse(val code: Int, val body: InputStream) {
    internal constructor(code: Int, json: String) : this(code, ByteArrayInputStream(json.toByteArray()))
}

interface SbCallCallback {
    /** The service could not be reached. */
    fun onFailure(call: SbCall, e: IOException)

    /** The SDK refused the call. */
    fun onError(call: SbCall, error: SbError)

    fun onResponse(call: SbCall, response: SbResponse)
}

/** The answer of an SDK operation, on one of the SDK's threads. */
interface SbCallback<T> {
    fun onSuccess(t: T)

    fun onError(e: Throwable)
}

class SbCall internal constructor(private val sdk: SbSdk, val request: SbRequest) {

    /** Answers on one of the SDK's threads. */
    fun enqueue(callback: SbCallCallback) = sdk.worker.execute {
        if (SbSdkStandIn.accessToken == null) {
            callback.onError(this, SbError("SDK not registered"))
        } else {
            callback.onResponse(this, SbSdkStandIn.answer(request))
        }
    }
}
