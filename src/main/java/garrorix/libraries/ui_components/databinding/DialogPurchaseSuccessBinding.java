/*
 * Binds the dialog_purchase_success layout, whose root is a FrameLayout rather than a
 * LinearLayout. The root holds a Button with a framework id, an ImageView, five LinearLayout
 * containers and four TextViews. inflate builds the tree and passes it to bind. bind resolves
 * eleven children by id in turn and takes the container as the root itself. It then either returns
 * a binding with all twelve public fields set or throws, naming the first missing id.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPurchaseSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the Android framework id android.R.id.button1, not one of this library's ids, so
   * the layout must give that framework id to the button.
   */
  @NonNull
  public final Button button1;

  /**
   * Refers to the same FrameLayout object as rootView, so changes through either affect the one
   * view.
   */
  @NonNull
  public final FrameLayout flSuccessContainer;

  @NonNull
  public final ImageView ivSuccessCheck;

  @NonNull
  public final LinearLayout llBonusContainer;

  @NonNull
  public final LinearLayout llBonusProgressContainer;

  @NonNull
  public final LinearLayout llSuccessAdContainer;

  @NonNull
  public final LinearLayout llSuccessAdFragment;

  @NonNull
  public final LinearLayout llSuccessDialog;

  @NonNull
  public final TextView tvBonusProgressInfo;

  @NonNull
  public final TextView tvCreditsUsed;

  @NonNull
  public final TextView tvSuccessDialogMessage;

  @NonNull
  public final TextView tvSuccessDialogTitle;

  private DialogPurchaseSuccessBinding(@NonNull FrameLayout rootView, @NonNull Button button1,
      @NonNull FrameLayout flSuccessContainer, @NonNull ImageView ivSuccessCheck,
      @NonNull LinearLayout llBonusContainer, @NonNull LinearLayout llBonusProgressContainer,
      @NonNull LinearLayout llSuccessAdContainer, @NonNull LinearLayout llSuccessAdFragment,
      @NonNull LinearLayout llSuccessDialog, @NonNull TextView tvBonusProgressInfo,
      @NonNull TextView tvCreditsUsed, @NonNull TextView tvSuccessDialogMessage,
      @NonNull TextView tvSuccessDialogTitle) {
    this.rootView = rootView;
    this.button1 = button1;
    this.flSuccessContainer = flSuccessContainer;
    this.ivSuccessCheck = ivSuccessCheck;
    this.llBonusContainer = llBonusContainer;
    this.llBonusProgressContainer = llBonusProgressContainer;
    this.llSuccessAdContainer = llSuccessAdContainer;
    this.llSuccessAdFragment = llSuccessAdFragment;
    this.llSuccessDialog = llSuccessDialog;
    this.tvBonusProgressInfo = tvBonusProgressInfo;
    this.tvCreditsUsed = tvCreditsUsed;
    this.tvSuccessDialogMessage = tvSuccessDialogMessage;
    this.tvSuccessDialogTitle = tvSuccessDialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseSuccessBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // The framework id is resolved like any other. If it is absent, getResourceName below yields
      // a name under the android package.
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // Taken from the root by cast; with a root of any other type this throws ClassCastException
      // before the remaining lookups run.
      FrameLayout flSuccessContainer = (FrameLayout) rootView;

      id = R.id.iv_success_check;
      ImageView ivSuccessCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessCheck == null) {
        break missingId;
      }

      // For instance, a layout that has ll_bonus_container but lacks ll_bonus_progress_container
      // passes this check and breaks at the next one, so the exception names
      // ll_bonus_progress_container.
      id = R.id.ll_bonus_container;
      LinearLayout llBonusContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBonusContainer == null) {
        break missingId;
      }

      id = R.id.ll_bonus_progress_container;
      LinearLayout llBonusProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBonusProgressContainer == null) {
        break missingId;
      }

      id = R.id.ll_success_ad_container;
      LinearLayout llSuccessAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSuccessAdContainer == null) {
        break missingId;
      }

      id = R.id.ll_success_ad_fragment;
      LinearLayout llSuccessAdFragment = ViewBindings.findChildViewById(rootView, id);
      if (llSuccessAdFragment == null) {
        break missingId;
      }

      id = R.id.ll_success_dialog;
      LinearLayout llSuccessDialog = ViewBindings.findChildViewById(rootView, id);
      if (llSuccessDialog == null) {
        break missingId;
      }

      id = R.id.tv_bonus_progress_info;
      TextView tvBonusProgressInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusProgressInfo == null) {
        break missingId;
      }

      id = R.id.tv_credits_used;
      TextView tvCreditsUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditsUsed == null) {
        break missingId;
      }

      id = R.id.tv_success_dialog_message;
      TextView tvSuccessDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_success_dialog_title;
      TextView tvSuccessDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessDialogTitle == null) {
        break missingId;
      }

      // All eleven lookups have succeeded here. The root is cast to FrameLayout again, which
      // already succeeded above, so rootView and flSuccessContainer get the same object.
      return new DialogPurchaseSuccessBinding((FrameLayout) rootView, button1, flSuccessContainer,
          ivSuccessCheck, llBonusContainer, llBonusProgressContainer, llSuccessAdContainer,
          llSuccessAdFragment, llSuccessDialog, tvBonusProgressInfo, tvCreditsUsed,
          tvSuccessDialogMessage, tvSuccessDialogTitle);
    }
    // Only a break out of missingId reaches here, with id still set to the failed lookup. The
    // exception is a NullPointerException rather than a layout-specific type, so callers catching
    // it must catch that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
