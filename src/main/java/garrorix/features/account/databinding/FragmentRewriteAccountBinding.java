/*
 * Holds typed references to the account list screen's views. inflate creates the view tree and
 * hands it to bind, which checks for the required child and builds the holder, and getRoot returns
 * the top view. The root itself serves as llAccount, so only the list view is looked up by ID.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account.xml
 */
public final class FragmentRewriteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final ListView lvAccountList;

  private FragmentRewriteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAccount, @NonNull ListView lvAccountList) {
    this.rootView = rootView;
    this.llAccount = llAccount;
    this.lvAccountList = lvAccountList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the root from the parent's
    // layout params while still returning the root itself; attaching is then done by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: the root is cast straight to LinearLayout, so a root of another type
      // throws ClassCastException.
      LinearLayout llAccount = (LinearLayout) rootView;

      id = R.id.lv_account_list;
      ListView lvAccountList = rootView.findViewById(id);
      if (lvAccountList == null) {
        break missingId;
      }

      return new FragmentRewriteAccountBinding((LinearLayout) rootView, llAccount, lvAccountList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
