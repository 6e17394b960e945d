package args

import android.os.Bundle
import androidx.navigation.NavArgs
import app.cards.cardIdArgument

/**
 * The purchase types screen's argument: the card (sent as "cardId").
 */
data class EnableCategoryFragmentArgs(val selectedId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EnableCategoryFragmentArgs(bundle.cardIdArgument())
    }
}
