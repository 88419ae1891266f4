package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into ArtistFragment.
 */
public interface ArtistFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectArtistFragment(ArtistFragment artistFragment);
}
