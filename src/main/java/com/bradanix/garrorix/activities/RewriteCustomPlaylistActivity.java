/*
 * Hosts a container fragment for viewing and editing a custom playlist, and holds the shared
 * editing state that its child fragments read and change. That state includes the playlist, the
 * song ids loaded so far, the sort order, the song pending removal and a saving flag. A save
 * confirmation either sends the update right away, when every song id is loaded, or asks a child
 * fragment to load more first. Delete and update results come back through onReceivedBundle: a
 * successful delete closes the activity and an update clears the saving flag. Back navigation pops
 * child fragments until only the base ones remain, then finishes with RESULT_OK.
 */
package com.bradanix.GarroRix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistContainerFragment;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistNameFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.List;

public class RewriteCustomPlaylistActivity extends AblActivity implements RewriteCustomPlaylistContainerFragment.RewriteCustomPlaylistContainerFragmentListener {
    /**
     * Comes from the intent's view type extra; UNKNOWN means the container fragment is not given
     * the extras.
     */
    public RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType customPlaylistViewType;
    public RewritePlaylistGenericFragment.PlaylistSortType sortType = RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER;
    public PlaylistJson playlistJson;
    public RewriteCustomPlaylistContainerFragment playlistContainerFragment;

    /**
     * Checked before playlistNameFragment when more songs must be loaded for a save, and used to
     * remove the song confirmed in the remove dialog.
     */
    public RewritePlaylistGenericFragment playlistGenericFragment; // List Fragment of Playlist Items
    public RewriteCustomPlaylistNameFragment playlistNameFragment; // Fragment for changing Playlist name

    public boolean showPlaylistOptionsMenuButton;
    /**
     * Must be set before DIALOG_PLAYLIST_REMOVE_SONG is shown, because both the dialog message and
     * the positive action read it.
     */
    public SongJson removeSongJson;
    public int page = 1;
    /**
     * The ids gathered so far. Comparing their count with playlistJson.songCount decides whether a
     * save can be sent; it must be non-null by then.
     */
    public int[] songIds;
    /**
     * True from the start of a save until an UPDATE_PLAYLIST result arrives in onReceivedBundle.
     */
    public boolean isSavingPlaylist = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate but before setContentView, so the inflated layout uses the
        // player's chosen theme.
        this.setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme","Default")));
        setContentView(R.layout.activity_rewrite_custom_playlist);

        playlistContainerFragment = (RewriteCustomPlaylistContainerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_rewrite_custom_playlist_container);

        actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
        Intent intent = getIntent();
        // A missing extra defaults to -1, which getFromId turns into a view type. Only a type
        // other than UNKNOWN sends the full extras to the container fragment.
        customPlaylistViewType = RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.getFromId(intent.getIntExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, -1));
        playlistJson = intent.getParcelableExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST);
        if (customPlaylistViewType != RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.UNKNOWN) {
            playlistContainerFragment.updateView(intent.getExtras(), true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gives the outgoing bundle PlaylistJson's class loader, which a Bundle uses when it
        // unparcels Parcelable values such as the playlist.
        outState.setClassLoader(PlaylistJson.class.getClassLoader());
    }

    public boolean hasAllPlaylistSongs() {
        // For example, a songCount of 25 with 20 ids loaded gives false, so savePlaylistChanges
        // loads more instead of sending.
        return (playlistJson.songCount == songIds.length);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void handlePopBackStack() {
        // Counts the fragments in the manager that holds the container fragment. Above two, one
        // back-stack entry is popped and every RewritePlaylistGenericFragment in the list is
        // refreshed; otherwise the activity closes with RESULT_OK.
        if (playlistContainerFragment.getFragmentManager().getFragments().size() > 2) {
            playlistContainerFragment.getFragmentManager().popBackStack();
            List<Fragment> fragments = playlistContainerFragment.getFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof RewritePlaylistGenericFragment) {
                    RewritePlaylistGenericFragment playlistGenericFragment = ((RewritePlaylistGenericFragment) fragment);
                    playlistGenericFragment.refreshView();
                }
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected DialogParams getDialogParams(DialogConfig dialogConfig) {
        DialogParams dialogParams = new DialogParams();
        // Each playlist dialog sets its own texts, and any other config falls back to the parent's
        // parameters.
        switch (dialogConfig) {
            case DIALOG_PLAYLIST_SAVE:
                dialogParams.title = getString(R.string.dialogTitleConfirmChanges);
                dialogParams.positiveButtonText = getString(R.string.dialogButtonContinue);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                dialogParams.message = getString(R.string.playlistSaveMsg);
                break;
            case DIALOG_PLAYLIST_REMOVE_SONG:
                dialogParams.title = getString(R.string.dialogTitleConfirmRemoval);
                dialogParams.message = getString(R.string.playlistSongRemoveMsg, removeSongJson.songTitle);
                dialogParams.positiveButtonText = getString(R.string.remove);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            case DIALOG_PLAYLIST_DELETE:
                // Only button labels are set for the delete dialog; its title and message keep
                // DialogParams' defaults.
                dialogParams.positiveButtonText = getString(R.string.deleteLower);
                dialogParams.negativeButtonText = getString(android.R.string.cancel);
                break;
            default:
                dialogParams = super.getDialogParams(dialogConfig);
                break;
        }
        return dialogParams;
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {

        // The request code is compared by identity with the enum constants. A delete result is
        // handled only here, an update result both here and by the parent, and anything else only
        // by the parent.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.DELETE_PLAYLIST) {
            onDeletePlaylistComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_PLAYLIST) {
            onUpdatePlaylistComplete(bundle);
            super.onReceivedBundle(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    private void onUpdatePlaylistComplete(Bundle bundle) {
        // Clears the flag set by both save paths; the bundle is not read here.
        isSavingPlaylist = false;
    }

    private void onDeletePlaylistComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = onCallComplete(bundle,false,false);

        // Only a SUCCESS result hides the progress dialog and closes the activity; on any other
        // result this method leaves the dialog as it is.
        if(resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            hideProgressDialog();
            finish();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // A request code of -42 returns before the DialogConfig lookup, because
        // values()[requestCode] would throw for a negative index.
        if (requestCode == -42) {
            return;
        }
        // Any other code is used as a DialogConfig ordinal, and codes not handled below go to the
        // parent.
        DialogConfig dialogConfig = DialogConfig.values()[requestCode];
        switch (dialogConfig) {
            case DIALOG_PLAYLIST_SAVE:
                savePlaylistChanges();
                break;
            case DIALOG_PLAYLIST_REMOVE_SONG:
                playlistGenericFragment.removeSong(removeSongJson);
                break;
            case DIALOG_PLAYLIST_DELETE:
                showProgressDialog(getString(R.string.requestDeletePlaylist));
                // The progress dialog shown first stays up until the DELETE_PLAYLIST result
                // reaches onDeletePlaylistComplete.
                RequestDispatcher.deletePlaylist(this, this.playlistJson.playlistId);
                break;
            default:
                super.onPositiveButtonClicked(requestCode);
                break;
        }
    }

    public void savePlaylistChanges() {
        // The flag and the progress dialog are set before the check, so they stay on while more
        // songs load. In that branch no update request is sent here.
        isSavingPlaylist = true;
        showProgressDialog(getString(R.string.playlistSaving, this.playlistJson.title));
        if (hasAllPlaylistSongs()) {
            RequestDispatcher.updatePlaylist(this, this.playlistJson.title, this.songIds, this.playlistJson.playlistId);
        } else {
            // The generic list fragment is asked first, then the name fragment; if neither is set,
            // nothing loads and the progress dialog stays up.
            if (playlistGenericFragment != null) {
                // Continue loading the songs
                playlistGenericFragment.loadMore();
            } else if (playlistNameFragment != null) {
                // Continue loading the songs
                playlistNameFragment.loadMore();
            }
        }
    }

    public void savePlaylistNameChange() {
        isSavingPlaylist = true;
        showProgressDialog(getString(R.string.playlistSaving, this.playlistJson.title));
        // Null is passed in place of the song ids, so a name change does not wait for all the
        // songs to load.
        RequestDispatcher.updatePlaylist(this, this.playlistJson.title, null, this.playlistJson.playlistId);
    }

    public void refreshFragment() {

    }

    /**
     * The negative and neutral buttons are empty overrides, so cancelling any dialog takes no
     * action in this activity.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
