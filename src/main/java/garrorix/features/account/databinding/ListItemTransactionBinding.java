/*
 * Gives typed access to the views of the transaction card: header and footer titles and subtitles,
 * the time, the more and payment icons, a divider and a bottom guideline. inflate builds the
 * layout and hands the root to bind. bind checks each required child in a fixed order and either
 * builds the binding or throws NullPointerException with the resource name of the first id it
 * could not find. The card root fills both rootView and cvTransaction.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTransactionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvTransaction;

  @NonNull
  public final Guideline guidelineBottom;

  /**
   * Typed as a plain View, so any widget that carries the header_divider id satisfies the lookup.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivThirdPartyPayment;

  @NonNull
  public final TextView tvFooterSubTitle;

  @NonNull
  public final TextView tvFooterTitle;

  @NonNull
  public final TextView tvHeaderSubTitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvTime;

  private ListItemTransactionBinding(@NonNull CardView rootView, @NonNull CardView cvTransaction,
      @NonNull Guideline guidelineBottom, @NonNull View headerDivider, @NonNull ImageView ivMore,
      @NonNull ImageView ivThirdPartyPayment, @NonNull TextView tvFooterSubTitle,
      @NonNull TextView tvFooterTitle, @NonNull TextView tvHeaderSubTitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cvTransaction = cvTransaction;
    this.guidelineBottom = guidelineBottom;
    this.headerDivider = headerDivider;
    this.ivMore = ivMore;
    this.ivThirdPartyPayment = ivThirdPartyPayment;
    this.tvFooterSubTitle = tvFooterSubTitle;
    this.tvFooterTitle = tvFooterTitle;
    this.tvHeaderSubTitle = tvHeaderSubTitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView attaches the root exactly once,
    // while passing parent still lets the inflater apply its layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTransactionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step sets id before it searches, so on a break id holds exactly the missing one; if
    // iv_more and tv_time are both absent, the break happens at iv_more and only that name is
    // reported.
    missingId: {
      // Throws ClassCastException when the layout root is not a CardView.
      CardView cvTransaction = (CardView) rootView;

      id = R.id.guideline_bottom;
      // The generic lookup is checked against the declared type here, so a view found under this
      // id but of another class fails with ClassCastException rather than breaking out.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_third_party_payment;
      ImageView ivThirdPartyPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdPartyPayment == null) {
        break missingId;
      }

      id = R.id.tv_footer_subTitle;
      TextView tvFooterSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_footer_title;
      TextView tvFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_subTitle;
      TextView tvHeaderSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ListItemTransactionBinding((CardView) rootView, cvTransaction, guidelineBottom,
          headerDivider, ivMore, ivThirdPartyPayment, tvFooterSubTitle, tvFooterTitle,
          tvHeaderSubTitle, tvHeaderTitle, tvTime);
    }
    // getResourceName gives the package:id/entry form for the message; it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
