package sm.bkn301.tpay.profile

import android.app.Application
import android.hardware.biometrics.BiometricManager
import app.firebase.SiaFirebaseHelper
import app.inject.SessionSourceSwitch
import app.net.MoshiProvider
import app.net.NetworkModule
import app.prefs.BiometricsPreferences
import app.profile.SettingsItem
import app.sca.SBSdkWrapperImpl
import app.sca.SbAppInterfaceSerial
import app.sca.ScaModule
import app.sca.ScaOobStateChecker
import io.state.LoadState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import transactions.BankFixture

/**
 * The settings the profile lists, against the bank stand-in's seeded user: the hide-inactive-cards
 * switch only works with an active card, biometric unlock only where strong biometrics can be
 * used.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val bank = BankFixture()
    private val application = bank.context as Application
    private val preferences = BiometricsPreferences(NetworkModule.provideSharedPreferences(application))

    @After
    fun tearDown() = bank.close()

    private fun settings(): List<SettingsItem> {
        val serial = SbAppInterfaceSerial()
        val scaOff = object : ScaOobStateChecker {
            override fun invoke() = false
        }
        val sdk = SBSdkWrapperImpl(
            ScaModule.provideSbSdk(application, preferences, serial), scaOff, serial, SiaFirebaseHelper(application), MoshiProvider.moshi,
            NetworkModule.provideApplicationScope(), bank.io,
        )
        val logout = SessionSourceSwitch(
            bank.session, NetworkModule.provideSharedPreferences(application), NetworkModule.provideEncSharedPreferences(application),
            bank.cache, sdk, scaOff, bank.io, 0,
        )
        // The cards are read first, so the view model's first list is built from them.
        bank.await(bank.cards.observeCards(true)) { it is LoadState.Success }
        val viewModel = ProfileViewModel(application, bank.cards, preferences, logout)
        // The first non-empty list counts; an empty one means the list is not built yet.
        return bank.await(viewModel.settingItems) { it.isNotEmpty() }
    }

    private fun biometrics(): ShadowBiometricManager = Shadow.extract(application.getSystemService(BiometricManager::class.java))

    /**
     * The four entries both tests expect ahead of the two switches.
     */
    private fun fixedItems() = listOf(
        SettingsItem.ChangePasswordItem.INSTANCE, SettingsItem.PrivacyPolicyItem.INSTANCE,
        SettingsItem.ContactUsItem.INSTANCE, SettingsItem.LanguageItem.INSTANCE,
    )

    @Test
    fun withAnActiveCardAndBiometricsBothSwitchesAreListed() {
        val biometrics = biometrics()
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // The stored mode and the shadow's strong authenticator are set before settings(), since
        // the list is read once.
        preferences.setBiometricsMode(2)
        // Turning the preference off here is what separates this item's arguments from the other
        // test, which leaves the preference unset.
        preferences.preferences.edit().putBoolean("hide_inactive_cards", false).commit()

        assertEquals(
            fixedItems() + SettingsItem.HideInactiveCardsItem(true, false) + SettingsItem.BiometricUnlockItem(true),
            settings(),
        )
    }

    @Test
    fun withoutActiveCardsOrBiometricsTheHideSwitchIsOffAndBiometricUnlockMissing() {
        biometrics().setCanAuthenticate(false)
        // Closing 101 and 102 leaves only the blocked 103, so no active card remains. With
        // canAuthenticate false, BiometricUnlockItem is dropped entirely.
        bank.server.closeCard(101)
        bank.server.closeCard(102)

        assertEquals(fixedItems() + SettingsItem.HideInactiveCardsItem(false, true), settings())
    }
}
