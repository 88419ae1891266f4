package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into NowPlayingFragment.
 */
public interface NowPlayingFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectNowPlayingFragment(NowPlayingFragment nowPlayingFragment);
}
