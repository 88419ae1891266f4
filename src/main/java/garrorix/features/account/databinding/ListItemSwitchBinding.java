/*
 * Gives typed access to the views of the switch list item layout, so callers can reach the root,
 * the Switch and the label text without repeated lookups. inflate builds the layout and passes its
 * root to bind. bind finds each required child by id and either returns a binding or throws an
 * exception naming the first id it could not find. The root view is stored twice, as rootView and
 * as llBaseItem, and both point at the same ConstraintLayout.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.Switch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llBaseItem;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView tvLabel;

  private ListItemSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llBaseItem, @NonNull Switch switchView, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.llBaseItem = llBaseItem;
    this.switchView = switchView;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can apply its layout params, and attachment
    // happens below; if attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The root itself is the base item, so this cast throws ClassCastException when the layout
      // root is not a ConstraintLayout.
      ConstraintLayout llBaseItem = (ConstraintLayout) rootView;

      id = R.id.switch_view;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      return new ListItemSwitchBinding((ConstraintLayout) rootView, llBaseItem, switchView,
          tvLabel);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
