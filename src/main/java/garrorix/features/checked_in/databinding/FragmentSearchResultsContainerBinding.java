/*
 * Holds typed references to the fragment_search_results_container layout: a ConstraintLayout root
 * with an action TextView and a results TextView in the header, two divider Views and a
 * RecyclerView. inflate builds the tree and calls bind. bind looks up all five children by id and
 * throws a NullPointerException naming the first one it could not find.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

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

public final class FragmentSearchResultsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerAction;

  /**
   * Typed only as View; only View methods are reachable without a cast.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView headerResults;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final View topDivider;

  private FragmentSearchResultsContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerAction, @NonNull View headerDivider, @NonNull TextView headerResults,
      @NonNull RecyclerView rvItems, @NonNull View topDivider) {
    this.rootView = rootView;
    this.headerAction = headerAction;
    this.headerDivider = headerDivider;
    this.headerResults = headerResults;
    this.rvItems = rvItems;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; parent only shapes the root's layout
    // parameters and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search_results_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultsContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // No field in this layout is taken from the root, so every one of the five steps sets id and
    // can break out; the order is header_action, header_divider, header_results, rv_items,
    // top_divider.
    missingId: {
      id = R.id.header_action;
      TextView headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.header_results;
      TextView headerResults = ViewBindings.findChildViewById(rootView, id);
      if (headerResults == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a wrong root type throws
      // ClassCastException only after all five children have been found.
      return new FragmentSearchResultsContainerBinding((ConstraintLayout) rootView, headerAction,
          headerDivider, headerResults, rvItems, topDivider);
    }
    // If, for example, header_divider is missing, id is still R.id.header_divider at this point,
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
