/*
 * Shows one album's name, artist, song count and cover art above an embedded song search list, and
 * opens a play bottom sheet when a song is picked. onCreate looks up the child fragments and
 * views, then loads the album and selection code from the saved state after a rotation or from the
 * launching intent. It then draws the header through refreshAlbumDetails. The search fragment can
 * report album details later, and these fill in an album that arrived without a name. Picking a
 * song needs a signed-in user; otherwise the sign-in dialog is shown instead.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.fragments.BonusCreditsBarFragment;
import com.bradanix.GarroRix.fragments.SongSearchFragment;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.SharedPrefManager;

public class AlbumActivity extends AblPlayActivity implements SongSearchFragment.SongSearchFragmentListener {

    /************************
     * INSTANCE VALUES
     ************************/

    private BonusCreditsBarFragment mBonusCreditsBarFragment;
    /**
     * Every bundle this activity receives is forwarded to this fragment, so it must be found in
     * onCreate before any bundle arrives.
     */
    private SongSearchFragment mSongSearchFragment;

    // Values passed into activity
    private AlbumJson mAlbum = null;
    /**
     * Kept only so it survives rotation through onSaveInstanceState; nothing else in this class
     * reads it.
     */
    private SelectionCode mSelectionCode = null;

    private TextView mNameTextView;
    private TextView mArtistTextView;
    private TextView mCountTextView;
    private AsyncImageView mAlbumAsyncImageView;

    /************************
     * BASE ACTIVITY METHODS
     ************************/

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);
        // The parent handles the bundle first, then the search fragment gets the same bundle.
        mSongSearchFragment.onReceivedBundle(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // Get fragments to interact with children
        mBonusCreditsBarFragment = (BonusCreditsBarFragment) getSupportFragmentManager().findFragmentById(R.id.bonus_credits_bar_fragment);
        mSongSearchFragment = (SongSearchFragment) getSupportFragmentManager().findFragmentById(R.id.song_search_fragment);
        mNameTextView = (TextView) findViewById(R.id.tv_album_name);
        mArtistTextView = (TextView) findViewById(R.id.tv_album_artist);
        mCountTextView = (TextView) findViewById(R.id.tv_album_count);
        mAlbumAsyncImageView = (AsyncImageView) findViewById(R.id.aiv_album_album);

        // Rotation - Restore the instance state
        if (savedInstanceState != null) {

            // The keys match those written in onSaveInstanceState, so the album comes back as it
            // was, including any details filled in by onSongAlbumDetailsUpdated.
            mAlbum =  savedInstanceState.getParcelable("albumAlbum");
            mSelectionCode = (SelectionCode) savedInstanceState.getSerializable("songSelectionCode");

        } else { // or get bundled data from previous activity

            // The launching intent must carry extras with a non-null "albumAlbum", because
            // refreshAlbumDetails reads its fields straight away.
            mAlbum = getIntent().getExtras().getParcelable("albumAlbum");
            mSelectionCode = (SelectionCode) getIntent().getExtras().getSerializable("songSelectionCode");
        }

        // Runs on both paths, so the header is drawn even when the album has no name yet; those
        // fields are just set to null text.
        refreshAlbumDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh bonus credits bar
        mBonusCreditsBarFragment.refreshView();

    }

    /************************
     * LIFECYCLE CALLBACK METHODS
     ************************/

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save the album and selection code
        savedInstanceState.putParcelable("albumAlbum", mAlbum);
        savedInstanceState.putSerializable("songSelectionCode", mSelectionCode);
    }

    /************************
     * CHILD FRAGMENT LISTENER CALLBACK METHODS
     ************************/

    @Override
    public void fetchNextPage() {

    }

    @Override
    public void onSongSelected(SongJson song) {

        // Signed-out users get only the sign-in dialog, with no favorites request and no bottom
        // sheet.
        if (!SharedPrefManager.isAuthenticated()) {

            // Not logged in
            showSignInDialog();

        } else {

            // Prepare song state
            mSong = song;

            // Start a check favorites request to see if song is a favorite
            RequestDispatcher.checkFavorites(this, new int[]{song.songId});

            // Show dialog
            Bundle args = new Bundle();
            args.putParcelable("song", mSong);
            // The bottom sheet receives the song and the current validation instruction action
            // through its arguments bundle, not through the activity.
            args.putSerializable("validationAction", SharedPrefManager.getValidationInstructionAction());
            BottomSheetPlayDialogFragment dialog = new BottomSheetPlayDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), dialog.getTag());

        }
    }

    @Override
    public void pressedRetry() {

    }

    @Override
    public void onSongAlbumDetailsUpdated(int songCount, String albumName, String albumUrl, String artistName) {
        // Details are copied only while the album still has no name. For example, an album passed
        // in with only an id is filled from the first report, and later reports with other values
        // are ignored.
        if(mAlbum.albumName == null) {
            mAlbum.songCount = songCount;
            mAlbum.albumName = albumName;
            mAlbum.imageUrl = albumUrl;
            mAlbum.artistName = artistName;
            refreshAlbumDetails();
        }
    }

    private void refreshAlbumDetails() {
        mNameTextView.setText(mAlbum.albumName);
        mArtistTextView.setText(mAlbum.artistName);
        // A count equal to Constant.NULL_NUMBER leaves the text empty. Any other count is
        // formatted with Constant.LOCALE as the number, a space, then the countSong string, so 12
        // becomes "12 " followed by that string.
        mCountTextView.setText(mAlbum.songCount == Constant.NULL_NUMBER ? "" : String.format(Constant.LOCALE, "%d %s", mAlbum.songCount, getString(R.string.countSong)));
        // The image is loaded from the album's URL with this activity passed to the view as the
        // context.
        mAlbumAsyncImageView.fetchImage(mAlbum.imageUrl, this);
    }
}
