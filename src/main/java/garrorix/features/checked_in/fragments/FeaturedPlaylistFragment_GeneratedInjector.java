package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into FeaturedPlaylistFragment.
 */
public interface FeaturedPlaylistFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectFeaturedPlaylistFragment(FeaturedPlaylistFragment featuredPlaylistFragment);
}
