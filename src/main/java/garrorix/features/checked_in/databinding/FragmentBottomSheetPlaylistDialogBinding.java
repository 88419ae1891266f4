/*
 * Binds the playlist bottom-sheet dialog layout, whose NestedScrollView root holds three buttons,
 * four divider views, a header Group, two header text views and a RecyclerView. inflate loads
 * R.layout.fragment_bottom_sheet_playlist_dialog and passes the root to bind. bind resolves the
 * eleven children by id in a fixed order, then returns a binding whose twelve public fields are
 * all non-null, or throws naming the first id not found. fragmentBottomSheetPlaylist is the root
 * itself, so it and getRoot refer to one view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomSheetPlaylistDialogBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button bspBtnDelete;

  @NonNull
  public final Button bspBtnEdit;

  @NonNull
  public final Button bspBtnRename;

  @NonNull
  public final View bspDividerDelete;

  @NonNull
  public final View bspDividerEdit;

  @NonNull
  public final View bspDividerHeader;

  @NonNull
  public final View bspDividerSort;

  @NonNull
  public final Group bspHeaderGroup;

  /**
   * Not a child lookup: bind fills this with the root cast to NestedScrollView, so it is the same
   * view getRoot returns.
   */
  @NonNull
  public final NestedScrollView fragmentBottomSheetPlaylist;

  @NonNull
  public final TextView playlistHeaderSubtitle;

  @NonNull
  public final TextView playlistHeaderTitle;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentBottomSheetPlaylistDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull Button bspBtnDelete, @NonNull Button bspBtnEdit, @NonNull Button bspBtnRename,
      @NonNull View bspDividerDelete, @NonNull View bspDividerEdit, @NonNull View bspDividerHeader,
      @NonNull View bspDividerSort, @NonNull Group bspHeaderGroup,
      @NonNull NestedScrollView fragmentBottomSheetPlaylist,
      @NonNull TextView playlistHeaderSubtitle, @NonNull TextView playlistHeaderTitle,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.bspBtnDelete = bspBtnDelete;
    this.bspBtnEdit = bspBtnEdit;
    this.bspBtnRename = bspBtnRename;
    this.bspDividerDelete = bspDividerDelete;
    this.bspDividerEdit = bspDividerEdit;
    this.bspDividerHeader = bspDividerHeader;
    this.bspDividerSort = bspDividerSort;
    this.bspHeaderGroup = bspHeaderGroup;
    this.fragmentBottomSheetPlaylist = fragmentBottomSheetPlaylist;
    this.playlistHeaderSubtitle = playlistHeaderSubtitle;
    this.playlistHeaderTitle = playlistHeaderTitle;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetPlaylistDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetPlaylistDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the method always gets the layout's root back. The parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_playlist_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetPlaylistDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bsp_btn_delete;
      Button bspBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (bspBtnDelete == null) {
        break missingId;
      }

      id = R.id.bsp_btn_edit;
      Button bspBtnEdit = ViewBindings.findChildViewById(rootView, id);
      if (bspBtnEdit == null) {
        break missingId;
      }

      id = R.id.bsp_btn_rename;
      Button bspBtnRename = ViewBindings.findChildViewById(rootView, id);
      if (bspBtnRename == null) {
        break missingId;
      }

      // The R.id constants must match the layout ids exactly as written, including the mixed snake
      // and camel case used by these divider, group and header ids.
      id = R.id.bsp_dividerDelete;
      View bspDividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (bspDividerDelete == null) {
        break missingId;
      }

      id = R.id.bsp_dividerEdit;
      View bspDividerEdit = ViewBindings.findChildViewById(rootView, id);
      if (bspDividerEdit == null) {
        break missingId;
      }

      id = R.id.bsp_dividerHeader;
      View bspDividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (bspDividerHeader == null) {
        break missingId;
      }

      id = R.id.bsp_dividerSort;
      View bspDividerSort = ViewBindings.findChildViewById(rootView, id);
      if (bspDividerSort == null) {
        break missingId;
      }

      id = R.id.bsp_headerGroup;
      Group bspHeaderGroup = ViewBindings.findChildViewById(rootView, id);
      if (bspHeaderGroup == null) {
        break missingId;
      }

      // Aliases the root rather than searching, because findChildViewById does not match the root
      // view itself. No id is assigned here, so the later lookups still report their own ids on
      // failure.
      NestedScrollView fragmentBottomSheetPlaylist = (NestedScrollView) rootView;

      id = R.id.playlistHeaderSubtitle;
      TextView playlistHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.playlistHeaderTitle;
      TextView playlistHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistHeaderTitle == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // Requires the layout's top view to be a NestedScrollView, or the cast throws
      // ClassCastException.
      return new FragmentBottomSheetPlaylistDialogBinding((NestedScrollView) rootView, bspBtnDelete,
          bspBtnEdit, bspBtnRename, bspDividerDelete, bspDividerEdit, bspDividerHeader,
          bspDividerSort, bspHeaderGroup, fragmentBottomSheetPlaylist, playlistHeaderSubtitle,
          playlistHeaderTitle, rvItems);
    }
    // Reached only through a break, so id names the earliest failed lookup. If both bsp_btn_edit
    // and rv_items were missing, the message names bsp_btn_edit, because bsp_btn_delete is checked
    // first and then bsp_btn_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
