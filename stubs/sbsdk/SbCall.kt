// Stand-in for the SCA SDK (the real one can't be had): requests to the SCA service's API made
// through the registered SDK (SbSdk.newCall), their answers and the callbacks of the SDK's operations.
package sbsdk

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import sberror.SbError

/** [method] 1 GET, 2 POST, 3 PUT, 4 DELETE; [path] is relative to the SCA API; [body] is JSON. */
class SbRequest(val method: Int, val path: String, val body: String?, val headers: Map<String, String>?)

class SbResponse(val code: Int, val body: InputStream) {
    internal constructor(code: Int, bytes: ByteArray) : this(code, ByteArrayInputStream(bytes))
}

interface SbCallCallback {
    /** The service could not be reached, or refused the call. */
    fun onFailure(call: SbCall, e: IOException)

    /** The SDK refused the call (e.g. it is not registered). */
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
        try {
            callback.onResponse(this, sdk.call(request.method, request.path, request.body))
        } catch (e: IOException) {
            callback.onFailure(this, e)
        } catch (e: RuntimeException) {
            callback.onError(this, SbError(e.toString(), e))
        }
    }
}
