/*
 * Binds the list_item_location_widget layout to typed fields for its icon, address text, name text
 * and root container. Callers either inflate through one of the two overloads or pass an already
 * inflated view to bind. bind fills every field or throws an exception naming the first absent id.
 * The root view is stored twice: privately for getRoot and publicly as llBaseItem.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemLocationWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLocation;

  /**
   * Same object as rootView; bind does not look it up by id but casts it from the root it was
   * given.
   */
  @NonNull
  public final ConstraintLayout llBaseItem;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final TextView locationName;

  private ListItemLocationWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLocation, @NonNull ConstraintLayout llBaseItem,
      @NonNull TextView locationAddress, @NonNull TextView locationName) {
    this.rootView = rootView;
    this.ivLocation = ivLocation;
    this.llBaseItem = llBaseItem;
    this.locationAddress = locationAddress;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_location_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and id is set before each one, so a missing view produces an
      // exception carrying that view's resource name.
      id = R.id.iv_location;
      ImageView ivLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      // Taken from rootView directly because ViewBindings.findChildViewById searches the root's
      // children, not the root itself; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout llBaseItem = (ConstraintLayout) rootView;

      id = R.id.location_address;
      TextView locationAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      return new ListItemLocationWidgetBinding((ConstraintLayout) rootView, ivLocation, llBaseItem,
          locationAddress, locationName);
    }
    // Reached only through a break; turns the numeric id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
