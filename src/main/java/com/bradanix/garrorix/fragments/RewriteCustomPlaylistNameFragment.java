/*
 * Lets the user rename an existing playlist or name a new one, with Save and Cancel buttons placed
 * in the action bar. The arguments passed to newInstance supply the original name, playlist id,
 * playlist object and view mode, which onCreateView reads once. refreshView rebuilds the toolbar
 * on every resume. Save either hands the edited playlist to the hosting
 * RewriteCustomPlaylistActivity (edit-name mode) or sends a create request. Request results come
 * back through onReceivedBundle, routed by request code. While the activity is saving and still
 * lacks songs, fetched pages are appended and further pages of 300 are requested until it reports
 * that all songs are present.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

public class RewriteCustomPlaylistNameFragment extends AblFragment {

    private AMITextFieldLayout playlistNameField;
    /**
     * Name passed in the arguments. Save stays disabled while the field equals it, and when it is
     * non-null onResume focuses the field and opens the keyboard.
     */
    private String originalName;
    private Button saveButton;
    private Button cancelButton;

    private PlaylistJson playlistJson;
    /**
     * Keeps Constant.NULL_NUMBER unless the arguments carry a different id; it is the id sent with
     * every page request in loadMore.
     */
    private int playlistId = Constant.NULL_NUMBER;
    private RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType viewType;
    /**
     * 1-based page counter for fetchPlaylistDetails. Page 1 replaces playlistJson and later pages
     * append to its songs; loadMore increments it before each request.
     */
    private int page = 1;

    public RewriteCustomPlaylistNameFragment() {
    }

    private IBaseFragmentListener getFragmentListener() {
        // Set in onAttach, so it is only usable between attach and detach.
        return mFragmentListener;
    }

    /**
     * The extras bundle should carry the RewriteCustomPlaylistContainerFragment keys that
     * onCreateView reads.
     */
    public static RewriteCustomPlaylistNameFragment newInstance(Bundle extras) {
        RewriteCustomPlaylistNameFragment fragment = new RewriteCustomPlaylistNameFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rewrite_custom_playlist_manage, container, false);

        playlistNameField = (AMITextFieldLayout) v.findViewById(R.id.text_input_playlist_name);
        playlistNameField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout textField, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout textField, CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(AMITextFieldLayout textField, Editable s) {
                String currentText = s.toString();
                if (saveButton != null) {
                    // Save is enabled only for a non-empty name that differs from the original.
                    // With original "Road", retyping "Road" keeps it disabled and "Road2" enables
                    // it. With no original name, equals(null) is false, so any non-empty text
                    // enables it. saveButton is null until the first refreshView.
                    saveButton.setEnabled(s.length() > 0 && !currentText.equals(originalName));
                }
            }
        });
        if (getArguments() != null) {
            String playlistName = getArguments().getString(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_NAME);
            if (playlistName != null) {
                originalName = playlistName;
                // Setting the text fires the listener above, but saveButton is still null here, so
                // the button is unaffected.
                playlistNameField.editText.setText(playlistName);
                playlistNameField.editText.requestFocus();
            }else {
                // With no name to edit, the root view itself is made focusable in touch mode so it
                // can take focus.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }

            // getInt gives 0 for a missing key, and that 0 is kept unless it equals
            // Constant.NULL_NUMBER.
            if(getArguments().getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID) != Constant.NULL_NUMBER)
                playlistId = getArguments().getInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID);

            if(getArguments().getParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST) != null) {
                playlistJson = getArguments().getParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST);
            }

            // A missing view-type key reads as 0, and that 0 is what getFromId receives.
            viewType = RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.getFromId(getArguments().getInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView recreates the Save button disabled, so after any resume Save stays off until
        // the text changes again.
        refreshView();
        if (originalName != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus and the soft keyboard are requested 100 ms later, posted on the field, rather
            // than directly inside onResume.
            playlistNameField.editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playlistNameField.editText.requestFocus();
                    imm.showSoftInput(playlistNameField.editText, 0);
                }
            }, 100);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IBaseFragmentListener) {
            mFragmentListener = (IBaseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IBaseFragmentListener");
        }
    }

    /**
     * Edit-name mode writes the typed title into the same playlistJson object the fragment holds,
     * because the activity's field now points to it. It sends no song ids and leaves the save to
     * the activity. Other modes create a playlist, and that result arrives as CREATE_PLAYLIST.
     */
    public void savePlaylist(){
        String playlistName = playlistNameField.getText().toString();
        if (viewType == RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.EDIT_NAME) {
            RewriteCustomPlaylistActivity activity = ((RewriteCustomPlaylistActivity)getActivity());
            activity.playlistJson = playlistJson;
            activity.songIds = null;
            activity.playlistNameFragment = this;
            activity.playlistJson.title = playlistName;
            activity.savePlaylistNameChange();
        }else {
            getFragmentListener().showProgressDialog(getString(R.string.requestCreatePlaylist));
            RequestDispatcher.createPlaylist(getActivity(), playlistName);
        }
    }

    @Override
    public void onReceivedBundle(Bundle extras) {
        // Codes not handled here fall through to the base class.
        if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.CREATE_PLAYLIST) {
            onCreatePlaylistComplete(extras);
        } else if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_PLAYLIST) {
            onUpdatePlaylistComplete(extras);
        } else if (extras.getSerializable("requestCode") == RequestDispatcher.RequestCode.FETCH_PLAYLIST_DETAILS) {
            onFetchPlaylistDetailsComplete(extras);
        }else {
            super.onReceivedBundle(extras);
        }
    }

    private void onFetchPlaylistDetailsComplete(Bundle extras) {
        Response response = extras.getParcelable("result");
        PlaylistJson resultPlaylistJson = (PlaylistJson) response.getResult();
        // A null result is ignored, leaving playlistJson and the activity untouched.
        if (resultPlaylistJson != null) {
            if(page == 1) {
                playlistJson = resultPlaylistJson;
                // Reapplies the typed name so the fetched playlist's stored title does not replace
                // the user's edit.
                playlistJson.title = playlistNameField.getText().toString();
            }
            else {
                playlistJson.songs.addAll(resultPlaylistJson.songs);
            }

            RewriteCustomPlaylistActivity activity = ((RewriteCustomPlaylistActivity) getActivity());
            activity.playlistJson = playlistJson;
            // Every page rebuilds the full id array from all songs gathered so far.
            activity.songIds = getSongIds();
            // Paging continues only while the activity is saving. It saves once
            // hasAllPlaylistSongs is true and otherwise fetches the next page.
            if(activity.isSavingPlaylist) {
                if(activity.hasAllPlaylistSongs()) {
                    activity.savePlaylistChanges();
                }
                else {
                    loadMore();
                }
            }
        }
    }

    private void onUpdatePlaylistComplete(Bundle extras) {
        // Update and create completions are handled the same way. On success the activity finishes
        // with RESULT_OK; on failure an error dialog is shown and the progress dialog is hidden.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_ERROR);
            getFragmentListener().hideProgressDialog();
        }
    }

    private void onCreatePlaylistComplete(Bundle extras) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(extras, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else {
            getFragmentListener().showButtonDialog(DialogConfig.DIALOG_ERROR);
            getFragmentListener().hideProgressDialog();
        }
    }

    @Override
    public void refreshView() {
        // Inflated with no parent; displayActionBarCustomView then attaches it to the action bar.
        View v = getLayoutInflater().inflate(R.layout.toolbar_save_cancel, null);
        cancelButton = v.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideKeyboard(v);
                getActivity().setResult(Activity.RESULT_OK);
                ((Activity)getActivity()).finish();
            }
        });

        saveButton = (Button) v.findViewById(R.id.button_save);
        // Starts disabled until afterTextChanged sees a valid, changed name.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePlaylist();
                Util.hideKeyboard(v);
            }
        });

        displayActionBarCustomView(v);

        ((RewriteCustomPlaylistActivity) getActivity()).updateToolbarHeight(true);
    }

    /**
     * Keeps the song order of playlistJson.songs; an empty list gives a zero-length array. Needs
     * playlistJson and its songs list to be non-null.
     */
    public int[] getSongIds() {
        ArrayList<SongJson> songs = playlistJson.songs;
        int[] songIds = new int[songs.size()];

        int index = 0;
        for(SongJson song: songs) {
            songIds[index] = song.id;
            index++;
        }

        return songIds;
    }

    public void loadMore() {
        // Because page is incremented first, the first call fetches page 2. Songs are sorted by
        // track order, ascending, 300 per page.
        page++;
        RequestDispatcher.fetchPlaylistDetails(getContext(), playlistId, RewritePlaylistGenericFragment.PlaylistSortType.TRACK_ORDER.getSortString(), "ascending", page, 300);
    }
}
