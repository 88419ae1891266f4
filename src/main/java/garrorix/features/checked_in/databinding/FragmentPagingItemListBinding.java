/*
 * Binds the paging item list screen: a ConstraintLayout root holding a paging list view and a
 * header made of title, subtitle, sort icon, divider and guideline, each exposed as a final field.
 * inflate builds the tree without attaching it, attaches it by hand if asked, and passes it to
 * bind. bind searches six children in declaration order and throws naming the first one absent.
 * The root here is held only in rootView, not in a second field.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomPagingListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPagingItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomPagingListView clvMain;

  /**
   * Typed as plain View, so any kind of view with this ID passes the lookup.
   */
  @NonNull
  public final View headerDivider;

  /**
   * A ConstraintLayout helper that positions other views. It is still required, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentPagingItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomPagingListView clvMain, @NonNull View headerDivider,
      @NonNull Guideline headerGuideline, @NonNull ImageView ivSort, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clvMain = clvMain;
    this.headerDivider = headerDivider;
    this.headerGuideline = headerGuideline;
    this.ivSort = ivSort;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagingItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagingItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paging_item_list, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagingItemListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching. If header_guideline is the only absent child,
    // clv_main and header_divider are found, the break leaves id at R.id.header_guideline, and
    // iv_sort, tv_subTitle and tv_title are skipped.
    missingId: {
      id = R.id.clv_main;
      CustomPagingListView clvMain = ViewBindings.findChildViewById(rootView, id);
      if (clvMain == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.header_guideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tv_subTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups succeed, so a root of the wrong type
      // throws ClassCastException here rather than a missing-view error.
      return new FragmentPagingItemListBinding((ConstraintLayout) rootView, clvMain, headerDivider,
          headerGuideline, ivSort, tvSubTitle, tvTitle);
    }
    // The int ID is turned into its package:type/entry name so the message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
