/*
 * Inflates the list_item_horizontal_image layout, or wraps an existing view, and exposes its
 * LinearLayout root plus three children: an AsyncShapeableImageView and two plain TextViews.
 * Unlike the sibling bindings, no second field refers to the root; every public field is a child
 * found by ID. bind resolves the children in order and constructs the binding only when all three
 * are present.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncShapeableImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemHorizontalImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncShapeableImageView aivHorizontalItem;

  @NonNull
  public final TextView tvPrimaryField;

  @NonNull
  public final TextView tvSecondaryField;

  /**
   * Private, so instances are created only by bind once every child is known to exist.
   */
  private ListItemHorizontalImageBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncShapeableImageView aivHorizontalItem, @NonNull TextView tvPrimaryField,
      @NonNull TextView tvSecondaryField) {
    this.rootView = rootView;
    this.aivHorizontalItem = aivHorizontalItem;
    this.tvPrimaryField = tvPrimaryField;
    this.tvSecondaryField = tvSecondaryField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHorizontalImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHorizontalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the root view is returned instead of the parent. The
    // addView call below does the attaching and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_horizontal_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHorizontalImageBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the failure path can name the first view that was not found.
    int id;
    missingId: {
      // The lookup order (image, primary text, secondary text) decides which ID is reported when
      // several are missing.
      id = R.id.aiv_horizontal_item;
      AsyncShapeableImageView aivHorizontalItem = ViewBindings.findChildViewById(rootView, id);
      if (aivHorizontalItem == null) {
        break missingId;
      }

      id = R.id.tv_primary_field;
      TextView tvPrimaryField = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryField == null) {
        break missingId;
      }

      id = R.id.tv_secondary_field;
      TextView tvSecondaryField = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryField == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout, even though
      // all three children were found.
      return new ListItemHorizontalImageBinding((LinearLayout) rootView, aivHorizontalItem,
          tvPrimaryField, tvSecondaryField);
    }
    // Example: if tv_primary_field and tv_secondary_field are both missing, the break happens at
    // tv_primary_field, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
