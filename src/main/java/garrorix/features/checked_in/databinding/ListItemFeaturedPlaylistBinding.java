/*
 * Inflates the list_item_featured_playlist layout, or wraps an existing view, and exposes its
 * LinearLayout root, an image view and a text view as typed fields. bind checks the two children
 * in order and constructs the binding only when both exist. llFeaturedPlaylist is the root itself
 * rather than a child that was looked up.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncShapeableImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemFeaturedPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncShapeableImageView aivCover;

  @NonNull
  public final LinearLayout llFeaturedPlaylist;

  @NonNull
  public final TextViewCustom tvName;

  /**
   * Private, so a binding exists only after bind has found both children.
   */
  private ListItemFeaturedPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncShapeableImageView aivCover, @NonNull LinearLayout llFeaturedPlaylist,
      @NonNull TextViewCustom tvName) {
    this.rootView = rootView;
    this.aivCover = aivCover;
    this.llFeaturedPlaylist = llFeaturedPlaylist;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFeaturedPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFeaturedPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and attachToRoot false. The explicit
    // addView then attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_featured_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFeaturedPlaylistBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so that after a break it names the missing view for
    // the error message.
    int id;
    missingId: {
      id = R.id.aiv_cover;
      AsyncShapeableImageView aivCover = ViewBindings.findChildViewById(rootView, id);
      if (aivCover == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout llFeaturedPlaylist = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextViewCustom tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only when both the image and text lookups returned non-null.
      return new ListItemFeaturedPlaylistBinding((LinearLayout) rootView, aivCover,
          llFeaturedPlaylist, tvName);
    }
    // Example: in a layout lacking tv_name, the aiv_cover lookup passes and the tv_name lookup
    // breaks. The NullPointerException message then ends with the resource name of tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
