/*
 * Wraps the account settings screen: a FrameLayout root holding one expandable list. inflate
 * creates the tree and passes it to bind, which requires elv_account_settings_list and builds the
 * holder, and getRoot returns the FrameLayout.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_settings.xml
 */
public final class FragmentRewriteAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView elvAccountSettingsList;

  private FragmentRewriteAccountSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView elvAccountSettingsList) {
    this.rootView = rootView;
    this.elvAccountSettingsList = elvAccountSettingsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so inflate returns the root; addView
    // then attaches it only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup skip the return and reach the exception; with one
    // lookup, a failure always names the expandable list.
    missingId: {
      id = R.id.elv_account_settings_list;
      ExpandableListView elvAccountSettingsList = rootView.findViewById(id);
      if (elvAccountSettingsList == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a FrameLayout.
      return new FragmentRewriteAccountSettingsBinding((FrameLayout) rootView, elvAccountSettingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
