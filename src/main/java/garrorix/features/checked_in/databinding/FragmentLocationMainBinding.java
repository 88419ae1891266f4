/*
 * Binds the location main screen, whose root is a custom loading view, to typed references for the
 * now-playing fragment slot, the search bar with its container, icon and label, the scroll body
 * and the list container. Callers create it through inflate or bind. inflate only builds and
 * optionally attaches the view tree, then delegates to bind, which resolves seven children in a
 * fixed order and fails on the first absent one. The root and clvLocationDetails refer to the same
 * view, and every field is final once built.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLocationMainBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final CustomLoadingView clvLocationDetails;

  @NonNull
  public final FragmentContainerView fragmentNowPlaying;

  @NonNull
  public final ImageView ivSearchMag;

  @NonNull
  public final LinearLayout llListContainer;

  /**
   * Typed only as View, so callers get no widget-specific methods, and any kind of view carrying
   * this ID satisfies the lookup.
   */
  @NonNull
  public final View searchBar;

  /**
   * Also a plain View, with the same loose typing as searchBar.
   */
  @NonNull
  public final View searchContainer;

  @NonNull
  public final ScrollView svBody;

  @NonNull
  public final TextView tvSearch;

  private FragmentLocationMainBinding(@NonNull CustomLoadingView rootView,
      @NonNull CustomLoadingView clvLocationDetails,
      @NonNull FragmentContainerView fragmentNowPlaying, @NonNull ImageView ivSearchMag,
      @NonNull LinearLayout llListContainer, @NonNull View searchBar,
      @NonNull View searchContainer, @NonNull ScrollView svBody, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.clvLocationDetails = clvLocationDetails;
    this.fragmentNowPlaying = fragmentNowPlaying;
    this.ivSearchMag = ivSearchMag;
    this.llListContainer = llListContainer;
    this.searchBar = searchBar;
    this.searchContainer = searchContainer;
    this.svBody = svBody;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against when
    // inflating.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the inflated root, which bind
    // requires. Attaching to parent, if requested, happens as a separate step.
    View root = inflater.inflate(R.layout.fragment_location_main, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CustomLoadingView clvLocationDetails = (CustomLoadingView) rootView;

    int id;
    // Lookups run in declaration order, and id always holds the ID currently being searched. If
    // search_bar is missing, the four lookups before it succeed, id is left at R.id.search_bar,
    // and sv_body and tv_search are never searched.
    missingId: {
      id = R.id.fragment_now_playing;
      FragmentContainerView fragmentNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNowPlaying == null) {
        break missingId;
      }

      id = R.id.iv_search_mag;
      ImageView ivSearchMag = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchMag == null) {
        break missingId;
      }

      id = R.id.ll_list_container;
      LinearLayout llListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llListContainer == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_container;
      View searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.sv_body;
      ScrollView svBody = ViewBindings.findChildViewById(rootView, id);
      if (svBody == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and clvLocationDetails end up as the same
      // instance.
      return new FragmentLocationMainBinding((CustomLoadingView) rootView, clvLocationDetails,
          fragmentNowPlaying, ivSearchMag, llListContainer, searchBar, searchContainer, svBody,
          tvSearch);
    }
    // getResourceName turns the int ID into a readable name of the form package:type/entry for the
    // message, so the error names the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
