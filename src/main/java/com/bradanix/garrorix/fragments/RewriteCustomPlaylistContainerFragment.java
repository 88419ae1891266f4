/*
 * Hosts one child screen of the custom playlist flow inside R.id.fl_custom_playlist_container.
 * updateView reads a view-type id from a bundle and maps it through CustomPlaylistViewType to a
 * child fragment. It also tells the hosting RewriteCustomPlaylistActivity whether to show its
 * playlist options button, then swaps the child in with a fragment transaction. refreshView passes
 * the refresh on to the other AblFragments in the same manager. The host must implement the
 * listener interface and, for updateView, be a RewriteCustomPlaylistActivity.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;

import java.util.List;

public class RewriteCustomPlaylistContainerFragment extends AblFragment {

    /**
     * Only the view-type key is read in this class. The other keys name entries in the same
     * bundle, which is handed to the chosen child's newInstance.
     */
    public static String KEY_CUSTOMPLAYLIST_VIEW_TYPE = "customPlaylistViewType";
    public static String KEY_PLAYLIST_VIEW_TYPE = "playlistViewType";
    public static String KEY_PLAYLIST_NAME = "playlistName";
    public static String KEY_PLAYLIST = "playlist";
    public static String KEY_PLAYLIST_ID = "playlistId";
    public static String KEY_MULTI_SELECT_SONG = "multiSelectSong";
    public static String KEY_PLAYLIST_SHOW_EDIT = "showEditPlaylist";
    public static String KEY_PLAYLIST_SORT_TYPE = "playlistSortType";
    public static String KEY_UPDATE_ACTION_BAR = "updateActionBar";

    private PlaylistJson playlistJson;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }
    // Define the events that the fragment will use to communicate
    public interface RewriteCustomPlaylistContainerFragmentListener extends IBaseFragmentListener {

    }

    /**************
     * Lifecycle
     *************/

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rewrite_custom_playlist_container, container, false);
        // Lets this fragment take part in the host's options-menu callbacks.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the listener interface fails at attach time with a RuntimeException.
        if(context instanceof RewriteCustomPlaylistContainerFragmentListener) {

            mFragmentListener = (RewriteCustomPlaylistContainerFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement RewriteCustomPlaylistContainerFragmentListener");
        }
    }


    /*************
     * Misc
     ************/


    public void updateView(Bundle bundle, boolean fromBackstack) {
        AblFragment fragment = null;

        if (bundle != null) {
            // A missing key reads as 0, which maps to NEW_NAME. A bundle holding exactly
            // Integer.MIN_VALUE + 1 skips the block, leaving fragment null so nothing is replaced.
            if (bundle.getInt(KEY_CUSTOMPLAYLIST_VIEW_TYPE) != Integer.MIN_VALUE + 1) {
                CustomPlaylistViewType customPlaylistViewType = CustomPlaylistViewType.getFromId(bundle.getInt(KEY_CUSTOMPLAYLIST_VIEW_TYPE));
                fragment = customPlaylistViewType.getFragment(bundle);
                // The cast throws ClassCastException if the host is any other activity.
                // invalidateOptionsMenu makes the host rebuild its menu with the new flag.
                RewriteCustomPlaylistActivity rewriteCustomPlaylistActivity = (RewriteCustomPlaylistActivity) getActivity();
                ((RewriteCustomPlaylistActivity) getActivity()).showPlaylistOptionsMenuButton = customPlaylistViewType.showEditOptionsButton();

                //update the ui
                rewriteCustomPlaylistActivity.invalidateOptionsMenu();
            }
        }

        if (fragment != null ) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // When fromBackstack is true the replace is not recorded, so Back will not return to
            // the previous child through this transaction.
            if (!fromBackstack) {
                fragmentTransaction.addToBackStack(fragment.toString());
            }
            // replace removes whatever child currently occupies the container.
            fragmentTransaction.replace(R.id.fl_custom_playlist_container, fragment);
            fragmentTransaction.commit();
        }
    }

    public enum CustomPlaylistViewType {
        NEW_NAME(0),
        EDIT_NAME(1),
        VIEW_PLAYLIST(2),
        EDIT_PLAYLIST(3),
        DELETE_PLAYLIST(4),
        SELECT_PLAYLIST(5),
        VIEW_PLAYLIST_LIST(6),
        MULTI_SELECT(7),
        /**
         * The fallback that getFromId returns for any id not listed above.
         */
        UNKNOWN(-1);

        private final int id;
        CustomPlaylistViewType (int id) {
            this.id = id;
        }
        public int getId() { return id; }

        /**
         * DELETE_PLAYLIST, VIEW_PLAYLIST_LIST and UNKNOWN return null, so updateView changes only
         * the options flag for them.
         */
        public AblFragment getFragment(Bundle bundle) {
            switch (this) {
                case NEW_NAME:
                case EDIT_NAME:
                    return RewriteCustomPlaylistNameFragment.newInstance(bundle);
                case VIEW_PLAYLIST:
                case EDIT_PLAYLIST:
                case MULTI_SELECT:
                    return RewritePlaylistGenericFragment.newInstance(bundle);
                case SELECT_PLAYLIST:
                    return RewritePlaylistListFragment.newInstance(bundle);
                default:
                    return null;
            }
        }

        public boolean showEditOptionsButton() {
            switch (this) {
                case VIEW_PLAYLIST:
                case SELECT_PLAYLIST:
                case VIEW_PLAYLIST_LIST:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Linear scan over the unique ids. For example, 6 gives VIEW_PLAYLIST_LIST and 9 gives
         * UNKNOWN.
         */
        public static CustomPlaylistViewType getFromId(int id) {
            for (CustomPlaylistViewType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Refresh the current view
     */
    @Override
    public void refreshView() {
        // This uses the manager this fragment belongs to, so every other AblFragment it holds is
        // refreshed.
        List<Fragment> fragmentList = getFragmentManager().getFragments();

        // Need to call refreshView on each fragment in the manager
        for (Fragment fragment : fragmentList) {
            // Skipping this fragment prevents refreshView from calling itself without end.
            if (fragment instanceof AblFragment && fragment != this) {
                ((AblFragment) fragment).refreshView();
            }
        }

    }
}
