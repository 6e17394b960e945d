package sm.bkn301.tpay.profile

import android.app.Application
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.repository.cards.CardRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import app.prefs.BiometricsPreferences
import app.profile.SettingsItem
import app.inject.SessionSourceSwitch

@HiltViewModel
internal class ProfileViewModel @Inject constructor(
    private val application: Application,
    private val cardRepository: CardRepository,
    @JvmField val userPreferences: BiometricsPreferences,
    val logoutUseCase: SessionSourceSwitch,
) : ViewModel() {
    val biometricsStatus: Flow<Int> = userPreferences.biometricsEnabled
    private val _settingItems = MutableStateFlow<List<SettingsItem>>(emptyList())
    val settingItems: Flow<List<SettingsItem>> get() = _settingItems
    @JvmField val error = MutableStateFlow<Throwable?>(null)
    @JvmField val loading = MutableStateFlow(false)
    val isLoading: Flow<Boolean> get() = loading
    private val _isBiometricsEnabled = MutableStateFlow(false)

    // Reset to a new state when the biometric prompt ends, which rebuilds the list.
    @JvmField val dialog = MutableStateFlow<ProfileViewState?>(null)

    /** Set when the user picks a language, until the profile screen has applied it. */
    @JvmField val languageChanged = MutableStateFlow(false)

    init {
        // combine waits for all three flows to emit once. The StateFlow dialog emits at once, so
        // any dialog change also rebuilds the list.
        combine(cardRepository.observeCards(false), biometricsStatus, dialog) { cardsState, biometricsKeyStatus, viewState ->
            AppLogger.debug("biometricsEnabledFlow: $biometricsKeyStatus")

            // Checked on every emission, so device biometric enrollment changes show up on the
            // next rebuild.
            val canAuthenticate = BiometricManager.from(application.applicationContext).canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            ) == BiometricManager.BIOMETRIC_SUCCESS

            // 2 is the stored "enabled" state of the biometrics key
            val biometricsEnabled =
                biometricsKeyStatus == 2

            // A failed or empty card result counts as having no active card.
            val cards = cardsState.value?.any { it.isActive } ?: false

            val profileSettingList = buildList<SettingsItem> {
                add(SettingsItem.ChangePasswordItem.INSTANCE)
                add(SettingsItem.PrivacyPolicyItem.INSTANCE)
                add(SettingsItem.ContactUsItem.INSTANCE)
                add(SettingsItem.LanguageItem.INSTANCE)
                // hideInactiveCards is read at build time and not observed, so a change appears
                // only after one of the combined flows emits.
                add(SettingsItem.HideInactiveCardsItem(cards, userPreferences.hideInactiveCards))
                // The biometric item is added only when strong biometrics can authenticate on this
                // device.
                if (canAuthenticate) {
                    add(SettingsItem.BiometricUnlockItem(biometricsEnabled))
                }
            }
            profileSettingList
        }.onEach {
            // Collection runs in viewModelScope and stops when the ViewModel is cleared.
            _settingItems.value = it
        }.launchIn(viewModelScope)
    }

    class ProfileViewState
}
