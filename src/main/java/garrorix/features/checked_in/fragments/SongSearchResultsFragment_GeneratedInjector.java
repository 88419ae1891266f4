package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into SongSearchResultsFragment.
 */
public interface SongSearchResultsFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectSongSearchResultsFragment(SongSearchResultsFragment songSearchResultsFragment);
}
