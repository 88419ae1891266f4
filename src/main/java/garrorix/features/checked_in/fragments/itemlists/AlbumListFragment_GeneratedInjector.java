package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into AlbumListFragment.
 */
public interface AlbumListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectAlbumListFragment(AlbumListFragment albumListFragment);
}
