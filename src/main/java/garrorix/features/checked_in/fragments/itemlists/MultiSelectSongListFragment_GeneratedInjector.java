package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into MultiSelectSongListFragment.
 */
public interface MultiSelectSongListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectMultiSelectSongListFragment(MultiSelectSongListFragment multiSelectSongListFragment);
}
