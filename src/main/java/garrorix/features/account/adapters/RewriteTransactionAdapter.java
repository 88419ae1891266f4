/*
 * Renders a mixed transaction list in which each item is drawn either as a purchase row or as a
 * payment row. Both kinds inflate the same layout and use the same ViewHolderItem, so a recycled
 * view of one kind can be bound as the other. For that reason each path resets the visibility,
 * colours and click listeners it depends on before filling in text. Purchase rows show credits or
 * an amount with the location, a status line and a song, video or fee footer. Payment rows show a
 * masked account, a reward label or a payment-brand image, with a cost or failure line in green or
 * red. Song and video taps go to the inherited list listener with the song, and the terms link
 * goes to RewriteTransactionAdapterListener.
 */
package garrorix.features.account.adapters;

import garrorix.features.account.R;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.json.PaymentJson;
import garrorix.libraries.base.data.json.PurchaseJson;
import garrorix.libraries.base.data.json.TransactionJson;
import garrorix.libraries.base.data.model.PaymentType;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter;
import garrorix.libraries.ui_components.util.UIUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

public class RewriteTransactionAdapter extends CustomListAdapter<TransactionJson> {

    /**
     * Compared with PaymentJson.paymentType in getPaymentView to choose between a text footer and
     * a brand image.
     */
    private static int PAYMENT_TYPE_CREDIT_CARD = 1;
    private static int PAYMENT_TYPE_REWARD = 6;

    static class ViewHolderItem {
        LinearLayout     baseItemLinearLayout;
        TextView        date;
        TextView        header1;
        TextView        header2;
        TextView        footer1;
        TextView        footer2;
        LinearLayout    moreOptionsLayout;
        ImageView          thirdPartyPaymentImageView;
    }

    /**
     * Set from the parent on every purchase bind and used only by the purchase path; the payment
     * path reads the context from its parent instead.
     */
    Context mContext;
    /**
     * Receives onShowTerms when the footer of an inactivity-fee row is tapped; it may be null and
     * is checked at tap time.
     */
    RewriteTransactionAdapterListener mTransactionListener;

    public RewriteTransactionAdapter(int preloadBuffer, CustomListAdapterListener listener, RewriteTransactionAdapterListener transactionListener) {
        super(preloadBuffer, listener);
        mTransactionListener = transactionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onGetView(position);
        View v = null;
        TransactionJson trans = (TransactionJson) getItem(position);
        // Any item that is not a PurchaseJson is cast to PaymentJson, so items must be one of
        // these two types or the cast throws ClassCastException.
        if(trans instanceof PurchaseJson){
            v = getPurchaseView(convertView, parent, (PurchaseJson)trans);
        } else {
            v = getPaymentView(convertView, parent, (PaymentJson)trans);
        }

        return v;
    }

    private View getPurchaseView(View convertView, ViewGroup parent, final PurchaseJson trans){
        View v = convertView;
        mContext = parent.getContext();

        if(v == null) {
            LayoutInflater vi = (LayoutInflater) LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.list_item_transaction, parent, false);

            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.date = (TextView)v.findViewById(R.id.tv_transaction_time);
            viewHolder.header1 = (TextView)v.findViewById(R.id.tv_transaction_header_line1);
            viewHolder.header2 = (TextView)v.findViewById(R.id.tv_transaction_header_line2);
            viewHolder.footer1 = (TextView)v.findViewById(R.id.tv_transaction_footer_line1);
            viewHolder.footer2 = (TextView)v.findViewById(R.id.tv_transaction_footer_line2);
            viewHolder.baseItemLinearLayout = (LinearLayout)v.findViewById(R.id.ll_base_item);
            viewHolder.moreOptionsLayout = (LinearLayout)v.findViewById(R.id.rl_more_options);
            viewHolder.thirdPartyPaymentImageView = (ImageView)v.findViewById(R.id.iv_third_party_payment);
            v.setTag(viewHolder);
        }

        // The tag is always read back here, whether the view was just inflated or recycled from
        // either path.
        ViewHolderItem holder = (ViewHolderItem)v.getTag();

