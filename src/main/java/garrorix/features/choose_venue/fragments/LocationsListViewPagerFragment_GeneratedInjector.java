/*
 * Declares one call that injects dependencies into a given LocationsListViewPagerFragment.
 */
package garrorix.features.choose_venue.fragments;

public interface LocationsListViewPagerFragment_GeneratedInjector {
  void injectLocationsListViewPagerFragment(
      LocationsListViewPagerFragment locationsListViewPagerFragment);
}
