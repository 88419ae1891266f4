/*
 * Renders PaymentAmount entries as plain text rows in a list built on CustomListAdapter. The
 * constructor calls setHasMoreItems(false) after the base setup. getView reuses the cached row
 * holder, shows the item's display amount and reports a row tap to the base listener.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.PaymentAmount;

public class PaymentAmountAdapter extends  CustomListAdapter<PaymentAmount> {

    /**
     * Holds the row's views in the view tag so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolderItem {
        LinearLayout baseItemLinearLayout;
        TextView textView;
    }

    public PaymentAmountAdapter(boolean screenIsFull, int allowedScreenSet, CustomListAdapterListener listener) {
        super(screenIsFull, allowedScreenSet, listener);
        setHasMoreItems(false);
    }

    public View getView(int position, View view, ViewGroup parent) {
        onGetView(position);
        ViewHolderItem viewHolder = null;

        // Inflates and tags a new row only when no recycled view is supplied. Otherwise it reads
        // the holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_text_list_item);
            viewHolder.baseItemLinearLayout = (LinearLayout) view.findViewById(R.id.ll_base_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }

        final ViewHolderItem viewHolder1 = viewHolder;
        final PaymentAmount item = (PaymentAmount) getItem(position);

        // Unlike LocationAdapter, this has no null check, so a null item throws here.
        viewHolder.textView.setText(item.getDisplayAmount());

        // Replaced on each bind so that a recycled row reports its current amount. Nothing happens
        // when mListener is null.
        viewHolder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(item);
                }
            }
        });
        return view;
    }
}
