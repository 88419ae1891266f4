/*
 * Binds the row that offers a new playlist: a LinearLayout root holding an image and one text
 * view. Inflation goes through bind, which finds the image and text by id, reuses the root as
 * llNewPlaylist, and throws a NullPointerException naming the first child it cannot find.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemNewPlaylistBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView aivPlaylist;

  public final LinearLayout llNewPlaylist;

  public final TextViewCustom tvTextListItem;

  private ListItemNewPlaylistBinding(LinearLayout rootView, ImageView aivPlaylist,
      LinearLayout llNewPlaylist, TextViewCustom tvTextListItem) {
    this.rootView = rootView;
    this.aivPlaylist = aivPlaylist;
    this.llNewPlaylist = llNewPlaylist;
    this.tvTextListItem = tvTextListItem;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemNewPlaylistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemNewPlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_new_playlist, parent, false);
    // The row is added only after inflation, and only when asked. With the single-argument
    // inflate, the row has no parent and gets no layout parameters from one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemNewPlaylistBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.aiv_playlist;
      ImageView aivPlaylist = rootView.findViewById(id);
      if (aivPlaylist == null) {
        break missingId;
      }

      // The root itself fills llNewPlaylist, so this cast throws ClassCastException, before the
      // text lookup runs, if the root is not a LinearLayout.
      LinearLayout llNewPlaylist = (LinearLayout) rootView;

      id = R.id.tv_text_list_item;
      TextViewCustom tvTextListItem = rootView.findViewById(id);
      if (tvTextListItem == null) {
        break missingId;
      }

      return new ListItemNewPlaylistBinding((LinearLayout) rootView, aivPlaylist, llNewPlaylist,
          tvTextListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
