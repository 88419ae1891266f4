/*
 * Binds a results section layout: a ConstraintLayout root holding a results header, a header
 * action text, two dividers and a ListView of results. inflate builds the tree and bind finds each
 * of the five children by ID, returning a binding only when all are present. No field reuses the
 * root, so only getRoot exposes it.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RewriteFragmentSearchResultsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerAction;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView headerResults;

  @NonNull
  public final ListView lvResults;

  @NonNull
  public final View topDivider;

  /**
   * The constructor is private, so bind is the only way in, and it supplies only non-null views;
   * all fields are final.
   */
  private RewriteFragmentSearchResultsContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerAction, @NonNull View headerDivider, @NonNull TextView headerResults,
      @NonNull ListView lvResults, @NonNull View topDivider) {
    this.rootView = rootView;
    this.headerAction = headerAction;
    this.headerDivider = headerDivider;
    this.headerResults = headerResults;
    this.lvResults = lvResults;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentSearchResultsContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it carries no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentSearchResultsContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does that, and it requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rewrite_fragment_search_results_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentSearchResultsContainerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each lookup overwrites id before searching, so whichever lookup returns null first decides
    // the name in the exception; the later IDs are skipped.
    missingId: {
      id = R.id.header_action;
      TextView headerAction = rootView.findViewById(id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.header_divider;
      // headerDivider and topDivider are held as plain View, so any view class with those IDs
      // satisfies the lookup.
      View headerDivider = rootView.findViewById(id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.header_results;
      TextView headerResults = rootView.findViewById(id);
      if (headerResults == null) {
        break missingId;
      }

      id = R.id.lv_results;
      ListView lvResults = rootView.findViewById(id);
      if (lvResults == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      return new RewriteFragmentSearchResultsContainerBinding((ConstraintLayout) rootView,
          headerAction, headerDivider, headerResults, lvResults, topDivider);
    }
    // For example, a layout without lv_results passes the three header checks, stops at that one,
    // and the message ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
