/*
 * Shared helpers for the checked-in screens: opening the play bottom sheet for a selected play,
 * mapping sort menu items to a SortType, and rounding the corners of a ShapeableImageView.
 */
package garrorix.features.checked_in.util

import garrorix.features.checked_in.R
import garrorix.libraries.repositories.dao.DataStore
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.Play
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.BaseActivity
import garrorix.libraries.ui_components.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment
import garrorix.libraries.ui_components.util.showAllowingLoss
import android.view.MenuItem
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

fun onPlaySelected(tabActivity: BaseActivity?, play: Play, showViewArtist: Boolean, selectionCode: SelectionCode, showSongOptions: Boolean = true, showVideoOptions: Boolean = true, fromFavorites: Boolean = false, tabType: TabType = TabType.LOCATION_TAB) {

    // A null activity ends the call without showing anything.
    val tab = tabActivity ?: return
    // Signed-out users get the auto-login prompt, with the app name filled into the message,
    // instead of the play sheet.
    if (!DataStore.authStatus.value) {

        tab.showAutoLogin(tabType, tab.getString(garrorix.features.checked_in.R.string.dialogNotAuthenticatedMsgPlaySong, AppConfig.appName))
    } else {
        val fm = tab.supportFragmentManager
        val bsFragList = fm.fragments
        // Only the topmost fragment is checked, so a repeated tap while the play sheet is already
        // on top does not stack a second copy.
        val frag = bsFragList.last()
        if (frag !is BottomSheetPlayDialogFragment) {
            val f = BottomSheetPlayDialogFragment.newInstance(tab.navigator, play, showViewArtist, showSongOptions, showVideoOptions, selectionCode, tabType, fromFavorites)
            f.showAllowingLoss(fm, "BottomSheetPlayDialogFragment")
        }
    }
}

/**
 * Unknown item ids fall back to popularity, the same result as sort_popularity.
 */
fun getSortTypeMenuItem(item: MenuItem) =
    when (item.itemId) {
        R.id.sort_popularity -> SortType.NETWORK_POPULARITY
        R.id.sort_alpha -> SortType.SONG_TITLE
        R.id.sort_album_title -> SortType.ALBUM_TITLE
        R.id.sort_release_year -> SortType.RELEASE_YEAR
        else -> SortType.NETWORK_POPULARITY
    }

fun ShapeableImageView.roundImageCorner(cornerRadius: Float) {

    // Building from the view's current model keeps its other shape settings and replaces only the
    // four corners with rounded ones of the given radius.
    val shapeAppearanceModel = this.shapeAppearanceModel
        .toBuilder()
        .setAllCorners(CornerFamily.ROUNDED, cornerRadius)
        .build()

    // The built model takes effect on the view only once it is assigned back.
    this.shapeAppearanceModel = shapeAppearanceModel
}
