/*
 * Builds the rows of a payment-method list from two inputs: a list of row kinds that sets the row
 * count and order, and a list of payment options that supplies the data for card and third-party
 * rows. getView switches on the row kind and inflates one of these: a header, a card row, a "no
 * card" note, a third-party row, a disclaimer, or a hidden placeholder. Card and third-party rows
 * wire their taps to the CardAdapterListener. Two flags fixed at construction shape the rows: edit
 * mode swaps the radio button for a remove control on card rows, and auto-reload greys out
 * third-party rows and leaves them without click handling. Selection is read from each
 * PaymentOption's isSelected field and is never written here.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;

import java.util.ArrayList;

/**
 * Both lists are held by reference, so a caller that changes either list must call
 * notifyDataSetChanged before the list redraws.
 */
public class RewriteCardAdapter extends BaseAdapter {

    public int rowHeight = DEFAULT_ROW_HEIGHT;
    /**
     * DEFAULT_ROW_HEIGHT is static, so it is set when the class initializes, before any instance
     * copies it into rowHeight, even though it is declared after rowHeight.
     */
    static int DEFAULT_ROW_HEIGHT = 209;

    private Context context;
    /**
     * Row kinds in display order; its size is the row count and a list position indexes straight
     * into it.
     */
    private ArrayList<PaymentOptionViewType> items;
    /**
     * Data behind card and third-party rows: card rows index it as position - 1, third-party rows
     * find their entry by provider, so its order has to line up with items.
     */
    private ArrayList<PaymentOption> paymentOptions;
    /**
     * Fixed at construction: true shows the remove control and expiry on card rows, false shows
     * the radio button.
     */
    private boolean inEditMode;
    private boolean isAutoReloadEnabled; //Used for disabling all third party options
    /**
     * May be null; every click handler checks it before calling.
     */
    protected CardAdapterListener mListener;

    public RewriteCardAdapter(Context context, ArrayList<PaymentOptionViewType> items, ArrayList<PaymentOption> paymentOptions, boolean inEditMode, boolean isAutoReloadEnabled, CardAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.paymentOptions = paymentOptions;
        this.mListener = listener;
        this.inEditMode = inEditMode;
        this.isAutoReloadEnabled = isAutoReloadEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * A fresh view and ViewHolderItem are made on every call and convertView is not read, so
     * nothing from a recycled row carries over; the holder is only stored as the row's tag.
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolderItem viewHolder = new ViewHolderItem();

        PaymentOptionViewType currentViewType = (PaymentOptionViewType) getItem(position);

        View view = null;

        if (currentViewType == PaymentOptionViewType.CREDIT_CARD_HEADER || currentViewType == PaymentOptionViewType.OTHER_OPTIONS_HEADER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_generic_header, viewGroup, false);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_header);
            // The credit-card header text is the default, and the other-options header overrides
            // it just below.
            String headerText = context.getString(R.string.manageCardsHeader);

