package garrorix.features

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bradanix.garrorix.MyApp
import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.libraries.ui_components.components.customloadingview.CustomListView
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job B2: Android opens the choose-venue screen by its intent action; its Hilt-injected LocationsViewModel searches
 * the stand-in's venues by name, and the nearby list shows them.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseVenueActivityTest {
    @Test
    fun theChooseVenueScreenFindsTheStandInsVenuesByName() {
        val app = RuntimeEnvironment.getApplication() as MyApp
        val intent = Intent("com.bradanix.garrorix.choose_venue.OPEN").setPackage(app.packageName)
        // the manifest's intent filter, as the package manager resolves it
        assertEquals(ChooseVenueActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)

        val activity = Robolectric.buildActivity(ChooseVenueActivity::class.java, intent).setup().get()
        idle(500)
        // the nearby page of the venue pager (the only one with search fields shown)
        val venueName = activity.findViewById<View>(android.R.id.content).descendants()
            .first { it.id == R.id.et_search_venue_name && it.isShown } as EditText
        val page = generateSequence(venueName.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.clv_main) != null }
        val listView = page.findViewById<CustomListView>(R.id.clv_main)
        val list = listView.descendants().filterIsInstance<RecyclerView>().first()
        val vm = ViewModelProvider(activity)[LocationsViewModel::class.java]

        // the user types a town's name in the venue field and presses search on the keyboard
        venueName.setText("Springfield")
        venueName.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val shown = waitFor({ "the venues of Springfield: list ${listView.state}, ${list.adapter?.itemCount} items; search ${vm.search.value}" }) {
            // Robolectric draws no frames here: the list is measured and laid out as a frame would
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.descendants().filterIsInstance<TextView>().map { it.text.toString() }.toList()
                .takeIf { "Blue Note Tavern" in it && "Red Lion Pub" in it }
        }
        assertTrue(shown.toString(), "Harbor Lights Bar" !in shown)
        // the rows are the view model's search result, fetched from the stand-in
        assertEquals(listOf("Blue Note Tavern", "Red Lion Pub"), vm.search.value.getDataOrNull()!!.map { it.name })
    }

    private fun View.descendants(): Sequence<View> = sequence {
        yield(this@descendants)
        if (this@descendants is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).descendants())
    }

    /** Runs the main looper (Volley delivers there) for a while, with short real sleeps for the request threads. */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun <T> waitFor(what: () -> String, timeoutMillis: Long = 15_000, check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for ${what()}")
    }
}
