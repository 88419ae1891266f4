/*
 * Binds a paged list of PaymentAmount entries to single-text rows, reusing recycled rows through a
 * view holder stored in the row's tag, and reports a tapped amount to the listener inherited from
 * CustomListAdapter.
 */
package garrorix.features.payment_provider.adapters;

import garrorix.features.payment_provider.R;
import garrorix.libraries.payment.data.PaymentAmount;
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentAmountAdapter extends CustomListAdapter<PaymentAmount> {

    public PaymentAmountAdapter(int pageSize, CustomListAdapterListener listener) {
        super(pageSize, listener);
        setHasMoreItems(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs before any binding, so the base adapter sees every position as it is requested.
        onGetView(position);
        ViewHolderItem viewHolderItem;

        // Only a brand-new row is inflated and has its views looked up; a recycled convertView
        // already carries its holder in the tag, so findViewById is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);

            viewHolderItem = new ViewHolderItem();
            viewHolderItem.textView = convertView.findViewById(R.id.tv_text_list_item);
            viewHolderItem.baseItemLinearLayout = convertView.findViewById(R.id.ll_base_item);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }
        // Get the payment amount at this position
        PaymentAmount paymentAmount = (PaymentAmount) getItem(position);
        // Update the TextView to show the display amount
        viewHolderItem.textView.setText(paymentAmount.getDisplayAmount());
        // setOnClickListener replaces the previous listener, so a recycled row always reports the
        // amount it currently shows rather than the one it showed before.
        viewHolderItem.baseItemLinearLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemSelected(paymentAmount);
            }
        });
        return convertView;
    }

    static class ViewHolderItem {

        TextView textView;
        LinearLayout baseItemLinearLayout;
    }
}
