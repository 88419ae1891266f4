/*
 * Inflates the list_item_playlist layout, or wraps an existing view, and keeps typed references to
 * its root, a single image view, four corner image views, a nested LinearLayout and a text view.
 * bind resolves the image views first, then reuses the root as llBaseItem, then finds the nested
 * layout and the text view. It constructs the binding only when all seven lookups succeed. Each
 * inflate overload goes through bind, so every public field of a returned binding is non-null.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivPlaylist;

  /**
   * bind requires each of the four corner image views separately, so a layout lacking any one of
   * them fails even when aivPlaylist is present.
   */
  @NonNull
  public final AsyncImageView aivPlaylistImageBottomLeft;

  @NonNull
  public final AsyncImageView aivPlaylistImageBottomRight;

  @NonNull
  public final AsyncImageView aivPlaylistImageTopLeft;

  @NonNull
  public final AsyncImageView aivPlaylistImageTopRight;

  /**
   * The same object as the private root, not a separate child.
   */
  @NonNull
  public final LinearLayout llBaseItem;

  /**
   * A child LinearLayout found by ID, distinct from the root.
   */
  @NonNull
  public final LinearLayout llPlaylistMultipleImage;

  @NonNull
  public final TextViewCustom tvText;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ListItemPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivPlaylist,
      @NonNull AsyncImageView aivPlaylistImageBottomLeft,
      @NonNull AsyncImageView aivPlaylistImageBottomRight,
      @NonNull AsyncImageView aivPlaylistImageTopLeft,
      @NonNull AsyncImageView aivPlaylistImageTopRight, @NonNull LinearLayout llBaseItem,
      @NonNull LinearLayout llPlaylistMultipleImage, @NonNull TextViewCustom tvText) {
    this.rootView = rootView;
    this.aivPlaylist = aivPlaylist;
    this.aivPlaylistImageBottomLeft = aivPlaylistImageBottomLeft;
    this.aivPlaylistImageBottomRight = aivPlaylistImageBottomRight;
    this.aivPlaylistImageTopLeft = aivPlaylistImageTopLeft;
    this.aivPlaylistImageTopRight = aivPlaylistImageTopRight;
    this.llBaseItem = llBaseItem;
    this.llPlaylistMultipleImage = llPlaylistMultipleImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false. The explicit addView
    // attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlaylistBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still names the lookup that
    // failed.
    int id;
    // Seven lookups run in a fixed order, and the first one that returns null breaks out. The code
    // after the block runs only on that failure path.
    missingId: {
      id = R.id.aiv_playlist;
      AsyncImageView aivPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (aivPlaylist == null) {
        break missingId;
      }

      id = R.id.aiv_playlist_image_bottom_left;
      AsyncImageView aivPlaylistImageBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (aivPlaylistImageBottomLeft == null) {
        break missingId;
      }

      id = R.id.aiv_playlist_image_bottom_right;
      AsyncImageView aivPlaylistImageBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (aivPlaylistImageBottomRight == null) {
        break missingId;
      }

      id = R.id.aiv_playlist_image_top_left;
      AsyncImageView aivPlaylistImageTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (aivPlaylistImageTopLeft == null) {
        break missingId;
      }

      id = R.id.aiv_playlist_image_top_right;
      AsyncImageView aivPlaylistImageTopRight = ViewBindings.findChildViewById(rootView, id);
      if (aivPlaylistImageTopRight == null) {
        break missingId;
      }

      // The root doubles as llBaseItem, so there is no lookup here. The cast throws
      // ClassCastException if the root is not a LinearLayout, but only after the five image
      // lookups have passed.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      id = R.id.ll_playlist_multiple_image;
      LinearLayout llPlaylistMultipleImage = ViewBindings.findChildViewById(rootView, id);
      if (llPlaylistMultipleImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextViewCustom tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root appears twice in these arguments: once as rootView and once, already cast, as
      // llBaseItem.
      return new ListItemPlaylistBinding((LinearLayout) rootView, aivPlaylist,
          aivPlaylistImageBottomLeft, aivPlaylistImageBottomRight, aivPlaylistImageTopLeft,
          aivPlaylistImageTopRight, llBaseItem, llPlaylistMultipleImage, tvText);
    }
    // Example: if aiv_playlist_image_top_left and tv_text are both absent, the first three lookups
    // succeed and the fourth breaks. Only aiv_playlist_image_top_left then appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
