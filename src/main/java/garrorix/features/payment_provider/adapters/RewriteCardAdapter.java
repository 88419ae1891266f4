/*
 * Renders a payment-method picker from two lists: items gives the kind of each row, and
 * paymentOptions holds the card and third-party data those rows show. getView picks a layout from
 * the row kind, finds the matching option (cards by position offset, third-party options by
 * scanning for their provider), and routes taps to CardAdapterListener.onItemSelected. Two flags
 * fixed at construction shape the rows: inEditMode switches card rows between selecting through
 * the radio button and removing through the remove area, and isAutoReloadEnabled greys out
 * third-party rows and leaves them without click handlers. Each call inflates a fresh row and tags
 * it with a new holder.
 */
package garrorix.features.payment_provider.adapters;

import garrorix.features.payment_provider.R;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.model.PaymentType;
import garrorix.libraries.payment.data.PaymentOption;

import android.content.Context;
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

import java.util.ArrayList;

public class RewriteCardAdapter extends BaseAdapter {

    /**
     * Row kinds with stable integer ids; the ids map back to kinds through getFromId.
     */
    public enum PaymentOptionViewType {
        UNKNOWN(-1), CREDIT_CARD_HEADER(0),  CREDIT_CARD(1), CREDIT_CARD_NONE(2), OTHER_OPTIONS_HEADER(3), PAYPAL(4), GOOGLE_PAY(5), VENMO(6), AUTO_RELOAD_THIRD_PARTY_DISCLAIMER(7);

        private final int id;

        PaymentOptionViewType(int id) { this.id = id; }

        public int getId() { return id; }

        /**
         * Linear search over all constants; an id matching none, such as 9, returns UNKNOWN, and
         * so does -1.
         */
        public static PaymentOptionViewType getFromId(int id) {
            for( PaymentOptionViewType cardViewType : values()) {
                if (cardViewType.getId() == id) {
                    return cardViewType;
                }
            }
            return UNKNOWN;
        }

        /**
         * Only the three third-party kinds have a display name; headers, cards and the other rows
         * get an empty string.
         */
        public String getDisplayName(Context context) {
            switch (this){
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

    static int DEFAULT_ROW_HEIGHT = 209;
    public int rowHeight = DEFAULT_ROW_HEIGHT;

    /**
     * Read in two ways: card rows index it by list position minus one, and third-party rows locate
     * their entry by provider.
     */
    public ArrayList<PaymentOption> paymentOptions;

    private Context context;
    /**
     * One entry per visible row; its size is the adapter's count.
     */
    private ArrayList<PaymentOptionViewType> items;
    protected CardAdapterListener mListener;

    private boolean inEditMode;
    private boolean isAutoReloadEnabled;
    public interface CardAdapterListener {

        void onItemSelected(Object item);
    }

    /**
     * Both lists are stored as given, not copied, and the two flags stay fixed for the adapter's
     * lifetime.
     */
    public RewriteCardAdapter(Context context, ArrayList<PaymentOptionViewType> items, ArrayList<PaymentOption> paymentOptions, boolean inEditMode, boolean isAutoReloadEnabled, CardAdapterListener mListener) {
        super();
        this.context = context;
        this.items = items;
        this.paymentOptions = paymentOptions;
        this.mListener = mListener;
        this.inEditMode = inEditMode;
        this.isAutoReloadEnabled = isAutoReloadEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the row kind rather than the PaymentOption, which is why getView casts the result to
     * PaymentOptionViewType.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the fields that fit the row kind are filled; the rest stay null. A new holder is built
     * on every getView call.
     */
    static class ViewHolderItem {

        // Header and text item views.
        TextView mainTextView;
        View divider;
        // Card item views.
        TextView subTextView;
        AppCompatRadioButton radioButton;
        LinearLayout baseItem;
        RelativeLayout removeLayout;
        ImageView thirdPartyImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolderItem viewHolderItem = new ViewHolderItem();

        PaymentOptionViewType viewType = (PaymentOptionViewType)getItem(position);

        // Both header kinds share one layout and start with the card header text, which is swapped
        // out only for OTHER_OPTIONS_HEADER.
        if (viewType == PaymentOptionViewType.CREDIT_CARD_HEADER || viewType == PaymentOptionViewType.OTHER_OPTIONS_HEADER) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_header, parent, false);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_header);

            String headerText = context.getString(R.string.manageCardsHeader);
            if (viewType == PaymentOptionViewType.OTHER_OPTIONS_HEADER) {
                headerText = context.getString(R.string.fundsOtherOptions);
            }

            viewHolderItem.mainTextView.setText(headerText);
            viewHolderItem.divider = rowView.findViewById(R.id.header_divider);
            viewHolderItem.divider.setVisibility(View.GONE);
            rowView.setTag(viewHolderItem);
        } else if (viewType == PaymentOptionViewType.CREDIT_CARD) {

            // Assumes exactly one row, the card header, comes before the cards and that the cards
            // appear in the same order as paymentOptions: position 1 reads paymentOptions.get(0),
            // and position 3 reads get(2).
            final PaymentOption option = paymentOptions.get(position - 1);
            CardJson cardJson = option.cardJson;

            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_funds_creditcard, parent, false);

            viewHolderItem.baseItem = rowView.findViewById(R.id.ll_base_item);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_creditcard_list_item_amount_main);
            viewHolderItem.subTextView = rowView.findViewById(R.id.tv_creditcard_list_item_amount_sub);
            viewHolderItem.radioButton = rowView.findViewById(R.id.tv_creditcard_list_item_radio_button);
            viewHolderItem.removeLayout = rowView.findViewById(R.id.rl_remove_list_item);

