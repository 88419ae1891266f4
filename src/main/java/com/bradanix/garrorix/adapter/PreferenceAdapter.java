/*
 * Binds PreferenceJson items to rows with a title, a description and an opt-in checkbox, reusing
 * recycled rows through a holder kept in the view tag. Toggling a checkbox reports the row's
 * preference and its new checked state through PreferenceAdapterListener.onChecked, so the
 * listener passed to the constructor is expected to implement that interface.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.PreferenceJson;

public class PreferenceAdapter extends CustomListAdapter<PreferenceJson> {

    /**
     * Casts the listener held by the base adapter; a listener that does not implement
     * PreferenceAdapterListener makes this cast throw ClassCastException the first time a box is
     * toggled.
     */
    private PreferenceAdapterListener getAdapterListener() { return (PreferenceAdapterListener) mListener; }

    public interface PreferenceAdapterListener extends CustomListAdapterListener {
        void onChecked(PreferenceJson preferenceJson, boolean checked);
    }

    public PreferenceAdapter(boolean hasFooterViewAdded, int thresholdForFetch, CustomListAdapterListener listener) {
        super(hasFooterViewAdded, thresholdForFetch, listener);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PreferenceViewHolderItem viewHolderItem;
        // A row is inflated only when there is nothing to recycle; otherwise the holder saved in
        // the tag supplies the child views without repeating the findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.list_item_preference, viewGroup, false);

            //Holder Pattern
            viewHolderItem = new PreferenceViewHolderItem();
            viewHolderItem.title = (TextView) view.findViewById(R.id.tv_preference_title);
            viewHolderItem.details = (TextView) view.findViewById(R.id.tv_preference_details);
            viewHolderItem.checkBox = (CheckBox) view.findViewById(R.id.cb_preference);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (PreferenceViewHolderItem) view.getTag();
        }

        // Every field is rebound from this item on each call, so a recycled row never shows the
        // previous item's text or check state.
        final PreferenceJson preference = (PreferenceJson) getItem(position);
        //Data Set
        viewHolderItem.title.setText(preference.name);
        viewHolderItem.details.setText(preference.description);
        // Detach the recycled row's listener so binding the state doesn't report it for the previous item
        viewHolderItem.checkBox.setOnCheckedChangeListener(null);
        viewHolderItem.checkBox.setChecked(preference.optIn);
        viewHolderItem.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isAdded) {
                // The preference passed on is the item bound when this listener was attached, and
                // isAdded is the new state, true when the user opts in.
                getAdapterListener().onChecked(preference, isAdded);
            }
        });

        return view;
    }

    static class PreferenceViewHolderItem {
        TextView title;
        TextView details;
        CheckBox checkBox;
    }
}
