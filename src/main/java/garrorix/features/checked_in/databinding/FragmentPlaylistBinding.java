/*
 * Binds the playlist screen: a LinearLayout root holding a TabLayout and a ViewPager, with the
 * root also exposed as llPlaylist. bind casts the root first, then requires both children in
 * order, tab layout before pager, and throws naming the first one absent. Nothing in this class
 * links the tabs to the pager, so callers must do that wiring.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPlaylist;

  @NonNull
  public final TabLayout tabLayoutPlaylist;

  @NonNull
  public final ViewPager viewPagerPlaylist;

  private FragmentPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPlaylist, @NonNull TabLayout tabLayoutPlaylist,
      @NonNull ViewPager viewPagerPlaylist) {
    this.rootView = rootView;
    this.llPlaylist = llPlaylist;
    this.tabLayoutPlaylist = tabLayoutPlaylist;
    this.viewPagerPlaylist = viewPagerPlaylist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    LinearLayout llPlaylist = (LinearLayout) rootView;

    // The root was cast above, before any lookup, so a root of the wrong type fails with
    // ClassCastException even when both children exist.
    int id;
    missingId: {
      // Looked up first, so when both children are absent the error names tab_layout_playlist and
      // the pager is never searched.
      id = R.id.tab_layout_playlist;
      TabLayout tabLayoutPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPlaylist == null) {
        break missingId;
      }

      id = R.id.view_pager_playlist;
      ViewPager viewPagerPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPlaylist == null) {
        break missingId;
      }

      // rootView and llPlaylist receive the same root instance.
      return new FragmentPlaylistBinding((LinearLayout) rootView, llPlaylist, tabLayoutPlaylist,
          viewPagerPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
