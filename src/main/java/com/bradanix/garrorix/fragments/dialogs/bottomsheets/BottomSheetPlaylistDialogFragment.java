/*
 * Shows a bottom sheet of edit, rename and delete actions for one playlist. The playlist and the
 * edit flag come from the fragment arguments in onCreate, and setupDialog builds the views from
 * them. Edit and rename start RewriteCustomPlaylistActivity with the playlist in the intent, and
 * delete passes the playlist to the host activity and asks it for a confirm dialog. Each action
 * dismisses the sheet after it runs, and so does dragging the sheet until it is hidden.
 */
package com.bradanix.GarroRix.fragments.dialogs.bottomsheets;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCustomPlaylistActivity;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;
import com.bradanix.GarroRix.fragments.RewriteCustomPlaylistContainerFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetPlaylistDialogFragment extends BottomSheetDialogFragment {
    /**
     * Read from the arguments in onCreate. The click handlers read its playlistId and title, so
     * the arguments must hold a KEY_PLAYLIST entry before any option is tapped.
     */
    private PlaylistJson playlistJson;
    /**
     * Public, so a caller can set it directly. onCreate still overwrites it from the arguments,
     * and setupDialog reads it to show or hide the edit row.
     */
    public boolean showEditPlaylistOption = false;
    public static BottomSheetPlaylistDialogFragment newInstance() {
        BottomSheetPlaylistDialogFragment fragment = new BottomSheetPlaylistDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        // The Bundle is empty at this point, so getBoolean returns its default of false. A caller
        // that wants the edit row must put KEY_PLAYLIST_SHOW_EDIT into the arguments before
        // onCreate runs.
        fragment.showEditPlaylistOption = args.getBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their current values: playlistJson stays null and
        // the flag stays as it was.
        if(this.getArguments() != null) {
            playlistJson = this.getArguments().getParcelable(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST);
            showEditPlaylistOption = this.getArguments().getBoolean(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT);
        }
    }

    /**
     * Dismisses the fragment when the sheet is dragged fully hidden, so the dialog does not stay
     * open behind an invisible sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private LinearLayout editPlaylistLayout;
    private LinearLayout renamePlaylistLayout;
    private LinearLayout deletePlaylistLayout;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated with no parent and then handed to the dialog, which places it
        // inside its own bottom sheet container.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_playlist_dialog, null);
        dialog.setContentView(contentView);

        // The content view's parent is the sheet container inside a CoordinatorLayout, so its
        // layout params can be cast to CoordinatorLayout.LayoutParams to reach the sheet behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View)contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // The callback and the peek height are set only when the behavior really is a
        // BottomSheetBehavior. setPeekHeight takes pixels.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior)behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior)behavior).setPeekHeight(2000);
        }

        editPlaylistLayout = (LinearLayout)contentView.findViewById(R.id.ll_bottom_sheet_edit_playlist);
        // The edit row is GONE unless the flag read in onCreate is true. The rename and delete
        // rows are always shown.
        editPlaylistLayout.setVisibility((showEditPlaylistOption?View.VISIBLE:View.GONE));
        editPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a RewriteActivity, or this cast throws. When the fragment is
                // detached, getActivity returns null and the tap does nothing.
                RewriteActivity activity = (RewriteActivity)getActivity();
                if(activity != null) {
                    Intent intent = new Intent(activity, RewriteCustomPlaylistActivity.class);
                    // Opens the editor in EDIT_PLAYLIST mode, as a custom playlist with editing
                    // allowed, and passes the id, title and the whole playlist object.
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.EDIT_PLAYLIST.getId());
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID, playlistJson.playlistId);
                    intent.putExtra(RewritePlaylistGenericFragment.KEY_GENERIC_PLAYLIST_TYPE, RewritePlaylistGenericFragment.GenericPlaylistType.CUSTOM_PLAYLIST.getId());
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_NAME, playlistJson.title);
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST, playlistJson);
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_SHOW_EDIT, true);
                    // The result comes back with the PLAYLIST request code, and the sheet is
                    // dismissed right after the launch.
                    startActivityForResult(intent, ActivityRequestCode.PLAYLIST.getId());
                    dismiss();
                }
            }
        });

        renamePlaylistLayout = (LinearLayout)contentView.findViewById(R.id.ll_bottom_sheet_rename_playlist);
        renamePlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewriteActivity activity = (RewriteActivity)getActivity();
                if(activity != null) {
                    Intent intent = new Intent(activity, RewriteCustomPlaylistActivity.class);
                    // Same launch as the edit row, but in EDIT_NAME mode and without the generic
                    // playlist type or the show-edit extra.
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.EDIT_NAME.getId());
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_ID, playlistJson.playlistId);
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_NAME, playlistJson.title);
                    intent.putExtra(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST, playlistJson);
                    startActivityForResult(intent, ActivityRequestCode.PLAYLIST.getId());
                    dismiss();
                }
            }
        });

        deletePlaylistLayout = (LinearLayout)contentView.findViewById(R.id.ll_bottom_sheet_delete_playlist);
        deletePlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewriteActivity activity = (RewriteActivity)getActivity();
                if(activity != null) {
                    // The host keeps the playlist so that its handler for the
                    // DIALOG_PLAYLIST_DELETE button dialog knows which playlist to delete.
                    activity.playlistJson = playlistJson;
                    // The message string is formatted with the playlist title.
                    activity.showButtonDialog(DialogConfig.DIALOG_PLAYLIST_DELETE, getString(R.string.playlistDetailsDeleteTitle), getString(R.string.playlistDetailsDeleteMessage, playlistJson.title));
                    dismiss();
                }
            }
        });

    }
}
