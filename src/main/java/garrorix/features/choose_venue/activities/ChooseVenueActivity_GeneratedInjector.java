/*
 * Lets a component supply a ChooseVenueActivity's dependencies through one method.
 */
package garrorix.features.choose_venue.activities;

public interface ChooseVenueActivity_GeneratedInjector {
  void injectChooseVenueActivity(ChooseVenueActivity unsafeCast);
}
