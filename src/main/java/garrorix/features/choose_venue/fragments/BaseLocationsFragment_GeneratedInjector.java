/*
 * Declares one call that injects dependencies into a given BaseLocationsFragment.
 */
package garrorix.features.choose_venue.fragments;

public interface BaseLocationsFragment_GeneratedInjector {
  void injectBaseLocationsFragment(BaseLocationsFragment baseLocationsFragment);
}
