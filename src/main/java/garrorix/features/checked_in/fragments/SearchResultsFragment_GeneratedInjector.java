package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into SearchResultsFragment.
 */
public interface SearchResultsFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment);
}
