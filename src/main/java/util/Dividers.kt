package util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import androidx.core.content.ContextCompat
import com.kreosoft.tpay.R

/**
 * Start inset of a list divider in pixels: past the rows' leading icon, or 0 for a divider across
 * the whole row.
 */
fun dividerInset(context: Context, inset: Boolean): Int =
    if (inset) context.resources.getDimensionPixelSize(R.dimen.list_divider_inset) else 0

/**
 * The drawable of the lists' dividers (DividerItemDecoration.setDrawable), inset as dividerInset.
 */
fun Context.getDividerDrawable(inset: Boolean = true): Drawable =
    InsetDrawable(ContextCompat.getDrawable(this, R.drawable.list_divider), dividerInset(this, inset), 0, 0, 0)
