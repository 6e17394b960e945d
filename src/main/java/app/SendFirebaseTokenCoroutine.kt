/*
 * Exposes a MainViewModel extension that emits Unit into firebaseTokenSource.
 */
package app

import sm.bkn301.tpay.MainViewModel

suspend fun MainViewModel.sendFirebaseTokenCoroutine() {
    firebaseTokenSource.emit(Unit)
}
