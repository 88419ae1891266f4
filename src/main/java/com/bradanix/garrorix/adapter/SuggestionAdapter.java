/*
 * Binds each Suggestion to an inflated row with a text label and a delete icon, reusing
 * convertView rows, and sends taps to the SuggestionAdapterListener given at construction. A tap
 * on the text calls clearAllSuggestions when the item is a clear-all entry, and onItemClicked with
 * its text otherwise. A tap on the icon calls onDeleteClicked.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.Suggestion;

import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<Suggestion> {

    SuggestionAdapterListener mListener;
    private SuggestionAdapterListener getAdapterListener() {
        return mListener;
    }

    public interface SuggestionAdapterListener {
        void onItemClicked(String suggestionText);
        void onDeleteClicked(String suggestionText);
        void clearAllSuggestions();
    }

    public SuggestionAdapter(Context context, int resource, int textViewResourceId, List<Suggestion> objects, SuggestionAdapterListener listener) {
        super(context, resource, textViewResourceId, objects);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // suggestion and suggestionText are final, so the click listeners created below capture
        // this row's values. A reused row gets fresh listeners on each bind, so its taps never
        // reach an item it showed earlier.
        final Suggestion suggestion = getItem(position);


        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_item_suggestion, parent, false);
        }

        TextView suggestionTextView = convertView.findViewById(R.id.tv_suggestion_list_item);
        final ImageView ivDelete = convertView.findViewById(R.id.iv_suggestion_list_item_delete);

        final String suggestionText = suggestion.getSuggestionText();
        suggestionTextView.setText(suggestionText);
        suggestionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (suggestion.isClearAll()) {
                        mListener.clearAllSuggestions();
                    } else {
                        mListener.onItemClicked(suggestionText);
                    }
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDeleteClicked(suggestionText);
                }
            }
        });

        // Both branches set visibility explicitly because a reused row may have hidden the icon
        // for an earlier, non-deletable item. INVISIBLE keeps the icon's space, so the text stays
        // in place.
        if (!suggestion.isDeletable()) {
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


}
