package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into NamePlaylistFragment.
 */
public interface NamePlaylistFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectNamePlaylistFragment(NamePlaylistFragment namePlaylistFragment);
}
