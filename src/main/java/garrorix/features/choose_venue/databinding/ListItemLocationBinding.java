/*
 * Binds one location list row. inflate() builds the row from its layout resource, and bind()
 * collects the bonus icon, the two favorite icons and their container, the distance text, and the
 * custom name and address texts. The row root itself fills both the private root field and
 * llBaseItem. Every looked-up view is required, and the first one missing aborts binding with a
 * NullPointerException naming its resource.
 */
package garrorix.features.choose_venue.databinding;

import garrorix.features.choose_venue.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBonusIndicator;

  @NonNull
  public final ImageView ivLocationDetailsFavoriteNo;

  @NonNull
  public final ImageView ivLocationDetailsFavoriteYes;

  /**
   * This is the same view object as rootView, exposed publicly as a LinearLayout.
   */
  @NonNull
  public final LinearLayout llBaseItem;

  @NonNull
  public final LinearLayout llLocationDetailsFavorite;

  @NonNull
  public final TextView tvLocationListItemDistance;

  @NonNull
  public final TextViewCustom tvLocationListItemWidgetAddress;

  @NonNull
  public final TextViewCustom tvLocationListItemWidgetName;

  private ListItemLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBonusIndicator, @NonNull ImageView ivLocationDetailsFavoriteNo,
      @NonNull ImageView ivLocationDetailsFavoriteYes, @NonNull LinearLayout llBaseItem,
      @NonNull LinearLayout llLocationDetailsFavorite,
      @NonNull TextView tvLocationListItemDistance,
      @NonNull TextViewCustom tvLocationListItemWidgetAddress,
      @NonNull TextViewCustom tvLocationListItemWidgetName) {
    this.rootView = rootView;
    this.ivBonusIndicator = ivBonusIndicator;
    this.ivLocationDetailsFavoriteNo = ivLocationDetailsFavoriteNo;
    this.ivLocationDetailsFavoriteYes = ivLocationDetailsFavoriteYes;
    this.llBaseItem = llBaseItem;
    this.llLocationDetailsFavorite = llLocationDetailsFavorite;
    this.tvLocationListItemDistance = tvLocationListItemDistance;
    this.tvLocationListItemWidgetAddress = tvLocationListItemWidgetAddress;
    this.tvLocationListItemWidgetName = tvLocationListItemWidgetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the row detached even when a parent is given.
    // attachToParent decides whether addView runs, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. id is assigned before each search, so
    // it names the view that was missing.
    missingId: {
      id = R.id.iv_bonus_indicator;
      ImageView ivBonusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivBonusIndicator == null) {
        break missingId;
      }

      id = R.id.iv_location_details_favorite_no;
      ImageView ivLocationDetailsFavoriteNo = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationDetailsFavoriteNo == null) {
        break missingId;
      }

      id = R.id.iv_location_details_favorite_yes;
      ImageView ivLocationDetailsFavoriteYes = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationDetailsFavoriteYes == null) {
        break missingId;
      }

      // This view is taken by cast rather than lookup, because findChildViewById searches the
      // root's children and would not match the root itself. A root that is not a LinearLayout
      // throws a ClassCastException here.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      // Example: if the three image lookups succeed but ll_location_details_favorite is absent, id
      // holds that id at the break and the message names it. The text lookups below never run.
      id = R.id.ll_location_details_favorite;
      LinearLayout llLocationDetailsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llLocationDetailsFavorite == null) {
        break missingId;
      }

      id = R.id.tv_location_list_item_distance;
      TextView tvLocationListItemDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationListItemDistance == null) {
        break missingId;
      }

      id = R.id.tv_location_list_item_widget_address;
      TextViewCustom tvLocationListItemWidgetAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationListItemWidgetAddress == null) {
        break missingId;
      }

      id = R.id.tv_location_list_item_widget_name;
      TextViewCustom tvLocationListItemWidgetName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationListItemWidgetName == null) {
        break missingId;
      }

      return new ListItemLocationBinding((LinearLayout) rootView, ivBonusIndicator,
          ivLocationDetailsFavoriteNo, ivLocationDetailsFavoriteYes, llBaseItem,
          llLocationDetailsFavorite, tvLocationListItemDistance, tvLocationListItemWidgetAddress,
          tvLocationListItemWidgetName);
    }
    // getResourceName gives the full resource name for the stored id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
