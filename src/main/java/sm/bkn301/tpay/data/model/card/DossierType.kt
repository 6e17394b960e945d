/*
 * Three dossier kinds; @Keep stops R8 from renaming or removing them.
 */
package sm.bkn301.tpay.data.model.card

import androidx.annotation.Keep

@Keep
enum class DossierType {
    DEFAULT,
    MESSAGE,
    MESSAGEANDACTION
}
