package garrorix.features

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintHelper
import com.bradanix.garrorix.GoogleAccounts
import com.bradanix.garrorix.R
import garrorix.features.ModularScreen.descendants
import garrorix.features.ModularScreen.idle
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.ModularScreen.windowRoots
import garrorix.features.account.activities.AccountActivity
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.payment_provider.activities.PaymentProviderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * On a phone of 360 x 740 dp, drawn with native graphics, the modular screens are reached from their start by
 * a finger's taps (a touch at the control's centre, dispatched to its window), and on each screen every shown control
 * (a view that takes clicks, or shows a text) has a size, lies inside its window (or a list that scrolls) and is the
 * view that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [GoogleAccounts::class])
class LayoutWalkTest {
    @Test
    fun eachScreenIsUsableByTouchOnAPhone() {
        // the guest account's start, "Sign In", the email, the password: signed in, the screen closes
        val guest = start<GuestAccountActivity>("com.bradanix.garrorix.guest_account.OPEN")
        guest.tap(guest.shown(R.id.button_sign_in_email))
        guest.shown<EditText>(R.id.et_user_id).setText("demo@example.com")
        guest.tap(guest.shown(R.id.btn_login))
        guest.shown<EditText>(R.id.et_password).setText("Demo1234")
        guest.tap(guest.shown(R.id.btn_login))
        waitFor({ "the sign-in" }) { guest.isFinishing.takeIf { it } }

        // the venues of a town, a tap on one: the checked-in screen opens; its "My Music" tab
        val venues = start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        venues.shown<EditText>(R.id.et_search_venue_name).run { setText("Springfield"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        venues.tap(venues.text("Blue Note Tavern"))
        val next = generateSequence { shadowOf(venues).nextStartedActivity }.first { it.action == "com.bradanix.garrorix.checked_in.OPEN" }
        val checkedIn = start<CheckedInActivity>(next.action!!) { putExtras(next.extras!!) }
        checkedIn.tap(checkedIn.shown(R.id.bottom_nav_my_music))
        checkedIn.tap(checkedIn.shown(R.id.bottom_nav_all_music))

        // the account menu and its settings; the payment methods
        val account = start<AccountActivity>("com.bradanix.garrorix.account.OPEN")
        account.tap(account.text(account.getString(R.string.accountSetting)))
        account.check()
        start<PaymentProviderActivity>("com.bradanix.garrorix.payment_provider.OPEN").check()
    }

    /** The shown text [text] in the activity's windows, once its list is laid out. */
    private fun Activity.text(text: String): View = waitFor({ "\"$text\" shown" }) {
        windowRoots().flatMap { it.descendants() }.firstOrNull { it is TextView && it.isShown && it.width > 0 && it.text.toString() == text }
    }

    private fun View.onScreen() = IntArray(2).let { getLocationOnScreen(it); Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** The view that a touch at ([x], [y]) reaches: the topmost shown view there that takes clicks. */
    private fun View.reached(x: Int, y: Int): View? {
        if (visibility != View.VISIBLE || !onScreen().contains(x, y)) return null
        if (this is ViewGroup) for (i in childCount - 1 downTo 0) getChildAt(i).reached(x, y)?.let { return it }
        return takeIf { it.isClickable }
    }

    private fun View.describe() = "${javaClass.simpleName} ${if (id > 0) resources.getResourceEntryName(id) else ""} ${onScreen().toShortString()} " +
        ((this as? TextView)?.text ?: "")

    /** The shown controls of the activity's windows that are 0 px, off their window, or not reached by a touch at their centre. */
    private fun Activity.unusable(): List<String> = windowRoots().flatMap { root ->
        val window = root.onScreen()
        root.descendants().filter { it.isShown && it !is ConstraintHelper && (it.isClickable || it is TextView && it.text.isNotBlank()) }.mapNotNull { view ->
            val box = view.onScreen()
            val scrolls = generateSequence(view.parent as? View) { it.parent as? View }.any { it.canScrollVertically(1) || it.canScrollVertically(-1) || it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) }
            val reached = root.reached(box.centerX(), box.centerY())
            when {
                box.isEmpty -> "0 px: "
                !scrolls && !window.contains(box) -> "off the window: "
                !scrolls && view.isClickable && reached != null && generateSequence(reached) { it.parent as? View }.none { it === view } -> "covered by ${reached.describe()}: "
                else -> null
            }?.plus(view.describe())
        }
    }.toList()

    private fun Activity.check() = assertEquals("unusable on $localClassName", emptyList<String>(), unusable())

    /** Checks the screen, then taps [view] as a finger does. */
    private fun Activity.tap(view: View) {
        check()
        val box = view.onScreen()
        val window = view.rootView.onScreen()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, (box.centerX() - window.left).toFloat(), (box.centerY() - window.top).toFloat(), 0))
        idle(300)
    }
}
