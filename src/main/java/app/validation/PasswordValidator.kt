package app.validation

import android.util.Patterns
import app.state.Sentinels
import javax.inject.Inject

/**
 * The input rules for an email address and a new password. A valid password gives
 * Sentinels.Empty (nothing missing); one that lacks a required quality gives Sentinels.Absent.
 */
class PasswordValidator @Inject constructor() {

    fun isValidEmailAddress(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * At least 8 characters, with at least one letter and one digit.
     */
    fun validate(password: String): Sentinels =
        if (password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }) {
            Sentinels.Empty.INSTANCE
        } else {
            Sentinels.Absent.INSTANCE
        }
}
