/*
 * Binds the search results screen: a CustomLoadingView root holding a search text field and a
 * NestedScrollView that holds three fragment containers, for album, artist and song results.
 * inflate builds the tree and passes it to bind. bind looks up five child IDs in order and stops
 * at the first absent one with a NullPointerException naming it. clvSearch is the root itself, so
 * clvSearch and getRoot share one view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class RewriteFragmentSearchResultsBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final FragmentContainerView albumResults;

  @NonNull
  public final FragmentContainerView artistResults;

  @NonNull
  public final CustomLoadingView clvSearch;

  @NonNull
  public final NestedScrollView searchContainer;

  @NonNull
  public final TextView searchField;

  @NonNull
  public final FragmentContainerView songResults;

  /**
   * The constructor is private, so bindings come only from bind, which has already checked every
   * view for null; the fields are final.
   */
  private RewriteFragmentSearchResultsBinding(@NonNull CustomLoadingView rootView,
      @NonNull FragmentContainerView albumResults,
      @NonNull FragmentContainerView artistResults, @NonNull CustomLoadingView clvSearch,
      @NonNull NestedScrollView searchContainer, @NonNull TextView searchField,
      @NonNull FragmentContainerView songResults) {
    this.rootView = rootView;
    this.albumResults = albumResults;
    this.artistResults = artistResults;
    this.clvSearch = clvSearch;
    this.searchContainer = searchContainer;
    this.searchField = searchField;
    this.songResults = songResults;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout parameters and is left for
    // the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. The real attach is the
    // addView below, which throws NullPointerException if attachToParent is true while the parent
    // is null.
    View root = inflater.inflate(R.layout.rewrite_fragment_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentSearchResultsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.album_results;
      // All three results containers are FragmentContainerView lookups; a view of another class
      // with one of these IDs causes ClassCastException on assignment instead of the missing-view
      // path.
      FragmentContainerView albumResults = rootView.findViewById(id);
      if (albumResults == null) {
        break missingId;
      }

      id = R.id.artist_results;
      FragmentContainerView artistResults = rootView.findViewById(id);
      if (artistResults == null) {
        break missingId;
      }

      // The root is cast to CustomLoadingView without a lookup, so clvSearch cannot be reported
      // missing. This cast runs only after both artist and album lookups succeed.
      CustomLoadingView clvSearch = (CustomLoadingView) rootView;

      id = R.id.search_container;
      NestedScrollView searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextView searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.song_results;
      FragmentContainerView songResults = rootView.findViewById(id);
      if (songResults == null) {
        break missingId;
      }

      // This line is reached only when all five lookups found their views; rootView and clvSearch
      // end up pointing to the same object.
      return new RewriteFragmentSearchResultsBinding((CustomLoadingView) rootView, albumResults,
          artistResults, clvSearch, searchContainer, searchField, songResults);
    }
    // For example, if song_results is absent, the four earlier checks pass, id is left at that ID,
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
