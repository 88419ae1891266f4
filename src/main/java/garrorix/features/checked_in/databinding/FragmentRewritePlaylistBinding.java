/*
 * Wraps the playlist screen layout in an object with one typed field per view: a LinearLayout root
 * holding a TabLayout and a ViewPager. Both inflate overloads end in bind, which looks up each
 * child by id once and throws if any is absent, so later code can read the fields without further
 * lookups.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentRewritePlaylistBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Points at the same object as rootView, not at a child, because bind fills both from the root.
   */
  public final LinearLayout llPlaylist;

  public final TabLayout tabLayoutPlaylist;

  public final ViewPager viewPagerPlaylist;

  private FragmentRewritePlaylistBinding(LinearLayout rootView, LinearLayout llPlaylist,
      TabLayout tabLayoutPlaylist, ViewPager viewPagerPlaylist) {
    this.rootView = rootView;
    this.llPlaylist = llPlaylist;
    this.tabLayoutPlaylist = tabLayoutPlaylist;
    this.viewPagerPlaylist = viewPagerPlaylist;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRewritePlaylistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRewritePlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters. Attaching happens by hand below, and passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_rewrite_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRewritePlaylistBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails here with a
      // ClassCastException rather than with the missing-view error.
      LinearLayout llPlaylist = (LinearLayout) rootView;

      id = R.id.tab_layout_playlist;
      TabLayout tabLayoutPlaylist = rootView.findViewById(id);
      if (tabLayoutPlaylist == null) {
        break missingId;
      }

      id = R.id.view_pager_playlist;
      ViewPager viewPagerPlaylist = rootView.findViewById(id);
      if (viewPagerPlaylist == null) {
        break missingId;
      }

      return new FragmentRewritePlaylistBinding((LinearLayout) rootView, llPlaylist,
          tabLayoutPlaylist, viewPagerPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
