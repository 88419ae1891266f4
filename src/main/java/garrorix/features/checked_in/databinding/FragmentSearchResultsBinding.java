/*
 * Holds typed references to the fragment_search_results layout. Its root is a CustomLoadingView,
 * which is also exposed as clvSearch. Inside it are a NestedScrollView, a search TextView and
 * three FragmentContainerView slots for album, artist and song results. inflate builds the tree
 * and passes it to bind. bind either resolves every child or throws a NullPointerException that
 * names the first missing id.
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
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchResultsBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final FragmentContainerView albumResults;

  @NonNull
  public final FragmentContainerView artistResults;

  /**
   * Not found by id: bind casts the root to CustomLoadingView, so this and getRoot() are the same
   * instance.
   */
  @NonNull
  public final CustomLoadingView clvSearch;

  @NonNull
  public final NestedScrollView searchContainer;

  @NonNull
  public final TextView searchField;

  @NonNull
  public final FragmentContainerView songResults;

  /**
   * Called only from bind, once all five lookups have succeeded.
   */
  private FragmentSearchResultsBinding(@NonNull CustomLoadingView rootView,
      @NonNull FragmentContainerView albumResults, @NonNull FragmentContainerView artistResults,
      @NonNull CustomLoadingView clvSearch, @NonNull NestedScrollView searchContainer,
      @NonNull TextView searchField, @NonNull FragmentContainerView songResults) {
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
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching happens only through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CustomLoadingView. The clvSearch cast runs after the album_results and
   * artist_results lookups, so a wrong root type throws ClassCastException only when both of those
   * were found.
   */
  @NonNull
  public static FragmentSearchResultsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run album_results, artist_results, search_container, search_field, song_results; if
    // only song_results is absent, id equals R.id.song_results when the block is left.
    missingId: {
      id = R.id.album_results;
      FragmentContainerView albumResults = ViewBindings.findChildViewById(rootView, id);
      if (albumResults == null) {
        break missingId;
      }

      id = R.id.artist_results;
      FragmentContainerView artistResults = ViewBindings.findChildViewById(rootView, id);
      if (artistResults == null) {
        break missingId;
      }

      // Taking the root cannot fail a null check, so id is not updated and cannot be the id that
      // gets reported.
      CustomLoadingView clvSearch = (CustomLoadingView) rootView;

      id = R.id.search_container;
      NestedScrollView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.song_results;
      FragmentContainerView songResults = ViewBindings.findChildViewById(rootView, id);
      if (songResults == null) {
        break missingId;
      }

      return new FragmentSearchResultsBinding((CustomLoadingView) rootView, albumResults,
          artistResults, clvSearch, searchContainer, searchField, songResults);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
