package garrorix.features.checked_in.fragments.itemlists

import garrorix.features.checked_in.adapter.SongAdapter
import garrorix.features.checked_in.viewModels.BaseItemViewModel
import garrorix.features.checked_in.viewModels.SongsViewModel
import garrorix.libraries.ui_components.adapters.ItemAdapter

import androidx.lifecycle.ViewModelProvider

import com.bradanix.core_ui.util.lazyUnsafe

/**
 * Item list whose subclass fixes the adapter type. The view model is the fragment's own songs
 * view model, and displayConfig is what the song rows are drawn with.
 */
abstract class ListFragment<T, VM : BaseItemViewModel<T, *>, A : ItemAdapter<T, *>> : ItemListFragment<T>() {
    abstract override val listAdapter: A

    @Suppress("UNCHECKED_CAST")
    override val itemViewModel: VM by lazyUnsafe { ViewModelProvider(this)[SongsViewModel::class.java] as VM }

    var displayConfig = SongAdapter.DisplayConfig()
}
