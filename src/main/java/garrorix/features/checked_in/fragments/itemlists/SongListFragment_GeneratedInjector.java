package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into SongListFragment.
 */
public interface SongListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectSongListFragment(SongListFragment songListFragment);
}
