package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into PlaylistListFragment.
 */
public interface PlaylistListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectPlaylistListFragment(PlaylistListFragment playlistListFragment);
}
