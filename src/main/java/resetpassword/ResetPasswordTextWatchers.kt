/*
 * Two watchers for the reset-password fragment. Each acts only after an edit, clearing the error
 * of its own input layout so a shown error goes away once the user types.
 */
package resetpassword

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import sm.bkn301.tpay.session.resetpassword.ResetPasswordFragment

/**
 * Clears the phone field's error on every edit.
 */
class PhoneNumberTextWatcher(private val fragment: ResetPasswordFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * binding!! throws when the fragment's binding is null, so the watcher must only fire while
     * the view exists.
     */
    override fun afterTextChanged(s: Editable?) {
        (fragment.binding!!.input as TextInputLayout).error = null
    }
}

/**
 * Clears the card digits field's error on every edit.
 */
class LastDigitsTextWatcher(private val fragment: ResetPasswordFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Same precondition as the phone watcher; the phone field's error is left untouched.
     */
    override fun afterTextChanged(s: Editable?) {
        (fragment.binding!!.extra as TextInputLayout).error = null
    }
}
