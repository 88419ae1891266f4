/*
 * Binds the list_item_generic_text layout, a LinearLayout root containing a TextView and a divider
 * view. llBaseItem is not looked up by id but is the root itself, so getRoot and llBaseItem return
 * the same LinearLayout. Construction follows the usual path: inflate creates the tree and bind
 * resolves the two children, throwing a NullPointerException that names the first id it cannot
 * find.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ListItemGenericTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBaseItem;

  @NonNull
  public final TextView tvGenericText;

  @NonNull
  public final View viewDivider;

  private ListItemGenericTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBaseItem, @NonNull TextView tvGenericText,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.llBaseItem = llBaseItem;
    this.tvGenericText = tvGenericText;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGenericTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGenericTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_generic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGenericTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup happens here, so this step cannot trigger the missing-id exit; only the cast can
      // fail, with ClassCastException, on a root that is not a LinearLayout.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      // If tv_generic_text is absent, the block exits before view_divider is searched, so the
      // message names tv_generic_text even when both views are missing.
      id = R.id.tv_generic_text;
      TextView tvGenericText = rootView.findViewById(id);
      if (tvGenericText == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // The divider is held as a plain View, so a widget of any type carrying view_divider
      // satisfies this lookup.
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The same object goes in as both rootView and llBaseItem.
      return new ListItemGenericTextBinding((LinearLayout) rootView, llBaseItem, tvGenericText,
          viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
