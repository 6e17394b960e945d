package sm.bkn301.tpay.home

import app.net.NetworkModule
import app.prefs.BiometricsPreferences
import app.sca.ScaOobStateChecker
import io.state.LoadState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import transactions.BankFixture

/**
 * The home carousel's cards for the seeded user (101 active debit, 102 active prepaid, 103
 * blocked): inactive cards hidden while the preference is on and an active card is left, and the
 * first card selected when none is.
 */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val bank = BankFixture()
    private val preferences = NetworkModule.provideSharedPreferences(bank.context)

    @After
    fun tearDown() = bank.close()

    private fun homeViewModel() = HomeViewModel(
        bank.cards, bank.transactions, object : ScaOobStateChecker {
            override fun invoke() = false
        },
        BiometricsPreferences(preferences),
    )

    private fun shownCardIds(viewModel: HomeViewModel) =
        (bank.await(viewModel.cardsFlow) { it is LoadState.Success } as LoadState.Success).data.map { it.id }

    @Test
    fun inactiveCardsHiddenWhileAnActiveOneIsLeftAndFirstCardSelected() {
        val viewModel = homeViewModel()
        assertEquals(listOf(101, 102), shownCardIds(viewModel))
        assertEquals(101, bank.await(viewModel.selectedCardIdFlow) { it != null })

        bank.server.closeCard(101)
        bank.server.closeCard(102)
        // The cached list comes first, then the one the bank now gives.
        bank.await(homeViewModel().cardsFlow) { (it as? LoadState.Success)?.data?.map { card -> card.id } == listOf(101, 102, 103) }
    }

    @Test
    fun allCardsShownWithThePreferenceOffAndASelectionKept() {
        preferences.edit().putBoolean("hide_inactive_cards", false).commit()
        runBlocking { bank.cards.updateSelectedCardId(103) }

        val viewModel = homeViewModel()
        assertEquals(listOf(101, 102, 103), shownCardIds(viewModel))
        assertEquals(103, viewModel.selectedCardIdFlow.value)
        assertEquals(103, bank.await(viewModel.selectedCardFlow) { it != null }!!.id)
    }
}
