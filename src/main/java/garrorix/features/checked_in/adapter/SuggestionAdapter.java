package garrorix.features.checked_in.adapter;

import garrorix.features.checked_in.databinding.ListItemSuggestionBinding;
import garrorix.libraries.ui_components.adapters.ItemAdapter;
import garrorix.libraries.ui_components.interfaces.AdapterListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds each suggestion to a row. Taps on a row are reported through onItemSelected and taps on
 * its delete icon through onDeleteClicked.
 */
public class SuggestionAdapter extends ItemAdapter<String, SuggestionAdapter.SuggestionHolder> {

    SuggestionAdapterListener mListener;
    private SuggestionAdapterListener getAdapterListener() {
        return mListener;
    }

    public interface SuggestionAdapterListener extends AdapterListener<String> {
        void onDeleteClicked(String suggestionText);
    }

    public SuggestionAdapter(SuggestionAdapterListener listener) {
        super(listener, Integer.MAX_VALUE);
        mListener = listener;
    }

    @Override
    protected SuggestionHolder createHolder(ViewGroup parent, int viewType) {
        return new SuggestionHolder(
                ListItemSuggestionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void bindHolder(SuggestionHolder holder, final String suggestionText, int position) {
        // Rows are recycled, so the delete listener below is set again on each bind to drop the
        // previous item's state.
        ListItemSuggestionBinding binding = holder.getBinding();
        binding.suggestionText.setText(suggestionText);

        binding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onDeleteClicked(suggestionText);
                }
            }
        });
    }

    public static class SuggestionHolder extends ItemAdapter.Holder<ListItemSuggestionBinding> {
        public SuggestionHolder(ListItemSuggestionBinding binding) {
            super(binding);
        }
    }
}