            if (currentViewType == PaymentOptionViewType.OTHER_OPTIONS_HEADER) {
                headerText = context.getString(R.string.fundsOtherOptions);
            }
            viewHolder.mainTextView.setText(headerText);
            viewHolder.divider = (View) view.findViewById(R.id.header_divider);
            if (currentViewType == PaymentOptionViewType.OTHER_OPTIONS_HEADER) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
            view.setTag(viewHolder);
        } else if (currentViewType == PaymentOptionViewType.CREDIT_CARD) { // Credit Card view
            // Requires exactly one row before the cards in items and the cards at the front of
            // paymentOptions: position 1 maps to index 0, position 2 to index 1, and so on.
            PaymentOption paymentOption = paymentOptions.get(position - 1);
            CardJson cardJson = paymentOption.cardJson;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_funds_creditcard, viewGroup, false);
            viewHolder.baseItem = (LinearLayout) view.findViewById(R.id.ll_base_item);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_creditcard_list_item_amount_main);
            viewHolder.subTextView = (TextView) view.findViewById(R.id.tv_creditcard_list_item_amount_sub);
            viewHolder.radioButton = (AppCompatRadioButton) view.findViewById(R.id.tv_creditcard_list_item_radio_button);
            viewHolder.removeLayout = view.findViewById(R.id.rl_remove_list_item);

            // Enable or disable layouts (radio button or delete button) based on whether the
            // view is in edit mode.
            if (inEditMode) {
                viewHolder.removeLayout.setVisibility(View.VISIBLE);
                viewHolder.radioButton.setVisibility(View.GONE);
                viewHolder.subTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.removeLayout.setVisibility(View.GONE);
                viewHolder.radioButton.setVisibility(View.VISIBLE);
                viewHolder.subTextView.setVisibility(View.GONE);
            }

            // Click listener for card item. Only reacts when not in edit mode
            viewHolder.baseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!inEditMode) {
                        if (mListener != null) {
                            mListener.onItemSelected(paymentOption);
                        }
                    }
                }
            });

            // Click listener for radio button.
            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No mode check here; in edit mode the radio button is GONE, so only select
                    // mode can reach this call.
                    if (mListener != null) {
                        mListener.onItemSelected(paymentOption);
                    }
                }
            });

            // Click listener for delete button. Only reacts when in edit mode
            viewHolder.removeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (inEditMode) {
                            if (mListener != null) {
                                // The remove control reports through the same onItemSelected
                                // callback, with the same PaymentOption, as selection does, so the
                                // listener must use its own knowledge of edit mode to decide
                                // between selecting and deleting.
                                mListener.onItemSelected(paymentOption);
                            }
                        }
                    }
                }
            );
            viewHolder.mainTextView.setText(cardJson.getDisplayNumber());

            // If the item is known to be selected, set selection state
            boolean isSelected = paymentOption.isSelected;

            // Edit mode always uses the primary style whatever the selection; select mode marks
            // the chosen card with the accent style. Expiry text is set in both cases, though
            // subTextView is only visible in edit mode.
            if (inEditMode) {
                TextViewCompat.setTextAppearance(viewHolder.mainTextView, R.style.TextPrimary14spMedium);
                viewHolder.subTextView.setText(cardJson.getExpirationDisplay());
            } else {
                int textAppearanceId = isSelected ? R.style.TextSecondAccent14spMedium : R.style.TextPrimary14spMedium;
                TextViewCompat.setTextAppearance(viewHolder.mainTextView, textAppearanceId);
                viewHolder.subTextView.setText(cardJson.getExpirationDisplay());
            }

            // Checked state is copied from isSelected on each bind and the adapter never writes
            // isSelected, so after the listener updates the model the list has to be redrawn for
            // the other rows to uncheck.
            viewHolder.radioButton.setChecked(isSelected);

            // Set through CompoundButtonCompat so the tint also applies on older API levels.
            ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.single_choice_state_list);
            CompoundButtonCompat.setButtonTintList(viewHolder.radioButton, colorStateList);

        } else if (currentViewType == PaymentOptionViewType.CREDIT_CARD_NONE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_generic_text, viewGroup, false);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_generic_text);
            viewHolder.mainTextView.setText(context.getString(R.string.creditCardNone));
            viewHolder.mainTextView.setTextColor(context.getResources().getColor(R.color.dividerLine));
        } else if (isThirdPartyView(currentViewType)) {
            // Third-party rows come after the header and card rows, so they find their option by
            // provider rather than by position.
            int index = getIndexForThirdPartyPaymentViewType(currentViewType);
            // An index of -1 means no option exists for this provider; that row falls through to a
            // hidden placeholder instead of failing.
            if (index > -1 && index < paymentOptions.size()) {
                final PaymentOption paymentOption = paymentOptions.get(index);
                // Captured at bind time, so the text style and check mark reflect the selection as
                // of the last redraw.
                final boolean isItemSelected = paymentOption.isSelected;
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAutoReloadEnabled) {
                            if (mListener != null) {
                                mListener.onItemSelected(paymentOption);
                            }
                        }
                    }
                };

                // Reuses the card row layout but binds only the text, the radio button and a
                // whole-row click; the remove control and base item are left unwired.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_funds_creditcard, viewGroup, false);
                viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_creditcard_list_item_amount_main);
                viewHolder.subTextView = (TextView) view.findViewById(R.id.tv_creditcard_list_item_amount_sub);
                viewHolder.radioButton = (AppCompatRadioButton) view.findViewById(R.id.tv_creditcard_list_item_radio_button);
                viewHolder.mainTextView.setText(currentViewType.getDisplayName(viewGroup.getContext()));
                // With auto-reload on, the name is greyed and the radio is made INVISIBLE, which
                // keeps its layout space. No click listener is attached, so tapping the row does
                // nothing.
                if (isAutoReloadEnabled) {
                    // Disable third party options if AutoReload is on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewHolder.mainTextView.setTextAppearance(R.style.TextDisabledOption14spMedium);
                    } else {
                        viewHolder.mainTextView.setTextAppearance(viewGroup.getContext(), R.style.TextDisabledOption14spMedium);
                    }
                    viewHolder.mainTextView.setVisibility(View.VISIBLE);
                    viewHolder.radioButton.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.radioButton.setChecked(isItemSelected);
                    viewHolder.radioButton.setOnClickListener(onClickListener);
                    ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.single_choice_state_list);
                    CompoundButtonCompat.setButtonTintList(viewHolder.radioButton, colorStateList);
                    // setTextAppearance(int) exists from API 23 (M); older releases need the
                    // Context overload, which is why both this branch and the disabled branch
                    // split on SDK_INT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int textStyle = isItemSelected ? R.style.TextSecondAccent14spMedium : R.style.TextPrimary14spMedium;
                        viewHolder.mainTextView.setTextAppearance(textStyle);
                    } else {
                        int textStyle = isItemSelected ? R.style.TextSecondAccent14spMedium : R.style.TextPrimary14spMedium;
                        viewHolder.mainTextView.setTextAppearance(viewGroup.getContext(), textStyle);
                    }
                    // The radio button and the whole row share one listener, so a tap on either
                    // selects the option.
                    view.setOnClickListener(onClickListener);
                }
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
                viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_text_list_item);
                viewHolder.mainTextView.setVisibility(View.GONE);
            }
        } else if (currentViewType == PaymentOptionViewType.AUTO_RELOAD_THIRD_PARTY_DISCLAIMER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_text_list_item);
            viewHolder.mainTextView.setText(context.getString(R.string.autoReloadDisabledPaymentMethodMessage));
        } else {
            // UNKNOWN and any other kind not handled above get an empty, hidden row.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_text_list_item);
            viewHolder.mainTextView.setVisibility(View.GONE);
        }
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
            viewHolder.mainTextView = (TextView) view.findViewById(R.id.tv_text_list_item);
            viewHolder.mainTextView.setVisibility(View.GONE);
        }

        view.setTag(viewHolder);

        return view;
    }

    /**
     * Only these three kinds count as third-party rows; a new provider needs entries both here and
     * in getIndexForThirdPartyPaymentViewType.
     */
    private boolean isThirdPartyView(PaymentOptionViewType type) {
        return type == PaymentOptionViewType.PAYPAL || type == PaymentOptionViewType.GOOGLE_PAY || type == PaymentOptionViewType.VENMO;
    }

    /**
     * Scans every option without stopping early, so with duplicates the last match wins: for VENMO
     * over providers [PAYPAL, VENMO, GOOGLE_PAY, VENMO] it returns 3. It returns -1 when nothing
     * matches or the list is empty.
     */
    private int getIndexForThirdPartyPaymentViewType(PaymentOptionViewType type) {
        int index = -1;
        for (int i = 0; i < paymentOptions.size(); i++) {
            PaymentOption paymentOption = paymentOptions.get(i);
            if ((type == PaymentOptionViewType.PAYPAL) && paymentOption.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.PAYPAL)) {
                index = i;
            } else if ((type == PaymentOptionViewType.GOOGLE_PAY) && paymentOption.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.GOOGLE_PAY)) {
                index = i;
            } else if ((type == PaymentOptionViewType.VENMO) && paymentOption.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.VENMO)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Holds the child views of one row; fields that a row kind doesn't bind stay null. It is set
     * as the row's tag but not read back in this class.
     */
    static class ViewHolderItem {
        LinearLayout baseItem;
        View divider;
        TextView mainTextView;
        TextView subTextView;
        ImageView thirdPartyImageView;
        AppCompatRadioButton radioButton;
        RelativeLayout removeLayout;
    }

    /**
     * One callback for every tap this adapter handles; obj is always the PaymentOption behind the
     * tapped row.
     */
    public interface CardAdapterListener {
        void onItemSelected(Object obj);
    }

    /**
     * Ids run from -1 to 7 in declaration order; getFromId maps a stored id back to its kind.
     */
    public enum PaymentOptionViewType {
        UNKNOWN(-1),
        CREDIT_CARD_HEADER(0),
        CREDIT_CARD(1),
        CREDIT_CARD_NONE(2),
        OTHER_OPTIONS_HEADER(3),
        PAYPAL(4),
        GOOGLE_PAY(5),
        VENMO(6),
        AUTO_RELOAD_THIRD_PARTY_DISCLAIMER(7);

        private final int id;

        PaymentOptionViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Linear search over values(); an id with no match, such as 8, yields UNKNOWN rather than
         * null.
         */
        public static PaymentOptionViewType getFromId(int id) {
            for (PaymentOptionViewType type : values())
                if (type.getId() == id) return type;

            return UNKNOWN;
        }

        /**
         * Only the three third-party kinds have display names; every other kind gets a new empty
         * String.
         */
        public String getDisplayName(Context context) {
            switch (this) {
                case PAYPAL:
                    return context.getString(R.string.paypal);
                case GOOGLE_PAY:
                    return context.getString(R.string.googlePay);
                case VENMO:
                    return context.getString(R.string.venmo);
                default:
                    return new String();
            }
        }
    }

}
