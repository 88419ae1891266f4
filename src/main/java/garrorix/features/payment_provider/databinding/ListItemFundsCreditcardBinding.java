/*
 * Binds the list_item_funds_creditcard row layout to typed fields: a barrier, delete and icon
 * images, a select radio button, and title and subtitle texts. inflate builds the row and hands it
 * to bind, which finds each child by ID in order and throws a NullPointerException naming the
 * first absent one. The root ConstraintLayout is exposed twice, through getRoot() and as
 * llBaseItem.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemFundsCreditcardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as rootView; bind assigns the root here rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout llBaseItem;

  @NonNull
  public final AppCompatRadioButton rbSelect;

  @NonNull
  public final TextViewCustom tvSubtitle;

  @NonNull
  public final TextViewCustom tvTitle;

  private ListItemFundsCreditcardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivDelete, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout llBaseItem, @NonNull AppCompatRadioButton rbSelect,
      @NonNull TextViewCustom tvSubtitle, @NonNull TextViewCustom tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivDelete = ivDelete;
    this.ivIcon = ivIcon;
    this.llBaseItem = llBaseItem;
    this.rbSelect = rbSelect;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFundsCreditcardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFundsCreditcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching still lets the inflater build layout params from it.
    // attachToParent true adds the row immediately and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_funds_creditcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFundsCreditcardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run barrier, iv_delete, iv_icon, rb_select, tv_subtitle, then tv_title. The first
      // null ends the block, so later views are never looked up.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // No lookup for llBaseItem, because the row root is its own base item, so this step cannot
      // break out. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout llBaseItem = (ConstraintLayout) rootView;

      id = R.id.rb_select;
      AppCompatRadioButton rbSelect = ViewBindings.findChildViewById(rootView, id);
      if (rbSelect == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextViewCustom tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewCustom tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListItemFundsCreditcardBinding((ConstraintLayout) rootView, barrier, ivDelete,
          ivIcon, llBaseItem, rbSelect, tvSubtitle, tvTitle);
    }
    // For example, a row missing only tv_title passes five lookups and reports tv_title's resource
    // name, since id was last set there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
