/*
 * Holds typed references to the fragment_search layout, a ConstraintLayout root with a search
 * EditText, a clear-all TextView, a header TextView, a divider View and a RecyclerView. inflate
 * builds the view tree and hands it to bind. bind resolves each child by id in a fixed order and
 * throws a NullPointerException that names the first id it could not find.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearAll;

  /**
   * The same object as getRoot(): bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView recentHeader;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Typed only as View, so just View methods are available on it without a cast.
   */
  @NonNull
  public final View searchDivider;

  @NonNull
  public final EditText searchEdit;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clearAll,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView recentHeader,
      @NonNull RecyclerView rvItems, @NonNull View searchDivider, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.clearAll = clearAll;
    this.mainContainer = mainContainer;
    this.recentHeader = recentHeader;
    this.rvItems = rvItems;
    this.searchDivider = searchDivider;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout parameters, and it must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clear_all;
      TextView clearAll = ViewBindings.findChildViewById(rootView, id);
      if (clearAll == null) {
        break missingId;
      }

      // The root serves as mainContainer, so id is not changed here; a root that is not a
      // ConstraintLayout throws ClassCastException at this step, after clear_all has been found.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.recent_header;
      TextView recentHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentHeader == null) {
        break missingId;
      }

      // The search is limited to this rootView, so another layout that uses the same rv_items id
      // does not interfere.
      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.search_divider;
      View searchDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchDivider == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      return new FragmentSearchBinding((ConstraintLayout) rootView, clearAll, mainContainer,
          recentHeader, rvItems, searchDivider, searchEdit);
    }
    // The message carries the full resource name of the first missing view, for example one ending
    // in id/search_edit if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
