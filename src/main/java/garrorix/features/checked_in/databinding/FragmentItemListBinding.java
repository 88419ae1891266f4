/*
 * Binds the item-list layout: a ConstraintLayout root holding a CustomListView, a header divider
 * and Guideline, a sort ImageView, and title and subtitle text views. inflate loads
 * R.layout.fragment_item_list and passes the root to bind. bind finds the six children by id and
 * returns a binding with all fields set, or throws naming the first missing id.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;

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

public final class FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the ui_components CustomListView, so the view at clv_main must be that class or the
   * lookup's cast throws ClassCastException.
   */
  @NonNull
  public final CustomListView clvMain;

  @NonNull
  public final View headerDivider;

  /**
   * A Guideline only anchors positions in a ConstraintLayout and draws nothing, yet bind still
   * requires it to be present.
   */
  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomListView clvMain, @NonNull View headerDivider,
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
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params; attaching is handled by the explicit
    // addView so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clv_main;
      CustomListView clvMain = ViewBindings.findChildViewById(rootView, id);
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

      // Requires the layout's top view to be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new FragmentItemListBinding((ConstraintLayout) rootView, clvMain, headerDivider,
          headerGuideline, ivSort, tvSubTitle, tvTitle);
    }
    // Reached only after a break. Lookups run in the order clv_main, header_divider,
    // header_guideline, iv_sort, tv_subTitle, tv_title, so a layout missing both iv_sort and
    // tv_title is reported as iv_sort. getResourceName makes that id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
