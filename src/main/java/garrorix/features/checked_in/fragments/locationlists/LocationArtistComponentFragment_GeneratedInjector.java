package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationArtistComponentFragment.
 */
public interface LocationArtistComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationArtistComponentFragment(
      LocationArtistComponentFragment locationArtistComponentFragment);
}
