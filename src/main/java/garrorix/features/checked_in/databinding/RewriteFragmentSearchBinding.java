/*
 * Binds the search layout: a ConstraintLayout root with a text field, a suggestions list, a
 * recent-items header with a clear-all text, and two divider views. inflate builds the tree and
 * hands it to bind. bind resolves six child IDs in order and throws NullPointerException naming
 * the first one that is missing. mainContainer is the root reused rather than a separate child, so
 * getRoot and mainContainer return the same view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RewriteFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView clearAll;

  @NonNull
  public final ListView lvSuggestions;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView recentHeader;

  @NonNull
  public final View searchDivider;

  @NonNull
  public final EditText searchEdit;

  /**
   * The constructor is private and called only from bind after every view has been found; the
   * stored references are final.
   */
  private RewriteFragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull TextView clearAll, @NonNull ListView lvSuggestions,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView recentHeader,
      @NonNull View searchDivider, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.clearAll = clearAll;
    this.lvSuggestions = lvSuggestions;
    this.mainContainer = mainContainer;
    this.recentHeader = recentHeader;
    this.searchDivider = searchDivider;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // This form uses no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rewrite_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      // bottomDivider and searchDivider are typed as plain View, so any view class with those IDs
      // passes the lookup.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.clear_all;
      TextView clearAll = rootView.findViewById(id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.lv_suggestions;
      ListView lvSuggestions = rootView.findViewById(id);
      if (lvSuggestions == null) {
        break missingId;
      }

      // mainContainer is taken from the root by a cast, with no ID check; a root that is not a
      // ConstraintLayout throws ClassCastException here, after the first three lookups succeed.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.recent_header;
      TextView recentHeader = rootView.findViewById(id);
      if (recentHeader == null) {
        break missingId;
      }

      id = R.id.search_divider;
      View searchDivider = rootView.findViewById(id);
      if (searchDivider == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      return new RewriteFragmentSearchBinding((ConstraintLayout) rootView, bottomDivider, clearAll,
          lvSuggestions, mainContainer, recentHeader, searchDivider, searchEdit);
    }
    // id names the lookup that failed; for example, a missing search_edit gives a message ending
    // in that entry, after the five earlier checks passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
