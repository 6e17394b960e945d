package sm.bkn301.tpay.card

import app.cards.CardActionResolver
import app.sca.ScaOobStateChecker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sm.bkn301.tpay.card.CardSettingsItem.CARDUNLOCK
import sm.bkn301.tpay.card.CardSettingsItem.CardBlock
import sm.bkn301.tpay.card.CardSettingsItem.ENABLECOUNTRY
import sm.bkn301.tpay.card.CardSettingsItem.ENABLEPAYMENTCHANNEL
import sm.bkn301.tpay.card.CardSettingsItem.ENABLEPURCHASETYPE
import sm.bkn301.tpay.card.CardSettingsItem.EXPENSEDEBITLIMIT
import sm.bkn301.tpay.card.CardSettingsItem.MANAGEONLINEPAYMENTS
import transactions.BankFixture

/**
 * The card settings actions (CardActionResolver) for each state of the seeded cards: 101 active
 * debit with online payments (ACS) active, 102 active prepaid, 103 blocked.
 */
@RunWith(RobolectricTestRunner::class)
class CardSettingsViewModelTest {
    private val bank = BankFixture()

    @After
    fun tearDown() = bank.close()

    /**
     * Waits until the card's actions are the expected ones (the ACS status may come after the
     * card's); fails with the last list otherwise.
     */
    private fun assertSettings(expected: List<CardSettingsItem>, cardId: Int, scaOob: Boolean = true) {
        val viewModel = CardSettingsViewModel(bank.cards, object : ScaOobStateChecker {
            override fun invoke() = scaOob
        }, CardActionResolver())
        viewModel.selectedCardId.value = cardId
        bank.await(viewModel.cardSettingsState) { it == expected }
    }

    @Test
    fun actionsFollowTheCardsStateTypeAndOnlinePayments() {
        val debit = listOf(CardBlock, EXPENSEDEBITLIMIT, ENABLECOUNTRY, ENABLEPAYMENTCHANNEL, ENABLEPURCHASETYPE)
        assertSettings(debit + MANAGEONLINEPAYMENTS, 101)
        assertSettings(debit, 101, scaOob = false)
        assertSettings(listOf(CardBlock, MANAGEONLINEPAYMENTS), 102)
        assertSettings(listOf(CARDUNLOCK), 103)

        runBlocking { bank.cards.blockCard(101) }
        assertSettings(listOf(CARDUNLOCK), 101)
    }
}
