package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_transactions.xml.
 */
public final class FragmentTransactionsBinding implements ViewBinding {
  /**
   * The root is a LinearLayout holding the header and the paging list.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomPagingListView clvMain;

  @NonNull
  public final TextView tvHeader;

  private FragmentTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomPagingListView clvMain, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.clvMain = clvMain;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view tree defined in fragment_transactions.xml and binds each element with a new
   * instance of {@link FragmentTransactionsBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_transactions.xml and binds each element with a new
   * instance of {@link FragmentTransactionsBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent still provides layout params. When attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentTransactionsBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentTransactionsBinding bind(@NonNull View view) {
    int id;
    // id is set before each lookup so the message below names the first missing view.
    missingId: {
      // clv_main must be a CustomPagingListView. Both it and tv_header are required.
      id = R.id.clv_main;
      CustomPagingListView clvMain = ViewBindings.findChildViewById(view, id);
      if (clvMain == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(view, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root cast runs last and throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new FragmentTransactionsBinding((LinearLayout) view, clvMain, tvHeader);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
