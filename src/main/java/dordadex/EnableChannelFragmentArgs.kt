package dordadex

import android.os.Bundle
import androidx.navigation.NavArgs
import app.cards.cardIdArgument

/**
 * The payment channels screen's argument: the card (sent as "cardId").
 */
data class EnableChannelFragmentArgs(val id: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EnableChannelFragmentArgs(bundle.cardIdArgument())
    }
}
