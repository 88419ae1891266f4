package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into VenuePlaylistListFragment.
 */
public interface VenuePlaylistListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectVenuePlaylistListFragment(VenuePlaylistListFragment venuePlaylistListFragment);
}
