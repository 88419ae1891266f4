package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationMainFragment.
 */
public interface LocationMainFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationMainFragment(LocationMainFragment locationMainFragment);
}
