/*
 * Renders the settings screen's password state from the view model's event stream: each successful
 * status reveals the state panel and action button, then picks label, icon, tint and subtitle from
 * whether the card reports a password.
 */
package sca.settings.di

import androidx.core.view.isVisible
import com.kreosoft.tpay.R
import extensions.getColorFromAttr
import sm.bkn301.tpay.sca.settings.ScaSettingsFragment

class ObserveEventsCoroutine(
    private val fragment: ScaSettingsFragment
) {

    suspend fun observe() = fragment
        .viewModel
        .events
        .collect { status ->
            status.onSuccess { card ->
                fragment.binding.scaState.isVisible = true
                // The label offers to change the password when one exists, and otherwise to set a
                // new one.
                fragment.binding.actionNewPassword.setText(
                    if (card.isPasswordPresent) {
                        R.string.sca_action_change_password
                    } else {
                        R.string.sca_action_set_new_password
                    }
                )
                fragment.binding.actionNewPassword.isVisible = true
                if (card.isPasswordPresent) {
                    fragment.binding.icon.setImageResource(R.drawable.ic_sca_set)
                    // The tint is resolved from a theme attribute on the icon's context, so it
                    // follows the current theme; the unset branch uses the platform's secondary
                    // text colour instead.
                    fragment.binding.icon.setColorFilter(fragment.binding.icon.context.getColorFromAttr(R.attr.colorPositive))
                    fragment.binding.subtitle.text = fragment.getString(R.string.sca_password_set)
                } else {
                    fragment.binding.icon.setImageResource(R.drawable.ic_sca_not_set)
                    fragment.binding.icon.setColorFilter(fragment.binding.icon.context.getColorFromAttr(android.R.attr.textColorSecondary))
                    fragment.binding.subtitle.text = fragment.getString(R.string.sca_password_not_set)
                }
            }
        }
}
