package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for layout/fragment_manage_account.xml.
 */
public final class FragmentManageAccountBinding implements ViewBinding {
  /**
   * The root and rvItems are the same RecyclerView, since the layout holds nothing else.
   */
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentManageAccountBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * Inflates the view tree defined in fragment_manage_account.xml and binds each element with a new
   * instance of {@link FragmentManageAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_manage_account.xml and binds each element with a new
   * instance of {@link FragmentManageAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. A true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentManageAccountBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentManageAccountBinding bind(@NonNull View view) {
    // There are no child lookups that would fail on null, so a null view is rejected here by name.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as rvItems; a root that is not a RecyclerView throws ClassCastException.
    RecyclerView rvItems = (RecyclerView) view;

    return new FragmentManageAccountBinding((RecyclerView) view, rvItems);
  }
}
