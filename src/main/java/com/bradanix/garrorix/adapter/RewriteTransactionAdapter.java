/*
 * Renders a paged list of transactions in which each row is either a purchase or a payment, and
 * both kinds share one row layout whose views are cached in a ViewHolderItem stored as the row's
 * tag. getView picks the branch by runtime type: PurchaseJson items go to getPurchaseView, and
 * every other item is cast to PaymentJson. Rows are recycled across both branches, so each branch
 * resets the visibility, colors and click listeners it depends on before filling in text. The
 * purchase branch stores the parent's context in mContext, and later click handlers and color
 * lookups read it from there. Payment rows show either a masked account suffix or a third-party
 * logo sized by updateThirdPartyImageView.
 */
package com.bradanix.GarroRix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.PaymentJson;
import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.text.ParseException;
import java.util.Date;

public class RewriteTransactionAdapter extends CustomListAdapter<TransactionJson> {

    /**
     * Optional callback supplied by the owner; it is only invoked when non-null.
     */
    RewriteTransactionAdapterListener mTransactionListener;
    /**
     * Set from the parent at the start of each purchase row and never in the constructor, so
     * anything that reads it must run after at least one purchase row has been built.
     */
    Context mContext;
    /**
     * Payment type id compared with payment.paymentType to decide whether a payment without a
     * usable account number shows a logo or blank text.
     */
    private static int CREDIT_CARD_PAYMENT_TYPE = 1;

    public RewriteTransactionAdapter(boolean hasNextPage, int perPage, CustomListAdapterListener listener, RewriteTransactionAdapterListener transactionListener) {
        super(hasNextPage, perPage, listener);

        this.mTransactionListener = transactionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs for every row before the type dispatch, so the base adapter sees each position
        // regardless of row kind.
        onGetView(position);

        TransactionJson transaction = getItem(position);
        // Every item must be a PurchaseJson or a PaymentJson, because anything else fails the cast
        // below.
        if (transaction instanceof PurchaseJson) {
            return getPurchaseView(convertView, parent, (PurchaseJson) transaction);
        }
        return getPaymentView(convertView, parent, (PaymentJson) transaction);
    }

    @NonNull
    private View getPurchaseView(View convertView, ViewGroup parent, final PurchaseJson purchase) {
        // Captured here because the click handlers and theme color lookups in this method read
        // mContext rather than the parent.
        this.mContext = parent.getContext();
        ViewHolderItem viewHolder = null;

        // Both row kinds inflate the same layout, so a recycled view may come from a payment row
        // and still carry that row's hidden footers, logo or colors.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.date = convertView.findViewById(R.id.tv_transaction_time);
            viewHolder.header1 = convertView.findViewById(R.id.tv_transaction_header_line1);
            viewHolder.header2 = convertView.findViewById(R.id.tv_transaction_header_line2);
            viewHolder.footer1 = convertView.findViewById(R.id.tv_transaction_footer_line1);
            viewHolder.footer2 = convertView.findViewById(R.id.tv_transaction_footer_line2);
            viewHolder.baseItemLinearLayout = convertView.findViewById(R.id.ll_base_item);
            viewHolder.moreOptionsLayout = convertView.findViewById(R.id.rl_more_options);
            viewHolder.thirdPartyPaymentImageView = convertView.findViewById(R.id.iv_third_party_payment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem)convertView.getTag();
        }

