/*
 * Lists SortType options in a CustomListAdapter, labelling each row with the option's toString and
 * reporting taps through mListener.onItemSelected. The results-per-page value and the listener are
 * passed straight to the base class.
 */
package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.databinding.ListItemSongListOptionsBinding
import garrorix.libraries.base.data.SortType
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Adapter for showing song list options.
 */
class SongListOptionsAdapter(resultsPerPage: Int,
                             listener: CustomListAdapter.CustomListAdapterListener
)
    : CustomListAdapter<SortType>(resultsPerPage, listener) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // onGetView is called with the position for every row requested, before that row is bound.
        onGetView(position)

        val binding = if (convertView != null)
            ListItemSongListOptionsBinding.bind(convertView)
        else
            ListItemSongListOptionsBinding.inflate(LayoutInflater.from(parent.context))

        (getItem(position) as? SortType)?.let { thisSortType ->
            binding.tvSortName.text = thisSortType.toString()
            // getItem is cast with as?, so only SortType items get a label and a click listener.
            binding.root.setOnClickListener {
                mListener.onItemSelected(thisSortType)
            }
        }

        return binding.root
    }

}
