/*
 * The three navigation events handled by NavigationEventCollector; only OpenServerMessage carries
 * data, the remote config passed to the message screen.
 */
package app.session.coroutines

import sm.bkn301.tpay.firebase.RemoteConfigData

sealed class SessionEvent() {
    object NavigateToMain: SessionEvent()
    object NavigateToWelcome: SessionEvent()
    data class OpenServerMessage(val remoteData: RemoteConfigData) : SessionEvent()
}