        // Payment rows tint this line green or red, so the theme color is restored here.
        viewHolder.header1.setTextColor(Util.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));

        // Only payment rows show a logo, so a recycled payment row's logo must be hidden.
        viewHolder.thirdPartyPaymentImageView.setVisibility(View.GONE);

        boolean purchaseIsRefund = false;
        if (purchase.amount < 0) {
            purchaseIsRefund = true;
        }
        // The cost text starts as the currency amount and is replaced by the first credit field
        // that is non-null and not "0", checked in order credits, promoCredits, bonusCredits. For
        // example, credits "0" and promoCredits "5" give "5cr @" followed by the location name.
        if(purchase.itemType == PurchaseJson.PurchaseType.SONG.getId() || purchase.itemType == PurchaseJson.PurchaseType.VIDEO.getId()) {
            String costData = Util.displayCurrencyValue(purchase.currency, purchase.amount);
            if (purchase.credits != null && !"0".equalsIgnoreCase(purchase.credits)) {
                costData = String.format("%scr", purchase.credits);
            } else if (purchase.promoCredits != null && !"0".equalsIgnoreCase(purchase.promoCredits)) {
                costData = String.format("%scr", purchase.promoCredits);
            } else if (purchase.bonusCredits != null && !"0".equalsIgnoreCase(purchase.bonusCredits)) {
                costData = String.format("%scr", purchase.bonusCredits);
            }
            viewHolder.header1.setText(String.format(Constant.LOCALE, "%s @%s", costData, purchase.locationName));

            String status;
            // A negative amount overrides the item status, and otherwise the status text depends
            // on both the item status and the purchase type.
            if (purchaseIsRefund) {
                status = Applic.getContext().getString(R.string.transactionListItemRefunded);
            } else {
                status = PurchaseJson.PurchaseItemStatus.getFromId(purchase.itemStatus.getId())
                        .getPrettyText(PurchaseJson.PurchaseType.getFromId(purchase.itemType));
            }
            viewHolder.header2.setText(String.format(Constant.LOCALE, Applic.getContext().getString(R.string.transactionListItemStatus), status));
        } else if (purchase.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()) {
            String costData = Util.displayCurrencyValue(purchase.currency, purchase.amount);
            viewHolder.header1.setText(String.format("%s %s", costData, mContext.getString(R.string.accountInactivityFee)));
            String status = mContext.getString(R.string.accountBalanceUpdated);
            viewHolder.header2.setText(String.format(mContext.getString(R.string.transactionListItemStatus), status));
        }

        // Payment rows hide footer2 and sometimes footer1, so both are made visible again before
        // being filled.
        viewHolder.footer1.setVisibility(View.VISIBLE);
        viewHolder.footer2.setVisibility(View.VISIBLE);

        if (purchase.itemType == PurchaseJson.PurchaseType.SONG.getId()) {
            // When the title is missing, a placeholder is shown and the artist line is cleared so
            // recycled text does not remain.
            if (purchase.song.songTitle != null) {
                viewHolder.footer1.setText(purchase.song.songTitle);
                viewHolder.footer1.setTextColor(Util.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                viewHolder.footer2.setText(purchase.song.artistName);
            } else {
                viewHolder.footer1.setText(Applic.getContext().getString(R.string.songNotAvailable));
                viewHolder.footer1.setTextColor(Util.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                viewHolder.footer2.setText("");
            }
        } else if (purchase.itemType == PurchaseJson.PurchaseType.VIDEO.getId()) {
            if (purchase.song.video != null) {
                viewHolder.footer1.setText(purchase.song.video.title);
                viewHolder.footer1.setTextColor(Util.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                viewHolder.footer2.setText(purchase.song.video.artistName);
            } else {
                viewHolder.footer1.setText(Applic.getContext().getString(R.string.videoNotAvailable));
                viewHolder.footer2.setText("");
            }
        } else if (purchase.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()) {
            // The terms text is drawn in the accent color so it reads as a link, and its click
            // listener is replaced further down for the same item type.
            viewHolder.footer1.setText(Applic.getContext().getString(R.string.accountTermsOfService));
            viewHolder.footer1.setTextColor(Util.fetchColorFromAttribute(mContext, R.attr.themeColorAccent));
            viewHolder.footer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTransactionListener != null) {
                        mTransactionListener.onShowTerms();
                    }
                }
            });
            viewHolder.footer2.setText("");
        }

        // The options control appears only for songs and videos, and a tap passes the purchase's
        // song to the base adapter's listener. It is skipped when either the listener or the song
        // is null.
        if (purchase.itemType == PurchaseJson.PurchaseType.SONG.getId()
                || purchase.itemType == PurchaseJson.PurchaseType.VIDEO.getId()) {
            viewHolder.moreOptionsLayout.setVisibility(View.VISIBLE);
            viewHolder.moreOptionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null && purchase.song != null) {
                        mListener.onItemSelected(purchase.song);
                    }
                }
            });
        } else {
            viewHolder.moreOptionsLayout.setVisibility(View.GONE);
        }

        // startTime is parsed with the incoming format and re-rendered with the display format,
        // and a parse failure leaves the date blank instead of keeping a recycled value.
        try {
            Date transStartDate = Constant.INCOMING_DATE_FORMAT.parse(purchase.startTime);
            String displayDate = Constant.DISPLAY_DATE_FORMAT.format(transStartDate);
            viewHolder.date.setText(displayDate);
        } catch (ParseException e) {
            viewHolder.date.setText("");
        }

        // For inactivity fees this listener replaces the one set above, so a tap opens the
        // terms-of-use page whose URL is chosen by the stored user's country. Every other type
        // clears the listener so a recycled row does not keep it.
        if (purchase.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()) {
            viewHolder.footer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Applic.getContext(), WebActivity.class);
                    i.putExtra("webTitle", Applic.getContext().getString(R.string.createAccountTermsOfUse));
                    i.putExtra("webUrl", Util.getTermsOfUseUrl(SharedPrefManager.getUser().country));
                    ((Activity)mContext).startActivityForResult(i, 0);
                }
            });
        } else {
            viewHolder.footer1.setOnClickListener(null);
        }

        return convertView;
    }

    @NonNull
    private View getPaymentView(View convertView, ViewGroup parent, PaymentJson payment) {
        ViewHolderItem viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_transaction, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.date = convertView.findViewById(R.id.tv_transaction_time);
            viewHolder.header1 = convertView.findViewById(R.id.tv_transaction_header_line1);
            viewHolder.header2 = convertView.findViewById(R.id.tv_transaction_header_line2);
            viewHolder.footer1 = convertView.findViewById(R.id.tv_transaction_footer_line1);
            viewHolder.footer2 = convertView.findViewById(R.id.tv_transaction_footer_line2);
            viewHolder.baseItemLinearLayout = convertView.findViewById(R.id.ll_base_item);
            viewHolder.moreOptionsLayout = convertView.findViewById(R.id.rl_more_options);
            viewHolder.thirdPartyPaymentImageView = convertView.findViewById(R.id.iv_third_party_payment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem)convertView.getTag();
        }

        boolean purchaseIsRefund = false;
        if (payment.amount < 0) {
            purchaseIsRefund = true;
        }

        // Resets everything a recycled purchase row may have changed, including footer2, the
        // options control, the logo, footer1's listener and its color.
        viewHolder.footer2.setVisibility(View.GONE);
        viewHolder.moreOptionsLayout.setVisibility(View.GONE);
        viewHolder.thirdPartyPaymentImageView.setVisibility(View.GONE);
        viewHolder.footer1.setVisibility(View.VISIBLE);
        viewHolder.footer1.setOnClickListener(null);
        viewHolder.footer1.setTextColor(Util.fetchColorFromAttribute(parent.getContext(), R.attr.themeColorPrimaryText));

        // Shows the card type and the last four characters. For example, cardType "Visa" and a
        // 16-digit accNumber ending in 4242 give "Visa••••4242".
        if (payment.accNumber != null && payment.accNumber.length() >= 4) {
            int accNumLength = payment.accNumber.length();
            String last4 = payment.accNumber.substring(accNumLength - 4, accNumLength);
            viewHolder.footer1.setText(String.format(Constant.LOCALE, "%s••••%s", payment.cardType, last4));
        } else  if (payment.paymentType != CREDIT_CARD_PAYMENT_TYPE) {
            viewHolder.footer1.setVisibility(View.GONE);
            viewHolder.footer2.setVisibility(View.GONE);
            updateThirdPartyImageView(parent, viewHolder.thirdPartyPaymentImageView, PaymentOption.PaymentType.getFromId(payment.paymentType));
            viewHolder.thirdPartyPaymentImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.footer1.setText("");
        }

        try {
            Date transStartDate = Constant.INCOMING_DATE_FORMAT.parse(payment.startTime);
            String displayDate = Constant.DISPLAY_DATE_FORMAT.format(transStartDate);
            viewHolder.date.setText(displayDate);
        } catch (ParseException e) {
            viewHolder.date.setText("");
        }

        // Only COMPLETE_SUCCESS counts as success, and every other status gets the failed text and
        // the red color.
        boolean transSucceeded = false;
        TransactionJson.TransactionStatus payStatus = TransactionJson.TransactionStatus.getFromId(payment.status);
        if(payStatus == TransactionJson.TransactionStatus.COMPLETE_SUCCESS) {
            transSucceeded = true;
        }

        String subjectString;
        if (transSucceeded) {
            subjectString = Applic.getContext().getString(R.string.transactionListItemCost);
        } else {
            subjectString = Applic.getContext().getString(R.string.transactionFailed);
        }

        // The chosen string resource is a format string that receives the formatted currency
        // amount.
        viewHolder.header1.setText(String.format(Constant.LOCALE, subjectString, Util.displayCurrencyValue(payment.currency, payment.amount)));
        int subjectColorId = R.color.transactionGreen;
        if (!transSucceeded) {
            subjectColorId = R.color.transactionRed;
        }
        viewHolder.header1.setTextColor(Applic.getContext().getResources().getColor(subjectColorId));

        String transStatus;
        // A negative amount shows as refunded whatever its status is.
        if (purchaseIsRefund) {
            transStatus = Applic.getContext().getString(R.string.transactionListItemRefunded);
        } else {
            transStatus = payStatus.getPrettyText();
        }
        viewHolder.header2.setText(String.format(Constant.LOCALE, Applic.getContext().getString(R.string.transactionListItemStatus), transStatus));

        return convertView;
    }

    /**
     * Sets the logo and its pixel size for the given payment type. Venmo keeps the layout's
     * height, while Google Pay and PayPal set both dimensions, and any other type returns early
     * and leaves the image view untouched.
     */
    private void updateThirdPartyImageView(View rootView, ImageView image, PaymentOption.PaymentType paymentType) {
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        int imageLayoutDrawable;
        int imageWidthPx;
        int imageHeightPx = imageParams.height;

        switch (paymentType) {
            case VENMO:
                imageLayoutDrawable = R.drawable.venmo_logo;
                imageWidthPx = Util.dpToPx(65.0F);
                break;

            case GOOGLE_PAY:
                imageLayoutDrawable = R.drawable.icon_google_pay_mark;
                imageWidthPx = Util.dpToPx(42.0F);
                imageHeightPx = Util.dpToPx(27.0F);
                break;

            case PAYPAL:
                imageLayoutDrawable = R.drawable.paypal;
                imageWidthPx = Util.dpToPx(90.0F);
                imageHeightPx = Util.dpToPx(21.0F);
                break;

            default:
                return;
        }

        // The width is assigned on every path that reaches here, and the params are applied before
        // the drawable so the new size is laid out.
        imageParams.width = imageWidthPx;
        imageParams.height = imageHeightPx;

        image.setLayoutParams(imageParams);
        image.setImageDrawable(rootView.getResources().getDrawable(imageLayoutDrawable));
        image.requestLayout();
    }

    /**
     * Implemented by the owner of the list to respond when the terms are requested.
     */
    public interface RewriteTransactionAdapterListener {
        void onShowTerms();
    }

    /**
     * Caches the row's child views so recycled rows skip the lookups by id.
     */
    static class ViewHolderItem {
        LinearLayout baseItemLinearLayout;
        TextView date;
        TextView header1;
        TextView header2;
        TextView footer1;
        TextView footer2;
        LinearLayout moreOptionsLayout;
        ImageView thirdPartyPaymentImageView;
    }
}
