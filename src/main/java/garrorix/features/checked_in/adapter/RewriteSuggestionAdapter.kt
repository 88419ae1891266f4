package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemSuggestionBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Adapter for displaying a list of rewrite suggestions.
 */
class RewriteSuggestionAdapter(context: Context, suggestions: MutableList<String>,
                               val mListener: RewriteSuggestionAdapterListener)
    : ArrayAdapter<String>(context, 0, 0, suggestions) {
    /**
     * Listener for handling interactions with the rewrite suggestion list.
     */
    interface RewriteSuggestionAdapterListener {
        /**
         * Called when the delete button is clicked on a suggestion.
         * @param query The selected query.
         */
        fun onDeleteClicked(query: String)

        /**
         * Called when an item is clicked in the rewrite suggestion list.
         * @param query The selected query.
         */
        fun onItemClicked(query: String)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A null entry is shown as, and reported to the listener as, an empty string.
        val item = getItem(position) ?: ""
        val binding = if (convertView != null) ListItemSuggestionBinding.bind(convertView)
        else ListItemSuggestionBinding.inflate(LayoutInflater.from(parent.context))

        binding.suggestionText.text = item
        // Listeners are reassigned on every call so a recycled row reports its current suggestion,
        // not the one it showed before.
        binding.root.setOnClickListener {
            mListener.onItemClicked(item)
        }

        // The adapter only notifies here. Removing the entry is up to the listener.
        binding.ivDelete.setOnClickListener {
            mListener.onDeleteClicked(item)
        }

        return binding.root
    }
}
