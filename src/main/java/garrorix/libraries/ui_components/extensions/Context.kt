/*
 * Reads styled attributes with no default style attribute or style resource.
 */
package garrorix.libraries.ui_components.extensions

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

fun Context.getStyledAttributes(
    attributeSet: AttributeSet?,
    styleArray: IntArray,
    block: (ta: TypedArray) -> Unit
) = obtainStyledAttributes(attributeSet, styleArray, 0, 0)
    .run {
        // The TypedArray is recycled right after block returns, so block must not keep it.
        block(this)
        recycle()
    }
