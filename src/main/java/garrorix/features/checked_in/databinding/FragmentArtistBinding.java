/*
 * Holds typed references to the views of the artist layout: a LinearLayout root with an info
 * block, a tab strip inside a frame, a pager and two text fields. Both inflate overloads load
 * R.layout.fragment_artist and pass the result to bind. bind finds each child by id and builds the
 * instance through the private constructor, so every public field is set once and is non-null
 * afterwards. A layout that lacks any of the six ids makes bind throw instead of returning a
 * partial binding.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentArtistBinding implements ViewBinding {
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

  private FragmentArtistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llArtistInfo,
      @NonNull ViewPager pager, @NonNull FrameLayout tabContainer, @NonNull TabLayout tabLayout,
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
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no parent layout params, and false leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is left to the
    // addView call below, which keeps root the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_artist, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArtistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_artist_info;
      LinearLayout llArtistInfo = ViewBindings.findChildViewById(rootView, id);
      if (llArtistInfo == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_primary_field;
      TextView tvPrimaryField = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryField == null) {
        break missingId;
      }

      id = R.id.tv_secondary_field;
      TextView tvSecondaryField = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryField == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other type throws
      // ClassCastException here.
      return new FragmentArtistBinding((LinearLayout) rootView, llArtistInfo, pager, tabContainer,
          tabLayout, tvPrimaryField, tvSecondaryField);
    }
    // Only reached after a break, so id holds the first failing id, checked in the order
    // ll_artist_info, pager, tab_container, tab_layout, tv_primary_field, tv_secondary_field.
    // getResourceName turns that int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
