/*
 * Inflates or wraps the item list card layout and gives typed references to its card, banner
 * image, item list and two text views, so callers skip repeated view lookups. Both inflate
 * overloads end in bind, which is the only caller of the private constructor. bind checks each
 * required child in a fixed order and throws on the first one that is absent. An instance holds
 * nothing beyond these final view references, and the card field and the root are one object.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentItemListCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView. bind takes it by casting the root rather than searching for it, so
   * this reference can never be reported missing.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AsyncImageView ivBanner;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvListName;

  @NonNull
  public final TextView tvViewAll;

  private FragmentItemListCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AsyncImageView ivBanner, @NonNull RecyclerView rvItems,
      @NonNull TextView tvListName, @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivBanner = ivBanner;
    this.rvItems = rvItems;
    this.tvListName = tvListName;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching is done separately below, so the view handed to bind is
    // always the inflated card and not the parent.
    View root = inflater.inflate(R.layout.fragment_item_list_card, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CardView cardView = (CardView) rootView;

    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view. For example, if iv_banner is found but rv_items is not, the exception names
    // rv_items and the last two IDs are never searched.
    missingId: {
      id = R.id.iv_banner;
      AsyncImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_list_name;
      TextView tvListName = ViewBindings.findChildViewById(rootView, id);
      if (tvListName == null) {
        break missingId;
      }

      id = R.id.tv_view_all;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both rootView and cardView with the same view.
      return new FragmentItemListCardBinding((CardView) rootView, cardView, ivBanner, rvItems,
          tvListName, tvViewAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
