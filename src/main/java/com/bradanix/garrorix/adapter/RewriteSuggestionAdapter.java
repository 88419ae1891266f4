/*
 * Shows suggestion strings in a list, each row with a delete icon that is visible only for
 * deletable suggestions. Row taps and delete taps both pass the suggestion's text, rather than its
 * position or object, to an optional listener.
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

public class RewriteSuggestionAdapter extends ArrayAdapter<Suggestion> {

    RewriteSuggestionAdapterListener mListener;

    public RewriteSuggestionAdapter(Context context,
                             int resource, int textViewResourceId,
                             List<Suggestion> items, RewriteSuggestionAdapterListener mListener) {
        super(context, resource, textViewResourceId, items);
        this.mListener = mListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Suggestion suggestion = getItem(position);

        // Recycled rows are reused, so the text, both listeners and the delete icon's visibility
        // are reassigned on every bind to keep state from another suggestion from carrying over.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_suggestion, parent, false);
        }
        TextView tvSuggestion = convertView.findViewById(R.id.tv_suggestion_list_item);
        ImageView ivDelete = convertView.findViewById(R.id.iv_suggestion_list_item_delete);

        // The listeners close over this text and rebinding replaces them, so a tap always reports
        // the suggestion the row currently shows.
        final String text = suggestion.getSuggestionText();
        tvSuggestion.setText(text);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClicked(text);
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDeleteClicked(text);
                }
            }
        });

        if (!suggestion.isDeletable()) {
            // INVISIBLE rather than GONE keeps the space the icon takes in the layout.
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Callbacks receive only the text, so two suggestions with equal text can't be told apart.
     */
    public interface RewriteSuggestionAdapterListener {
        void onItemClicked(String string);
        void onDeleteClicked(String string);
    }
}
