package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_account_settings.xml.
 */
public final class FragmentAccountSettingsBinding implements ViewBinding {
  /**
   * Unlike the other account screens, the root here is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Both switch rows reuse the same item layout and are told apart only by their ids.
   */
  @NonNull
  public final ListItemSwitchBinding switchPurchase;

  @NonNull
  public final ListItemSwitchBinding switchTheme;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvPreferences;

  @NonNull
  public final View viewDivider;

  private FragmentAccountSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvItems, @NonNull ListItemSwitchBinding switchPurchase,
      @NonNull ListItemSwitchBinding switchTheme, @NonNull TextView tvNotification,
      @NonNull TextView tvPreferences, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.switchPurchase = switchPurchase;
    this.switchTheme = switchTheme;
    this.tvNotification = tvNotification;
    this.tvPreferences = tvPreferences;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view tree defined in fragment_account_settings.xml and binds each element with a
   * new instance of {@link FragmentAccountSettingsBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_account_settings.xml and binds each element with a
   * new instance of {@link FragmentAccountSettingsBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentAccountSettingsBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentAccountSettingsBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // rv_items is resolved inside this view tree only, so the same id in other layouts does not
      // conflict.
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(view, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.switch_purchase;
      // Found as a plain View and then wrapped in ListItemSwitchBinding.
      View switchPurchase = ViewBindings.findChildViewById(view, id);
      if (switchPurchase == null) {
        break missingId;
      }
      // Binding happens right after the null check, so a missing switch row breaks out before the
      // nested bind is tried.
      ListItemSwitchBinding binding_switchPurchase = ListItemSwitchBinding.bind(switchPurchase);

      id = R.id.switch_theme;
      View switchTheme = ViewBindings.findChildViewById(view, id);
      if (switchTheme == null) {
        break missingId;
      }
      ListItemSwitchBinding binding_switchTheme = ListItemSwitchBinding.bind(switchTheme);

      id = R.id.tv_notification;
      TextView tvNotification = ViewBindings.findChildViewById(view, id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_preferences;
      TextView tvPreferences = ViewBindings.findChildViewById(view, id);
      if (tvPreferences == null) {
        break missingId;
      }

      // view_divider is required like the others; removing it from the layout makes bind throw.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(view, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last and throws ClassCastException if the layout root
      // type changes.
      return new FragmentAccountSettingsBinding((ConstraintLayout) view, rvItems,
          binding_switchPurchase, binding_switchTheme, tvNotification, tvPreferences, viewDivider);
    }
    // Only reached via a break; id names the first missing child.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