            // Edit mode swaps the radio button for the remove area and shows the expiration line;
            // selection mode does the reverse.
            if (inEditMode) {
                viewHolderItem.removeLayout.setVisibility(View.VISIBLE);
                viewHolderItem.radioButton.setVisibility(View.GONE);
                viewHolderItem.subTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.removeLayout.setVisibility(View.GONE);
                viewHolderItem.radioButton.setVisibility(View.VISIBLE);
                viewHolderItem.subTextView.setVisibility(View.GONE);
            }

            // All three handlers send the same option through the same callback, so the listener
            // has to tell select from remove by its own state. The row body selects only outside
            // edit mode, the remove area acts only in edit mode, and the radio button reports in
            // either mode.
            viewHolderItem.baseItem.setOnClickListener(v -> {
                if (!inEditMode) {
                    if (mListener != null) {
                        mListener.onItemSelected(option);
                    }
                }
            });

            viewHolderItem.radioButton.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemSelected(option);
                }
            });

            viewHolderItem.removeLayout.setOnClickListener(v -> {
                if (inEditMode) {
                    if (mListener != null) {
                        mListener.onItemSelected(option);
                    }
                }
            });

            viewHolderItem.mainTextView.setText(cardJson.getDisplayNumber());

            // The accent text style marks the selected card only outside edit mode; in edit mode
            // every card uses the primary style.
            boolean isSelected = option.isSelected;
            if (inEditMode) {
                TextViewCompat.setTextAppearance(viewHolderItem.mainTextView, R.style.TextPrimary14spMedium);

                viewHolderItem.subTextView.setText(cardJson.getExpirationDisplay());
            } else {
                TextViewCompat.setTextAppearance(viewHolderItem.mainTextView, isSelected ? R.style.TextSecondAccent14spMedium : R.style.TextPrimary14spMedium);

                viewHolderItem.subTextView.setText(cardJson.getExpirationDisplay());
            }

            viewHolderItem.radioButton.setChecked(isSelected);

            // Applies the single-choice color state list so the radio tint follows its checked
            // state.
            CompoundButtonCompat.setButtonTintList(
                    viewHolderItem.radioButton,
                    ContextCompat.getColorStateList(context, R.color.single_choice_state_list)
            );
        } else if (viewType == PaymentOptionViewType.CREDIT_CARD_NONE) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_text, parent, false);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_generic_text);
            viewHolderItem.mainTextView.setText(context.getString(R.string.creditCardNone));
            // The "no card" row is drawn in the divider color so it reads as a placeholder.
            viewHolderItem.mainTextView.setTextColor(context.getResources().getColor(R.color.dividerLine));
        } else if (isThirdPartyView(viewType)) {
            // The bounds check also catches -1, which comes back when no option has this provider;
            // that case falls through to a hidden row.
            int index = getIndexForThirdPartyPaymentViewType(viewType);

            if (index > -1 && index < paymentOptions.size()) {
                final PaymentOption option = paymentOptions.get(index);
                boolean isSelected = option.isSelected;

                // One handler serves both the row and the radio button, and it checks the
                // auto-reload flag again before reporting the option.
                final View.OnClickListener onClickListener = v -> {
                    if (!isAutoReloadEnabled) {
                        if (mListener != null) {
                            mListener.onItemSelected(option);
                        }
                    }
                };

                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_funds_creditcard, parent, false);

                viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_creditcard_list_item_amount_main);
                viewHolderItem.subTextView = rowView.findViewById(R.id.tv_creditcard_list_item_amount_sub);
                viewHolderItem.radioButton = rowView.findViewById(R.id.tv_creditcard_list_item_radio_button);
                viewHolderItem.mainTextView.setText(viewType.getDisplayName(parent.getContext()));

                // With auto-reload on, the row shows the disabled text style, the radio button is
                // INVISIBLE so it still keeps its space, and no click handler is attached.
                if (isAutoReloadEnabled) {
                    viewHolderItem.mainTextView.setTextAppearance(R.style.TextDisabledOption14spMedium);
                    viewHolderItem.mainTextView.setVisibility(View.VISIBLE);
                    viewHolderItem.radioButton.setVisibility(View.INVISIBLE);
                } else {
                    viewHolderItem.radioButton.setChecked(isSelected);
                    viewHolderItem.radioButton.setOnClickListener(onClickListener);
                    CompoundButtonCompat.setButtonTintList(
                            viewHolderItem.radioButton,
                            ContextCompat.getColorStateList(context, R.color.single_choice_state_list)
                    );

                    viewHolderItem.mainTextView.setTextAppearance(isSelected ? R.style.TextSecondAccent14spMedium : R.style.TextPrimary14spMedium);

                    rowView.setOnClickListener(onClickListener);
                }
            } else {
                // Used when the row kind has no matching option, so the list gets an empty, hidden
                // row instead of failing.
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
                viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_text_list_item);
                viewHolderItem.mainTextView.setVisibility(View.GONE);
            }

        } else if (viewType == PaymentOptionViewType.AUTO_RELOAD_THIRD_PARTY_DISCLAIMER) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_text_list_item);
            viewHolderItem.mainTextView.setText(context.getString(R.string.autoReloadDisabledPaymentMethodMessage));
        } else {
            // UNKNOWN and any other kind not handled above produce a hidden text row.
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_text_list_item);
            viewHolderItem.mainTextView.setVisibility(View.GONE);
        }

        // Fall back to a hidden text row if no view was inflated.
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
            viewHolderItem.mainTextView = rowView.findViewById(R.id.tv_text_list_item);
            viewHolderItem.mainTextView.setVisibility(View.GONE);
        }

        rowView.setTag(viewHolderItem);

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * These three kinds are exactly the ones that have a display name in getDisplayName.
     */
    private boolean isThirdPartyView(PaymentOptionViewType viewType) {
        return viewType == PaymentOptionViewType.PAYPAL || viewType == PaymentOptionViewType.GOOGLE_PAY || viewType == PaymentOptionViewType.VENMO;
    }

    /**
     * The scan does not stop at a match, so the last option with the provider wins. For options
     * [card, card, PayPal], PAYPAL gives 2 and GOOGLE_PAY gives -1. equals is called on each
     * option's provider, so every option scanned needs a non-null provider.
     */
    private int getIndexForThirdPartyPaymentViewType(PaymentOptionViewType viewType) {
        int thirdPartyIndex = -1;
        for (int i = 0; i < paymentOptions.size(); i++) {
            PaymentOption paymentOption = paymentOptions.get(i);

            if (viewType == PaymentOptionViewType.PAYPAL && paymentOption.thirdPartyPaymentProvider.equals(PaymentType.PAYPAL)) {
                thirdPartyIndex = i;
            } else if (viewType == PaymentOptionViewType.GOOGLE_PAY && paymentOption.thirdPartyPaymentProvider.equals(PaymentType.GOOGLE_PAY)) {
                thirdPartyIndex = i;
            }else if (viewType == PaymentOptionViewType.VENMO && paymentOption.thirdPartyPaymentProvider.equals(PaymentType.VENMO)) {
                thirdPartyIndex = i;
            }
        }

        return thirdPartyIndex;
    }
}
