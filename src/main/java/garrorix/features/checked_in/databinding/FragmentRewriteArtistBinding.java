/*
 * Binds the fragment_rewrite_artist layout to its artist info block, a ViewPager, a tab container
 * with its TabLayout, and two text fields. inflate builds the tree and passes the root to bind,
 * which looks up the six children by id in that order. It throws a NullPointerException naming the
 * first id it does not find. Only lookup happens here; no view is wired to another, so the
 * TabLayout and the ViewPager stay unconnected.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentRewriteArtistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llArtistInfo;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvPrimaryField;

  @NonNull
  public final TextView tvSecondaryField;

  /**
   * The constructor is private and is reached only from bind, after every lookup has succeeded.
   */
  private FragmentRewriteArtistBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llArtistInfo, @NonNull ViewPager pager,
      @NonNull FrameLayout tabContainer, @NonNull TabLayout tabLayout,
      @NonNull TextView tvPrimaryField, @NonNull TextView tvSecondaryField) {
    this.rootView = rootView;
    this.llArtistInfo = llArtistInfo;
    this.pager = pager;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.tvPrimaryField = tvPrimaryField;
    this.tvSecondaryField = tvSecondaryField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent while the
    // returned view stays the layout root; the later addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rewrite_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteArtistBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ll_artist_info;
      LinearLayout llArtistInfo = rootView.findViewById(id);
      if (llArtistInfo == null) {
        break missingId;
      }

      // The order of these checks fixes the reported id: a layout lacking both pager and
      // tab_layout is reported as missing pager.
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_primary_field;
      TextView tvPrimaryField = rootView.findViewById(id);
      if (tvPrimaryField == null) {
        break missingId;
      }

      id = R.id.tv_secondary_field;
      TextView tvSecondaryField = rootView.findViewById(id);
      if (tvSecondaryField == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentRewriteArtistBinding((LinearLayout) rootView, llArtistInfo, pager,
          tabContainer, tabLayout, tvPrimaryField, tvSecondaryField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
