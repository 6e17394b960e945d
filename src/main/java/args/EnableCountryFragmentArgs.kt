package args

import android.os.Bundle
import androidx.navigation.NavArgs
import app.cards.cardIdArgument

/**
 * The countries screen's argument: the card (sent as "cardId").
 */
data class EnableCountryFragmentArgs(val countryId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EnableCountryFragmentArgs(bundle.cardIdArgument())
    }
}
