package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into VenuePlaylistFragment.
 */
public interface VenuePlaylistFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectVenuePlaylistFragment(VenuePlaylistFragment venuePlaylistFragment);
}
