package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.databinding.WidgetFundsBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_account.xml.
 */
public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final WidgetFundsBinding widgetFunds;

  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAccount,
      @NonNull RecyclerView rvItems, @NonNull WidgetFundsBinding widgetFunds) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.rvItems = rvItems;
    this.widgetFunds = widgetFunds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view tree defined in fragment_account.xml and binds each element with a new
   * instance of {@link FragmentAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_account.xml and binds each element with a new
   * instance of {@link FragmentAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent still provides layout params. A true attachToParent with a
    // null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentAccountBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View view) {
    int id;
    // id is updated before every lookup, so the exception below names the first view that is
    // missing.
    missingId: {
      // The root itself serves as llAccount. A root that is not a LinearLayout fails with
      // ClassCastException before any lookup.
      LinearLayout llAccount = (LinearLayout) view;

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(view, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.widget_funds;
      // Looked up as a plain View because it is wrapped by its own binding below.
      View widgetFunds = ViewBindings.findChildViewById(view, id);
      if (widgetFunds == null) {
        break missingId;
      }
      // The widget_funds subtree is reached through this nested binding, not as a direct field
      // view.
      WidgetFundsBinding binding_widgetFunds = WidgetFundsBinding.bind(widgetFunds);

      return new FragmentAccountBinding((LinearLayout) view, llAccount, rvItems,
          binding_widgetFunds);
    }
    // Reached only through a break, with id set to the missing view.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