        // Resets what a payment row may have changed on a recycled view, namely the green or red
        // header colour and a visible brand image.
        holder.header1.setTextColor(UIUtil.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
        holder.thirdPartyPaymentImageView.setVisibility(View.GONE);

        //if amount is negative, then this is a refund
        boolean isRefunded = trans.amount < 0;

        // Check if type is a song or video
        if(trans.itemType == PurchaseJson.PurchaseType.SONG.getId() ||
                trans.itemType == PurchaseJson.PurchaseType.VIDEO.getId() ) {
            String displayValue = PaymentUtil.getAmountDisplay(trans.currency, trans.amount);
            // Credits take precedence over promoCredits, and promoCredits over bonusCredits; each
            // is used only when it is non-null and not "0", and otherwise the money amount is
            // shown. Example: credits "0" and promoCredits "5" give "5cr @" followed by the
            // location name.
            if (trans.credits != null && !"0".equalsIgnoreCase(trans.credits)) {
                displayValue = String.format("%scr", trans.credits);
            } else if (trans.promoCredits != null && !"0".equalsIgnoreCase(trans.promoCredits)) {
                displayValue = String.format("%scr", trans.promoCredits);
            } else if (trans.bonusCredits != null && !"0".equalsIgnoreCase(trans.bonusCredits)) {
                displayValue = String.format("%scr", trans.bonusCredits);
            }

            holder.header1.setText(String.format(Constant.LOCALE, "%s @%s", displayValue, trans.locationName));

            // A negative amount replaces the item-status text with the refunded string.
            String statusDescription = isRefunded? Applic.getContext().getString(R.string.transactionListItemRefunded) :
                    PurchaseJson.PurchaseItemStatus.getFromId(trans.itemStatus.getId()).getPrettyText(PurchaseJson.PurchaseType.getFromId(trans.itemType));

            holder.header2.setText(String.format(Constant.LOCALE, Applic.getContext().getString(R.string.transactionListItemStatus), statusDescription));
        }
        // Check if type is an inactivity fee
        else if(trans.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()){
             // For a fee the header shows the formatted amount followed by the inactivity-fee
             // label.
             holder.header1.setText(String.format("%s %s", PaymentUtil.getAmountDisplay(trans.currency, trans.amount), mContext.getString(R.string.accountInactivityFee)));

            holder.header2.setText(String.format(mContext.getString(R.string.transactionListItemStatus), mContext.getString(R.string.accountBalanceUpdated)));
        }

        // Both footers are made visible because a payment row hides footer2, and sometimes footer1
        // as well.
        holder.footer1.setVisibility(View.VISIBLE);
        holder.footer2.setVisibility(View.VISIBLE);
        if(trans.itemType == PurchaseJson.PurchaseType.SONG.getId()){
            // Dereferences trans.song without a check, so song purchases must carry a song object;
            // video purchases must carry one too.
            if(trans.song.songTitle != null){
                holder.footer1.setText(trans.song.songTitle);
                holder.footer1.setTextColor(UIUtil.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                holder.footer2.setText(trans.song.artistName);
            }
            else {
                holder.footer1.setText(Applic.getContext().getString(R.string.songNotAvailable));
                holder.footer1.setTextColor(UIUtil.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                holder.footer2.setText("");
            }
        }
        else if(trans.itemType == PurchaseJson.PurchaseType.VIDEO.getId()){
            if(trans.song.video != null){
                holder.footer1.setText(trans.song.video.title);
                holder.footer1.setTextColor(UIUtil.fetchColorFromAttribute(mContext, R.attr.themeColorPrimaryText));
                holder.footer2.setText(trans.song.video.artistName);
            }
            else {
                // No colour is set here; footer1 keeps the one it already has.
                holder.footer1.setText(Applic.getContext().getString(R.string.videoNotAvailable));
                holder.footer2.setText("");
            }
        }
        else if(trans.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()){
            holder.footer1.setText(Applic.getContext().getString(R.string.accountTermsOfService));
            // Uses the accent colour so the terms text reads as a link, unlike the primary-text
            // footers above.
            holder.footer1.setTextColor(UIUtil.fetchColorFromAttribute(mContext, R.attr.themeColorAccent));
            holder.footer1.setOnClickListener((view) -> {if(mTransactionListener != null) mTransactionListener.onShowTerms();});
            holder.footer2.setText("");
        }



        if( trans.itemType == PurchaseJson.PurchaseType.SONG.getId() ||
                trans.itemType == PurchaseJson.PurchaseType.VIDEO.getId() ) {
            holder.moreOptionsLayout.setVisibility(View.VISIBLE);
            // Passes the song, not the transaction, to the inherited listener, and does nothing
            // when the song is null.
            holder.moreOptionsLayout.setOnClickListener((d)->{if(mListener != null && trans.song != null) mListener.onItemSelected(trans.song);});
        }

        else{
            holder.moreOptionsLayout.setVisibility(View.GONE);
        }

        // The start time is parsed with the incoming format and shown in the display format; if it
        // cannot be parsed, the date is left blank.
        try {
            Date startTime = Constant.INCOMING_DATE_FORMAT.parse(trans.startTime);
            String pastOrPresentString = Constant.DISPLAY_DATE_FORMAT.format(startTime);
            holder.date.setText(pastOrPresentString);
        }
        catch(ParseException e){
            holder.date.setText("");
        }

        // This final block decides footer1's listener: it repeats the terms tap for fees and
        // clears it for all other types, so a recycled fee row does not keep the link.
        if(trans.itemType == PurchaseJson.PurchaseType.INACTIVITY_FEE.getId()){
            holder.footer1.setOnClickListener((view) -> {if(mTransactionListener != null) mTransactionListener.onShowTerms();});
        }
        else {
            holder.footer1.setOnClickListener(null);
        }

        return v;
    }

    private View getPaymentView(View convertView, ViewGroup parent, PaymentJson trans){
        View v = convertView;

        if(v == null) {
            LayoutInflater vi = (LayoutInflater) LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.list_item_transaction, parent, false);

            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.date = (TextView)v.findViewById(R.id.tv_transaction_time);
            viewHolder.header1 = (TextView)v.findViewById(R.id.tv_transaction_header_line1);
            viewHolder.header2 = (TextView)v.findViewById(R.id.tv_transaction_header_line2);
            viewHolder.footer1 = (TextView)v.findViewById(R.id.tv_transaction_footer_line1);
            viewHolder.footer2 = (TextView)v.findViewById(R.id.tv_transaction_footer_line2);
            viewHolder.baseItemLinearLayout = (LinearLayout)v.findViewById(R.id.ll_base_item);
            viewHolder.moreOptionsLayout = (LinearLayout)v.findViewById(R.id.rl_more_options);
            viewHolder.thirdPartyPaymentImageView = (ImageView)v.findViewById(R.id.iv_third_party_payment);
            v.setTag(viewHolder);
        }

        ViewHolderItem holder = (ViewHolderItem)v.getTag();

        //if amount is negative, then this is a refund
        boolean isRefunded = trans.amount < 0;

        // Clears whatever a purchase row, or an earlier payment row, left on a recycled view
        // before choosing the footer content.
        holder.footer2.setVisibility(View.GONE);
        holder.moreOptionsLayout.setVisibility(View.GONE);
        holder.thirdPartyPaymentImageView.setVisibility(View.GONE);
        holder.footer1.setVisibility(View.VISIBLE);
        holder.footer1.setOnClickListener(null);
        holder.footer1.setTextColor(UIUtil.fetchColorFromAttribute(parent.getContext(), R.attr.themeColorPrimaryText));
        // Shows the card type and the last four characters, e.g. cardType "VISA" and accNumber
        // "4111111111111234" give "VISA••••1234". A null account number, or one shorter than four
        // characters, falls through to the payment-type checks.
        if(trans.accNumber != null && trans.accNumber.length() >= 4){
            int startIndex = trans.accNumber.length() - 4;
            int endIndex = trans.accNumber.length();
            String lastFour = trans.accNumber.substring(startIndex, endIndex);
            holder.footer1.setText(String.format(Constant.LOCALE, "%s••••%s", trans.cardType, lastFour));
        } else if(trans.paymentType == PAYMENT_TYPE_REWARD){
            holder.footer1.setText(R.string.paymentTypeReward);
        } else if(trans.paymentType != PAYMENT_TYPE_CREDIT_CARD) {
            // Any type other than reward or credit card replaces both text footers with a brand
            // image.
            holder.footer1.setVisibility(View.GONE);
            holder.footer2.setVisibility(View.GONE);
            updateThirdPartyImageView(parent, holder.thirdPartyPaymentImageView, PaymentType.getFromId(trans.paymentType));
            holder.thirdPartyPaymentImageView.setVisibility(View.VISIBLE);
        } else {
           // A credit card without a usable account number gets a visible but empty footer.
           holder.footer1.setText("");
        }

        try {
            Date startTime = Constant.INCOMING_DATE_FORMAT.parse(trans.startTime);
            String pastOrPresentString = Constant.DISPLAY_DATE_FORMAT.format(startTime);
            holder.date.setText(pastOrPresentString);
        }
        catch(ParseException e){
            holder.date.setText("");
        }

        // Only COMPLETE_SUCCESS shows the cost string in green; every other status shows the
        // failed string in red, with the amount filled into whichever string is used.
        TransactionJson.TransactionStatus transStatus = TransactionJson.TransactionStatus.getFromId(trans.status);
        boolean isStatusSuccess = transStatus == TransactionJson.TransactionStatus.COMPLETE_SUCCESS;
        holder.header1.setText(String.format(Constant.LOCALE, Applic.getContext().getString(isStatusSuccess ? R.string.transactionListItemCost : R.string.transactionFailed),
                PaymentUtil.getAmountDisplay(trans.currency, trans.amount)));
        holder.header1.setTextColor(Applic.getContext().getResources().getColor(isStatusSuccess?R.color.transactionGreen:R.color.transactionRed));

        // For a negative amount the refunded text replaces the status description, while the
        // header colour still follows the status.
        String statusDesc = isRefunded? Applic.getContext().getString(R.string.transactionListItemRefunded) : transStatus.getPrettyText();
        holder.header2.setText(String.format(Constant.LOCALE, Applic.getContext().getString(R.string.transactionListItemStatus), statusDesc));

        return v;
    }

    // private helper method to update third party image
    private void updateThirdPartyImageView(View parent, ImageView imageView, PaymentType thirdPartyPaymentType) {
        // Edits the view's current layout params in place, so any dimension a case leaves alone
        // keeps its present value.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        Drawable promotionalImageDrawable = null;
        int width = layoutParams.width;
        int height = layoutParams.height;

        switch(thirdPartyPaymentType) {
            // Each brand gets its own drawable and a fixed size in dp, converted to pixels.
            case GOOGLE_PAY:
                promotionalImageDrawable = parent.getResources().getDrawable(R.drawable.icon_google_pay_mark);
                width = UIUtil.dpToPx(42);
                height = UIUtil.dpToPx(27);
                break;
            case PAYPAL:
                promotionalImageDrawable =  parent.getResources().getDrawable(R.drawable.paypal);
                width = UIUtil.dpToPx(90);
                height = UIUtil.dpToPx(21);
                break;
            case VENMO:
                promotionalImageDrawable =  parent.getResources().getDrawable(R.drawable.venmo_logo);
                // Venmo sets only the width, so the height stays whatever the view currently has,
                // possibly from an earlier bind of a recycled row.
                width = UIUtil.dpToPx(65);
                break;
            // For any other payment type, the drawable and size are left unchanged.
            default: return;
        }

        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(promotionalImageDrawable);
        // Asks for a new layout pass so that the new width and height take effect.
        imageView.requestLayout();
    }

    /**
     * Implemented by the host to open the terms when an inactivity-fee footer is tapped.
     */
    public interface RewriteTransactionAdapterListener {
        void onShowTerms();
    }
}
