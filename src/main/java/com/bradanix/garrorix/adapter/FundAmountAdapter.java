/*
 * Lists payment amounts as radio-button rows for adding funds. It holds the caller's list and
 * context and formats each row from the PaymentAmount's flags, either as a plain dollar amount or
 * as an amount with credits and an optional bonus line. The radio mark and text style follow
 * isSelected. Taps on the row or its radio button only report the amount to the listener; the
 * caller must change isSelected and refresh the list for the mark to move.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.PaymentAmount;

import java.util.ArrayList;

public class FundAmountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held directly; changes to it show after notifyDataSetChanged.
     */
    private ArrayList<PaymentAmount> items;

    /**
     * May be null; taps are then ignored.
     */
    protected FundAmountAdapterListener mListener;


    public FundAmountAdapter(Context context, ArrayList<PaymentAmount> items, FundAmountAdapterListener listener){
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolderItem;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_addfunds_amount, parent, false);

            viewHolderItem = new ViewHolderItem();
            viewHolderItem.baseItem = (LinearLayout) convertView.findViewById(R.id.ll_base_item);
            viewHolderItem.mainTextView = (TextView)convertView.findViewById(R.id.tv_addfunds_list_item_amount_main);
            viewHolderItem.subTextView = (TextView)convertView.findViewById(R.id.tv_addfunds_list_item_amount_sub);
            viewHolderItem.radioButton = (AppCompatRadioButton)convertView.findViewById(R.id.tv_addfunds_list_item_radio_button);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        final PaymentAmount amountJson = (PaymentAmount) getItem(position);

        // Both the row and the radio button report a tap, so touching either selects the same
        // amount.
        viewHolderItem.baseItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemSelected(amountJson);
                }
            }
        });

        // The radio button gets its own listener because, being clickable, it takes its own
        // touches instead of passing them to the row.
        viewHolderItem.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mListener != null){
                    mListener.onItemSelected(amountJson);
                }
            }
        });

        // With neither bonus nor credits flagged the row shows only the dollar amount and hides
        // the sub line.
        if(!amountJson.showBonus && !amountJson.showCredits){
            viewHolderItem.mainTextView.setText(context.getString(R.string.addFundsDollars, amountJson.getDisplayAmount()));
            viewHolderItem.subTextView.setVisibility(View.GONE);
        } else {

            // The bonus line appears only with showBonus and a bonus count above 0; for example,
            // showCredits alone hides it while the main line still shows amount and credits.
            if(amountJson.showBonus && amountJson.getNumBonusCredits() > 0){
                viewHolderItem.subTextView.setText(context.getString(R.string.addFundsBonusCreditsDesc,amountJson.getNumBonusCredits()));
                viewHolderItem.subTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.subTextView.setVisibility(View.GONE);
            }

            viewHolderItem.mainTextView.setText(context.getString(R.string.addFundsDollarCredits,amountJson.getDisplayAmount(),amountJson.getNumCredits()));
        }

        // Style, checked state and tint are applied on every bind so a recycled row never carries
        // over another amount's selection.
        TextViewCompat.setTextAppearance(viewHolderItem.mainTextView, amountJson.isSelected?R.style.TextSecondAccentLargeMedium:R.style.TextPrimary16spMedium);
        viewHolderItem.radioButton.setChecked(amountJson.isSelected);
        CompoundButtonCompat.setButtonTintList(viewHolderItem.radioButton, ContextCompat.getColorStateList(context,R.color.single_choice_state_list));

        return convertView;
    }

    static class ViewHolderItem {
        LinearLayout baseItem;
        TextView mainTextView;
        TextView subTextView;
        AppCompatRadioButton radioButton;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so ids change when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the tapped PaymentAmount typed as a plain Object.
     */
    public interface FundAmountAdapterListener{
        void onItemSelected(Object object);
    }

}
