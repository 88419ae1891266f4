/*
 * Inflates the list_item_artist layout, or wraps an existing view, and resolves the root
 * LinearLayout and four child views into public fields. Both inflate overloads end in bind, which
 * constructs the binding only after every lookup succeeds, so no field is null. llBaseItem and the
 * private root are the same LinearLayout object.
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

public final class ListItemArtistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncShapeableImageView aivArtistListItemAlbum;

  @NonNull
  public final LinearLayout llBaseItem;

  @NonNull
  public final TextViewCustom tvArtistListItemCount;

  @NonNull
  public final TextViewCustom tvArtistListItemName;

  @NonNull
  public final TextViewCustom tvArtistListItemRank;

  /**
   * Private, so instances come only from bind after all required views have been found.
   */
  private ListItemArtistBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncShapeableImageView aivArtistListItemAlbum, @NonNull LinearLayout llBaseItem,
      @NonNull TextViewCustom tvArtistListItemCount, @NonNull TextViewCustom tvArtistListItemName,
      @NonNull TextViewCustom tvArtistListItemRank) {
    this.rootView = rootView;
    this.aivArtistListItemAlbum = aivArtistListItemAlbum;
    this.llBaseItem = llBaseItem;
    this.tvArtistListItemCount = tvArtistListItemCount;
    this.tvArtistListItemName = tvArtistListItemName;
    this.tvArtistListItemRank = tvArtistListItemRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot set to false, so it only supplies layout params.
    // Attaching happens through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemArtistBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the view that was not found. The block's normal exit is the return,
    // so the code after the block runs only on failure.
    missingId: {
      id = R.id.aiv_artist_list_item_album;
      AsyncShapeableImageView aivArtistListItemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (aivArtistListItemAlbum == null) {
        break missingId;
      }

      // llBaseItem needs no lookup because it is the root itself. This cast runs after the image
      // lookup, so a root that is not a LinearLayout throws ClassCastException before the text
      // views are checked.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      id = R.id.tv_artist_list_item_count;
      TextViewCustom tvArtistListItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistListItemCount == null) {
        break missingId;
      }

      id = R.id.tv_artist_list_item_name;
      TextViewCustom tvArtistListItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistListItemName == null) {
        break missingId;
      }

      id = R.id.tv_artist_list_item_rank;
      TextViewCustom tvArtistListItemRank = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistListItemRank == null) {
        break missingId;
      }

      // rootView and llBaseItem are passed as the same object.
      return new ListItemArtistBinding((LinearLayout) rootView, aivArtistListItemAlbum, llBaseItem,
          tvArtistListItemCount, tvArtistListItemName, tvArtistListItemRank);
    }
    // Example: if tv_artist_list_item_rank is absent, the image, count and name lookups succeed,
    // the rank lookup breaks, and getResourceName gives that ID's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
