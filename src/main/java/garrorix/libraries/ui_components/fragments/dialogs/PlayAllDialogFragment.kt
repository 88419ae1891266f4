/*
 * Shows a non-cancelable, untitled dialog with the artwork, title, artist and album of the item
 * being queued. onCreateView inflates the layout and caches its views, and updateForSong fills
 * them from a SongJson and PlayPurchaseType. Because updateForSong also stores its arguments and
 * onResume replays them, it can be called before the view exists and the data still appears once
 * the fragment resumes.
 */
package garrorix.libraries.ui_components.fragments.dialogs

import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.media.PlayPurchaseType
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.components.AsyncImageView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * this dialog is used to inform the user that the songs are queuing up when
 * they hit the 'Play All' button
 */
class PlayAllDialogFragment : DialogFragment() {

    /**
     * These stay null until onCreateView runs.
     */
    private var mTitleTextView: TextView? = null
    private var mArtistTextView: TextView? = null
    private var mAlbumTextView: TextView? = null
    private var mQueuingTextView: TextView? = null
    private var mAlbumImageViewA: AsyncImageView? = null
    private var mExplicitImageView: FrameLayout? = null

    /**
     * These hold the last arguments given to updateForSong, so onResume can apply them again.
     */
    private var mSong: SongJson? = null
    private var mPlayPurchaseType: PlayPurchaseType? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_play_all, container)
        mQueuingTextView = v.findViewById(R.id.tv_playalldialog_queuing)
        mTitleTextView = v.findViewById(R.id.tv_playalldialog_name)
        mArtistTextView = v.findViewById(R.id.tv_playalldialog_artist)
        mAlbumTextView = v.findViewById(R.id.tv_playalldialog_album)
        mAlbumImageViewA = v.findViewById(R.id.aiv_playalldialog_albuma)
        mExplicitImageView = v.findViewById(R.id.fl_playalldialog_explicit)
        isCancelable = false
        // The `!!` means this assumes the fragment is shown as a dialog; without one, dialog is
        // null and this throws.
        dialog!!.requestWindowFeature(STYLE_NO_TITLE)
        return v
    }

    override fun onResume() {
        super.onResume()
        // This applies values stored before the views existed, or reapplies them after the view is
        // recreated.
        updateForSong(mSong, mPlayPurchaseType)
    }

    fun updateForSong(song: SongJson?, pt: PlayPurchaseType?) {
        mSong = song
        mPlayPurchaseType = pt
        // Before onCreateView, or with a null song, only the fields change and the views keep
        // their old content.
        if (mAlbumImageViewA != null && song != null) {
            mAlbumImageViewA!!.fetchImage(song.imageUrl)
            mAlbumImageViewA!!.visibility = View.VISIBLE
            // A null purchase type takes the song branch, not the video one.
            if (pt != null && pt.isVideo()) {
                mQueuingTextView!!.setText(R.string.multiSelectQueuingSong)
                mTitleTextView!!.text = song.video.title
                mArtistTextView!!.text = song.video.artistName
                // Video entries have no album, so the album row is hidden.
                mAlbumTextView!!.visibility = View.GONE
                mExplicitImageView!!.visibility = if (song.video.explicit) View.VISIBLE else View.GONE
            } else {
                mQueuingTextView!!.setText(R.string.multiSelectQueuingSong)
                mTitleTextView!!.text = song.title
                mArtistTextView!!.text = song.artistName
                mAlbumTextView!!.text = song.albumName
                // Made visible again in case an earlier video update hid it.
                mAlbumTextView!!.visibility = View.VISIBLE
                mExplicitImageView!!.visibility = if (song.explicit) View.VISIBLE else View.GONE
            }
        }
    }
}
