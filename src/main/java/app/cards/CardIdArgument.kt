package app.cards

import android.os.Bundle

/**
 * The "cardId" argument the card settings actions send to each screen they open.
 */
fun Bundle.cardIdArgument(): Int {
    require(containsKey("cardId")) { "Required argument \"cardId\" is missing and does not have an android:defaultValue" }
    return getInt("cardId")
}
