package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into ArtistListFragment.
 */
public interface ArtistListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectArtistListFragment(ArtistListFragment artistListFragment);
}
