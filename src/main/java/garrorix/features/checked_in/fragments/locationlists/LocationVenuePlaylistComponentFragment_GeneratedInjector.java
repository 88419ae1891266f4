package garrorix.features.checked_in.fragments.locationlists;

/**
 * Generated entry point to inject dependencies into LocationVenuePlaylistComponentFragment.
 */
public interface LocationVenuePlaylistComponentFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectLocationVenuePlaylistComponentFragment(
      LocationVenuePlaylistComponentFragment locationVenuePlaylistComponentFragment);
}
