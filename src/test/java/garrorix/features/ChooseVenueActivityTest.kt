package garrorix.features

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import garrorix.features.ModularScreen.descendants
import garrorix.features.ModularScreen.layOut
import garrorix.features.ModularScreen.shown
import garrorix.features.ModularScreen.start
import garrorix.features.ModularScreen.waitFor
import garrorix.features.choose_venue.R
import garrorix.features.choose_venue.activities.ChooseVenueActivity
import garrorix.libraries.ui_components.components.customloadingview.CustomListView
import garrorix.libraries.ui_components.viewmodels.LocationsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job B2: Android opens the choose-venue screen by its intent action; its Hilt-injected LocationsViewModel searches
 * the stand-in's venues by name, and the nearby list shows them.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseVenueActivityTest {
    @Test
    fun theChooseVenueScreenFindsTheStandInsVenuesByName() {
        // the manifest's intent filter, as the package manager resolves it
        val activity = start<ChooseVenueActivity>("com.bradanix.garrorix.choose_venue.OPEN")
        // the nearby page of the venue pager (the only one with search fields shown)
        val venueName = activity.shown<EditText>(R.id.et_search_venue_name)
        val page = generateSequence(venueName.parent as View) { it.parent as? View }.first { it.findViewById<View>(R.id.clv_main) != null }
        val listView = page.findViewById<CustomListView>(R.id.clv_main)
        val list = listView.descendants().filterIsInstance<RecyclerView>().first()
        val vm = ViewModelProvider(activity)[LocationsViewModel::class.java]

        // the user types a town's name in the venue field and presses search on the keyboard
        venueName.setText("Springfield")
        venueName.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val shown = waitFor({ "the venues of Springfield: list ${listView.state}, ${list.adapter?.itemCount} items; search ${vm.search.value}" }) {
            list.layOut().descendants().filterIsInstance<TextView>().map { it.text.toString() }.toList()
                .takeIf { "Blue Note Tavern" in it && "Red Lion Pub" in it }
        }
        assertTrue(shown.toString(), "Harbor Lights Bar" !in shown)
        // the rows are the view model's search result, fetched from the stand-in
        assertEquals(listOf("Blue Note Tavern", "Red Lion Pub"), vm.search.value.getDataOrNull()!!.map { it.name })
    }
}
