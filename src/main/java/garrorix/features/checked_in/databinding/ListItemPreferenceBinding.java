/*
 * Binds a preference row: a LinearLayout root with a check box, a RelativeLayout, and title and
 * details text. All inflation passes through bind, which resolves the four children by id in order
 * and builds the binding only when every one is found.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemPreferenceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox cbPreference;

  /**
   * This is found by id as a descendant of the root, not taken from the root itself, which is a
   * LinearLayout.
   */
  public final RelativeLayout rlBaseItem;

  public final TextViewCustom tvPreferenceDetails;

  public final TextViewCustom tvPreferenceTitle;

  private ListItemPreferenceBinding(LinearLayout rootView, CheckBox cbPreference,
      RelativeLayout rlBaseItem, TextViewCustom tvPreferenceDetails,
      TextViewCustom tvPreferenceTitle) {
    this.rootView = rootView;
    this.cbPreference = cbPreference;
    this.rlBaseItem = rlBaseItem;
    this.tvPreferenceDetails = tvPreferenceDetails;
    this.tvPreferenceTitle = tvPreferenceTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemPreferenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemPreferenceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The list_item_preference layout must contain all four ids looked up below, or bind throws.
    View root = inflater.inflate(R.layout.list_item_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemPreferenceBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cb_preference;
      // findViewById searches the whole subtree, so the check box may sit inside rlBaseItem or
      // anywhere else below the root. If the id repeats, the first match in depth-first order
      // wins.
      CheckBox cbPreference = rootView.findViewById(id);
      if (cbPreference == null) {
        break missingId;
      }

      id = R.id.rl_base_item;
      RelativeLayout rlBaseItem = rootView.findViewById(id);
      if (rlBaseItem == null) {
        break missingId;
      }

      id = R.id.tv_preference_details;
      TextViewCustom tvPreferenceDetails = rootView.findViewById(id);
      if (tvPreferenceDetails == null) {
        break missingId;
      }

      id = R.id.tv_preference_title;
      TextViewCustom tvPreferenceTitle = rootView.findViewById(id);
      if (tvPreferenceTitle == null) {
        break missingId;
      }

      // The root is cast here, after all four lookups, so a wrong root type surfaces only once
      // every child has been found.
      return new ListItemPreferenceBinding((LinearLayout) rootView, cbPreference, rlBaseItem,
          tvPreferenceDetails, tvPreferenceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
