package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationPlaylistComponentFragment.
 */
public interface LocationPlaylistComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationPlaylistComponentFragment(
      LocationPlaylistComponentFragment locationPlaylistComponentFragment);
}
