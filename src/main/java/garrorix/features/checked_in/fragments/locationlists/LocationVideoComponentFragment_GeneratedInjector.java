package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationVideoComponentFragment.
 */
public interface LocationVideoComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationVideoComponentFragment(
      LocationVideoComponentFragment locationVideoComponentFragment);
}
