/*
 * Wraps a callback-based SbSdk so the app can register a device, observe its registration state,
 * list, confirm and reject pending transactions, and clear stored data from coroutines. Each SDK
 * callback completes a CompletableDeferred, and its await wraps the outcome in a Result, so SDK
 * errors come back as failures rather than exceptions. The shared registrationStatusFlow is
 * written by registerSia, statusFlow and clearData, and collectors read it through statusFlow.
 * startRegistration runs registerSia under registrationMutex so only one registration runs at a
 * time. Handlers are swapped on sbAppInterfaceSerial while holding its monitor.
 */
package app.sca

import app.firebase.SiaFirebaseHelper
import com.squareup.moshi.Types
import evrarex.AuthorizationException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import handling.CommandHandler as SbListener
import logging.AppLogger
import okio.buffer
import okio.source
import sberror.SbError
import sbsdk.SbCall
import sbsdk.SbCallCallback
import sbsdk.SbCallback
import sbsdk.SbRequest
import sbsdk.SbResponse
import sbsdk.SbSdk
import sm.bkn301.tpay.sca.data.PendingTransaction
import sm.bkn301.tpay.sca.data.ScaData

class SBSdkWrapperImpl @Inject constructor(
    internal val sbSdk: SbSdk,
    private val scaOobStateGetter: ScaOobStateChecker,
    private val sbAppInterfaceSerial: SbAppInterfaceSerial,
    internal val dataClearer: SiaFirebaseHelper,
    private val moshi: Moshi,
    private val applicationScope: CoroutineScope,
    internal val dispatcher: CoroutineDispatcher
) : ActivationRepository {

    /**
     * Holds null after construction or clearData and is hidden from collectors by filterNotNull.
     * Otherwise it holds REGISTERING while a register call is in flight, DONE after success, START
     * when not registered or after a cancelled attempt, and ERROR after a failed status check or
     * registration.
     */
    private val registrationStatusFlow = MutableStateFlow<FetchStatus?>(null)
    private val registrationMutex = Mutex()

    /**
     * Built once and reused to parse the JSON array body of the authorizations request.
     */
    private val pendingTransactionsAdapter: JsonAdapter<List<PendingTransaction>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PendingTransaction::class.java
        )
    )

    override fun addHandler(listener: SbListener) {
        // Locking on the shared object keeps the dispose, replace, reset and notify steps from
        // interleaving with removeHandler.
        synchronized(sbAppInterfaceSerial) {
            sbAppInterfaceSerial.listener?.dispose()
            sbAppInterfaceSerial.listener = listener
            sbAppInterfaceSerial.connected = false
            sbAppInterfaceSerial.notifyListener()
        }
    }

    override fun removeHandler(listener: SbListener) {
        synchronized(sbAppInterfaceSerial) {
            // The given listener is always disposed. The slot is cleared only when that listener
            // is the current one, so removing an older listener leaves the active one installed.
            listener.dispose()
            if (listener == sbAppInterfaceSerial.listener) {
                sbAppInterfaceSerial.listener = null
                sbAppInterfaceSerial.connected = false
            }
        }
    }

    private suspend fun fetchSiaStatus(): Result<Boolean> {
        val callback = SBSuspendNotNullCallback<Boolean>()
        sbSdk.getSiaStatus(callback)
        // The SDK call has already started, so this only waits on dispatcher for the callback.
        return withContext(dispatcher) {
            callback.await()
        }
    }

    private suspend fun registerSia() {
        if (!scaOobStateGetter()) return
        // A second caller that waited on the mutex exits here once the first attempt reached DONE.
        if (registrationStatusFlow.value == FetchStatus.DONE) return
        // REGISTERING makes statusFlow skip its SDK status query while this attempt runs.
        registrationStatusFlow.value = FetchStatus.REGISTERING
        AppLogger.debug("register called")
        val activationCallback = SBSuspendNotNullCallback<Map<String, String>>()
        // The returned request is kept so it can be cancelled if the wait is cancelled.
        val activationRequest = sbSdk.register(activationCallback)
        // runCatching also catches CancellationException, so cancellation reaches onFailure below
        // rather than propagating.
        val result = activationCallback.await()
        result.onSuccess {
            AppLogger.debug("SIA register callback: onSuccess $it")
            // Launched in applicationScope so the token send is not tied to the caller's job.
            applicationScope.launch(dispatcher) {
                SendFirebaseTokenCoroutine(this@SBSdkWrapperImpl)
            }
            registrationStatusFlow.value = FetchStatus.DONE
        }.onFailure {e ->
            if (e is CancellationException) {
                activationRequest.cancel()
                AppLogger.warn("Cancelling registration")
                // Reset to START so statusFlow no longer skips its status check, then
                // statusFlow().first() runs that check against the SDK.
                registrationStatusFlow.value = FetchStatus.START
                statusFlow().first()
            } else {
                e.printStackTrace()
                AppLogger.error(e, "SIA register callback: Activation failed")
                registrationStatusFlow.value = FetchStatus.ERROR
            }
        }
    }

    override suspend fun pendingTransactions() : Result<List<PendingTransaction>> {
        AppLogger.debug("getPendingTransactions() called")
        if (!scaOobStateGetter()) {
            return Result.failure(AuthorizationException())
        }
        val sbRequest = SbRequest(
            1,
            "sbauth/v1/authorizations",
            null,
            null
        )

        return withContext(dispatcher) {
            // A JSON null body gives an empty list. Malformed JSON or a non-200 response becomes a
            // failure, and use closes the stream.
            suspendCall(sbRequest, dispatcher).mapCatching { inputStream ->
                inputStream.source().buffer().use { bufferedSource ->
                    pendingTransactionsAdapter.fromJson(bufferedSource) ?: emptyList()
                }
            }
        }
    }

    override suspend fun clearData(): Result<Unit> = withContext(dispatcher) {
        val callback = SBSuspendCallback<Void?>(dispatcher)
        sbSdk.clear(callback)
        // Cleared before waiting, so collectors of statusFlow see nothing new until a later status
        // check or registration sets a value.
        registrationStatusFlow.value = null
        // deleteFirebaseApp runs only if the SDK clear succeeded, and an exception it throws
        // becomes the returned failure.
        callback.await().mapCatching {
            dataClearer.deleteFirebaseApp()
        }
    }

    override suspend fun confirm(transaction: PendingTransaction) : Result<Unit> = withContext(dispatcher) {
        val callback = SBSuspendCallback<Void?>(dispatcher)
        AppLogger.debug("confirmTransaction called")
        sbSdk.confirm(
            mapOf(
                "title" to transaction.title,
                "type" to transaction.type,
                "message" to transaction.message,
                "paymentInfo" to transaction.paymentInfo,
                "sid" to transaction.sid,
                "scaData" to transaction.scaData,
            ),
            callback
        )
        // Whatever the SDK returns on success is discarded, so callers only learn success or
        // failure.
        callback.await().map {
            AppLogger.debug("confirmTransaction Result")
            Unit
        }
    }

    override fun statusFlow(): Flow<FetchStatus?> = flow {
        // The cold flow repeats this check on every collection. It is skipped while OOB is off or
        // while a registration holds REGISTERING.
        if (scaOobStateGetter() && registrationStatusFlow.value != FetchStatus.REGISTERING) {
            AppLogger.debug("Sia oob is enabled")
            val result = fetchSiaStatus()
            result.onSuccess {
                AppLogger.debug("onSuccess: registration status: $it, registrationStatusFlow.value = ${registrationStatusFlow.value}")
                if (it) {
                    // The token send is launched only on the change to DONE, so repeated
                    // collections while already DONE start no extra sends.
                    if (registrationStatusFlow.value != FetchStatus.DONE) {
                        registrationStatusFlow.value = FetchStatus.DONE
                        applicationScope.launch(dispatcher) {
                            SendFirebaseTokenCoroutine(this@SBSdkWrapperImpl)
                        }
                    }
                } else {
                    registrationStatusFlow.value = FetchStatus.START
                }
            }
            if (result.isFailure) {
                registrationStatusFlow.value = FetchStatus.ERROR
            }
        }
        // Because a StateFlow never completes, collection continues until the collector is
        // cancelled.
        emitAll(registrationStatusFlow.asStateFlow().filterNotNull())
    }

    override suspend fun reject(transaction: PendingTransaction) : Result<Unit> {
        // A parse error or a JSON null scaData throws out of reject instead of coming back as
        // Result.failure.
        val scaData = moshi.adapter(ScaData::class.java).fromJson(transaction.scaData)!!
        val payload = "{\"authReqId\":\"${scaData.authReqId}\"}"
        val request = SbRequest(
            4,
            "sbauth/v1/authorization",
            payload,
            null
        )

        return withContext(dispatcher) {
            suspendCall(request, dispatcher).map { Unit }
        }
    }

    private suspend fun suspendCall(request: SbRequest, dispatcher: CoroutineDispatcher): Result<InputStream> {
        val callback = RequestResponseCallback()
        val call = sbSdk.newCall(request)
        call.enqueue(callback)

        return withContext(dispatcher) {
            // Any status other than 200, for example 204, becomes a failure. On success the body
            // is handed back unread, and the caller owns it.
            callback.await().mapCatching { response ->
                if (response.code != 200) {
                    throw Exception("sia response code not 200")
                }
                response.body
            }
        }
    }

    private class RequestResponseCallback : SbCallCallback {
        private val deferred = CompletableDeferred<SbResponse>()

        override fun onFailure(call: SbCall, e: IOException) {
            deferred.completeExceptionally(e)
        }

        override fun onError(call: SbCall, error: SbError) {
            // The SbError's cause is used when it has one. Otherwise its message is wrapped in a
            // new Exception.
            val exception = error.cause ?: Exception("SBSdk call exception: ${error.message}")
            deferred.completeExceptionally(exception)
        }

        override fun onResponse(call: SbCall, response: SbResponse) {
            deferred.complete(response)
        }

        /**
         * Both onFailure and onError end up as Result.failure here.
         */
        suspend fun await() : Result<SbResponse> = runCatching {
            deferred.await()
        }
    }

    /**
     * Unlike SBSuspendNotNullCallback, it waits on the dispatcher given at construction rather
     * than in the caller's context.
     */
    class SBSuspendCallback<T>(private val dispatcher: CoroutineDispatcher) : SbCallback<T> {
        private val deferred = CompletableDeferred<T>()
        /**
         * The deferred keeps only the first completion, so any later callback after onError or
         * onSuccess has no effect.
         */
        override fun onError(e: Throwable) {
            deferred.completeExceptionally(e)
        }

        override fun onSuccess(t: T) {
            deferred.complete(t)
        }

        suspend fun await() : Result<T> = runCatching {
            withContext(dispatcher) {
                deferred.await()
            }
        }
    }

    class SBSuspendNotNullCallback<T> : SbCallback<T> {
        private val deferred = CompletableDeferred<T>()
        override fun onError(e: Throwable) {
            deferred.completeExceptionally(e)
        }

        override fun onSuccess(t: T) {
            deferred.complete(t)
        }

        suspend fun await() : Result<T> = runCatching {
            deferred.await()
        }
    }

    // Registration attempts run one at a time under the mutex.
    override suspend fun startRegistration(): Job = applicationScope.launch(dispatcher) {
        // OOB is checked before waiting on the lock, and registerSia checks it again. The Job is
        // returned at once, and cancelling it reaches registerSia's cancellation branch.
        if (!scaOobStateGetter()) return@launch
        registrationMutex.withLock { registerSia() }
    }
}
