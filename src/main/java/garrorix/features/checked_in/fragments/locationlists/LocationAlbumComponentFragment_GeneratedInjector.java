package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationAlbumComponentFragment.
 */
public interface LocationAlbumComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationAlbumComponentFragment(
      LocationAlbumComponentFragment locationAlbumComponentFragment);
}
