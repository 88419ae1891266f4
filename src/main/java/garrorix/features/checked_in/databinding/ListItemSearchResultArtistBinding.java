/*
 * Inflates the list_item_search_result_artist layout, or wraps an existing view, and exposes its
 * LinearLayout root both privately and as llBaseItem, plus one TextView found by ID. bind needs
 * only that single child, so its ID is the only one that can appear in the error message.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSearchResultArtistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBaseItem;

  @NonNull
  public final TextView tvArtistListItemName;

  private ListItemSearchResultArtistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBaseItem, @NonNull TextView tvArtistListItemName) {
    this.rootView = rootView;
    this.llBaseItem = llBaseItem;
    this.tvArtistListItemName = tvArtistListItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchResultArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchResultArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the parent only provides layout params.
    // addView then attaches the root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_search_result_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchResultArtistBinding bind(@NonNull View rootView) {
    // Assigned before the only break, so it is definitely assigned when the failure path reads it.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if the text view exists.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      id = R.id.tv_artist_list_item_name;
      TextView tvArtistListItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistListItemName == null) {
        break missingId;
      }

      return new ListItemSearchResultArtistBinding((LinearLayout) rootView, llBaseItem,
          tvArtistListItemName);
    }
    // This local String reuses the label's name without a clash, because labels and variables live
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
