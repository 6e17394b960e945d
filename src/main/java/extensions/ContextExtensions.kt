@file:JvmName("ContextExtensionsKt")

package extensions

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.google.android.material.color.MaterialColors

/**
 * The colour a theme attribute (e.g. R.attr.colorError) resolves to in this context's theme;
 * throws when the theme does not set it.
 */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int =
    MaterialColors.getColor(this, attr, "getColorFromAttr")

/**
 * Like getColorFromAttr, but keeps a colour state list when the attribute points to one.
 */
fun Context.resolveColorStateList(@AttrRes attr: Int): ColorStateList =
    MaterialColors.getColorStateListOrNull(this, attr) ?: ColorStateList.valueOf(getColorFromAttr(attr))

/**
 * Opens the soft keyboard for the view that has the focus.
 */
fun Context.showKeyboard() {
    getSystemService(InputMethodManager::class.java)
        ?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * Closes the soft keyboard of the window that holds the view.
 */
fun hideKeyboard(view: View) {
    view.context.getSystemService(InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Closes the soft keyboard of the fragment's window; does nothing while it has no view.
 */
fun Fragment.hideKeyboard() {
    view?.let(::hideKeyboard)
}
