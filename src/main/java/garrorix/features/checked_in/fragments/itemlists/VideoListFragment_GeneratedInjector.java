package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into VideoListFragment.
 */
public interface VideoListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectVideoListFragment(VideoListFragment videoListFragment);
}
