/*
 * Item decoration that draws a tinted horizontal divider along the bottom of each visible
 * RecyclerView child, on top of the children. The divider drawable defaults to the theme's
 * listDivider. It is tinted on every draw with the colour from colorAttrId, and indented on the
 * left by the dimension in paddingLeftDimId.
 */
package garrorix.libraries.ui_components.components

import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.util.dpToPx
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.fetchResourceIdFromAttribute
import garrorix.libraries.ui_components.util.getDimenInPix
import garrorix.libraries.ui_components.util.getDrawable
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

internal class HorizontalDividerItemDecoration(
    private val context: Context,
    private val divider: Drawable = getDrawable(context, fetchResourceIdFromAttribute(context, android.R.attr.listDivider))!!,
    @DimenRes private val paddingLeftDimId: Int = R.dimen.imageClickItemHeight,
    @AttrRes private val colorAttrId: Int = R.attr.themeColorDivider
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Saving and restoring the canvas keeps the clipRect from affecting later drawing on it.
        canvas.save()
        var left: Int
        val right: Int
        // With clipToPadding, the divider spans only the padded area and drawing is clipped to it;
        // otherwise it spans the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                    left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // The left indent is added in both branches, on top of any padding.
        left += getDimenInPix(paddingLeftDimId)

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = Rect()
            parent.getDecoratedBoundsWithMargins(child, params)
            // Adding translationY keeps the divider attached to a child that is being moved or
            // animated.
            val bottom = params.bottom + child.translationY.roundToInt()
            // Make sure drawable is at least 1dp tall.
            val top = bottom - dpToPx(1).coerceAtLeast(divider.intrinsicHeight)
            
            divider.apply {
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        fetchColorFromAttribute(context, colorAttrId),
                        BlendModeCompat.SRC
                )
                // The divider ends at the child's decorated bottom and rises by its own height, so
                // it overlays the lowest pixels of the child's bounds, including margins and
                // decoration insets.
                setBounds(left, top, right, bottom)
            }.draw(canvas)
        }
        canvas.restore()
    }
}
