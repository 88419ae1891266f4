/*
 * Declares one call that injects dependencies into a given NearbyLocationsFragment.
 */
package garrorix.features.choose_venue.fragments;

public interface NearbyLocationsFragment_GeneratedInjector {
  void injectNearbyLocationsFragment(NearbyLocationsFragment nearbyLocationsFragment);
}
