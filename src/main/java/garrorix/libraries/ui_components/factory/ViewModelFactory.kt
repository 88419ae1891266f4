/*
 * Holds one shared instance per string key in a global map, so every create call for
 * LargeDataViewModel returns the same object. processKey builds an instance only on the first
 * request, and any other class throws IllegalArgumentException.
 */
package garrorix.libraries.ui_components.factory

import garrorix.libraries.ui_components.viewmodels.LargeDataViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelFactory : ViewModelProvider.Factory {

    val hashMapViewModel = HashMap<String, ViewModel>()

    fun addViewModel(key: String, viewModel: ViewModel) {
        hashMapViewModel[key] = viewModel
    }

    fun getViewModel(key: String): ViewModel? {
        return hashMapViewModel[key]
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return when {
            // isAssignableFrom also matches requests for supertypes, such as ViewModel itself.
            modelClass.isAssignableFrom(LargeDataViewModel::class.java) ->
                (processKey<LargeDataViewModel>("LargeDataViewModel") {
                    LargeDataViewModel()
                } as T)
            else -> throw IllegalArgumentException("Unrecognized argument passed " + modelClass.simpleName)
        }
    }

    private fun <T : ViewModel> processKey(
        key: String,
        factory: () -> T
    ): T? {
        // The factory runs only when the key is absent. as? gives null if the key holds a
        // different type.
        if (hashMapViewModel.containsKey(key).not())
            addViewModel(key = key, viewModel = factory())
        @Suppress("UNCHECKED_CAST")
        return getViewModel(key) as? T
    }
}
