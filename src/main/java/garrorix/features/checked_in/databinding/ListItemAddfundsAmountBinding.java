/*
 * Holds typed references to the list_item_addfunds_amount layout: a ConstraintLayout row with an
 * AppCompatRadioButton, a title and a subtitle. The row root is also exposed as llBaseItem.
 * inflate builds the row and calls bind. bind looks up the three children by id and throws a
 * NullPointerException naming the first missing one.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemAddfundsAmountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton afRb;

  @NonNull
  public final TextViewCustom afSubTitle;

  @NonNull
  public final TextViewCustom afTitle;

  /**
   * Not found by id: bind casts the root, so this is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout llBaseItem;

  private ListItemAddfundsAmountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton afRb, @NonNull TextViewCustom afSubTitle,
      @NonNull TextViewCustom afTitle, @NonNull ConstraintLayout llBaseItem) {
    this.rootView = rootView;
    this.afRb = afRb;
    this.afSubTitle = afSubTitle;
    this.afTitle = afTitle;
    this.llBaseItem = llBaseItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddfundsAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddfundsAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the row root take layout parameters from
    // that container while leaving attaching to the caller.
    View root = inflater.inflate(R.layout.list_item_addfunds_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddfundsAmountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Three lookups run in order af_rb, af_subTitle, af_title; id keeps the value of the step that
    // breaks out.
    missingId: {
      id = R.id.af_rb;
      AppCompatRadioButton afRb = ViewBindings.findChildViewById(rootView, id);
      if (afRb == null) {
        break missingId;
      }

      id = R.id.af_subTitle;
      TextViewCustom afSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (afSubTitle == null) {
        break missingId;
      }

      id = R.id.af_title;
      TextViewCustom afTitle = ViewBindings.findChildViewById(rootView, id);
      if (afTitle == null) {
        break missingId;
      }

      // This and the constructor's first argument are the same cast of rootView; a root that is
      // not a ConstraintLayout throws ClassCastException here, after all three children were
      // found.
      ConstraintLayout llBaseItem = (ConstraintLayout) rootView;

      return new ListItemAddfundsAmountBinding((ConstraintLayout) rootView, afRb, afSubTitle,
          afTitle, llBaseItem);
    }
    // The id left by the failing step is turned into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
