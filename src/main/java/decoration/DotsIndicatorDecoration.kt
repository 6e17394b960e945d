package decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots under a horizontal list: one per item, the one of the item in full view in the active
 * colour. Every item gets height pixels of room below it for them.
 */
class DotsIndicatorDecoration(
    private val radius: Int,
    private val spacing: Int,
    private val height: Int,
    @ColorInt inactiveColor: Int,
    @ColorInt activeColor: Int,
) : RecyclerView.ItemDecoration() {
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = inactiveColor }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = activeColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = height
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        if (count < 2) return
        val active = (parent.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
        val step = 2 * radius + spacing
        val firstX = (parent.width - (count * step - spacing)) / 2f + radius
        val y = parent.height - height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(firstX + i * step, y, radius.toFloat(), if (i == active) activePaint else inactivePaint)
        }
    }
}
