/*
 * Shows a warning on the main card message when the selected card's ACS status is active but has
 * no password, and links it to SCA settings for that card. PreactivationCheck combines the
 * selected card, the status unwrapped from its LoadState and the dismissed flag into one card id
 * or null. distinctUntilChanged skips repeats, so the collector rebinds visibility and both click
 * listeners only when that result changes.
 */
package app.home.observers

import android.view.View
import androidx.core.view.isVisible
import io.state.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import sm.bkn301.tpay.data.model.card.AcsCardStatus
import sm.bkn301.tpay.data.model.card.Card
import sm.bkn301.tpay.home.HomeFragment

class ObservePreactivationWarning(private val fragment: HomeFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        combine(
            fragment.viewModel.selectedCardFlow, fragment.viewModel.acsCardStatus.mapStatus(),
            fragment.viewModel.dismissed, PreactivationCheck()::invoke,
        ).distinctUntilChanged().collect(PreactivationWarningCollector(fragment))
    }

    /**
     * A hand-written map: each LoadState is forwarded as its value, so a state holding no value
     * reaches combine as null and clears the warning.
     */
    private fun Flow<LoadState<AcsCardStatus>>.mapStatus(): Flow<AcsCardStatus?> = object : Flow<AcsCardStatus?> {
        override suspend fun collect(collector: FlowCollector<AcsCardStatus?>) = this@mapStatus.collect(MappedStatusCollector(collector))
    }

    private class MappedStatusCollector(private val collector: FlowCollector<AcsCardStatus?>) : FlowCollector<LoadState<AcsCardStatus>> {
        override suspend fun emit(value: LoadState<AcsCardStatus>) = collector.emit(value.value)
    }

    private class PreactivationCheck {
        // Id of the card whose status is active but still has no password, if not dismissed
        operator fun invoke(card: Card?, status: AcsCardStatus?, dismissed: Boolean): Int? =
            if (!dismissed && card != null && status != null && card.id == status.cardId && status.isActive && !status.isPasswordPresent) card.id else null
    }

    private class PreactivationWarningCollector(private val fragment: HomeFragment) : FlowCollector<Int?> {
        override suspend fun emit(value: Int?) = fragment.binding!!.mainCardMessage.run {
            mainCardMessageWarning.isVisible = value != null
            // Listeners are set even for a null id; clicking then does nothing.
            mainCardMessageWarning.setOnClickListener(MessageClickListener(value, fragment))
            warningAction.setOnClickListener(ActionClickListener(value, fragment))
        }
    }

    private class MessageClickListener(private val cardId: Int?, private val fragment: HomeFragment) : View.OnClickListener {
        override fun onClick(view: View) = cardId?.let {
            val args = ScaSettingsArgs(cardId)
            fragment.navigateIfOnHome(args)
        } ?: Unit
    }

    private class ActionClickListener(private val cardId: Int?, private val fragment: HomeFragment) : View.OnClickListener {
        override fun onClick(view: View) = cardId?.let {
            val args = ScaSettingsArgs(cardId)
            fragment.navigateIfOnHome(args)
        } ?: Unit
    }

}
