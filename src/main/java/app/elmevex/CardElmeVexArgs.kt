package app.elmevex

import android.os.Bundle
import androidx.navigation.NavArgs
import app.cards.cardIdArgument

/**
 * The debit limits screen's argument: the card whose limits it shows (sent as "cardId").
 */
data class CardElmeVexArgs(val limit: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CardElmeVexArgs(bundle.cardIdArgument())
    }
}
