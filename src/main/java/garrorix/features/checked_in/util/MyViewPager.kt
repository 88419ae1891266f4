/*
 * A ViewPager whose XML attributes can switch off user swiping and the restoring of saved page
 * state. Both flags are read once, at construction. When swiping is off, the touch overrides
 * report every event as unhandled. When restoring is off, null is passed to the parent instead of
 * the saved state.
 */
package garrorix.features.checked_in.util

import garrorix.features.checked_in.R

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var swipeable: Boolean = false
    private var restoreFragments: Boolean = false

    init { context.apply { init(this, attrs) } }

    private fun init(context: Context, attrs: AttributeSet) {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.MyViewPager, 0, 0)

        try {
            swipeable = ta.getBoolean(R.styleable.MyViewPager_swipeable, false)
            // Unlike swipeable, this flag defaults to true when the attribute is absent.
            restoreFragments = ta.getBoolean(R.styleable.MyViewPager_restoreFragments, true)
        }
        finally { ta.recycle() }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(if (!restoreFragments) null else state)
    }

    override fun onTouchEvent(ev: MotionEvent) = if (this.swipeable) super.onTouchEvent(ev) else false

    override fun onInterceptTouchEvent(ev: MotionEvent) =
        if (this.swipeable) super.onInterceptTouchEvent(ev) else false
}
