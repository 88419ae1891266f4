package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into AlbumFragment.
 */
public interface AlbumFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectAlbumFragment(AlbumFragment albumFragment);
}
