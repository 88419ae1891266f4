package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationSongComponentFragment.
 */
public interface LocationSongComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationSongComponentFragment(
      LocationSongComponentFragment locationSongComponentFragment);
}
