package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into AdFragment.
 */
public interface AdFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectAdFragment(AdFragment adFragment);
}
