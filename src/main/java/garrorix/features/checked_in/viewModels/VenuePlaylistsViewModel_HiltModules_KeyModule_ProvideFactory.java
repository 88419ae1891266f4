/*
 * Presents VenuePlaylistsViewModel_HiltModules.KeyModule.provide() as a Dagger Factory<Boolean>.
 * create() shares one instance, built the first time InstanceHolder is touched, and get() returns
 * provide()'s result boxed.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class VenuePlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VenuePlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VenuePlaylistsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization builds this single instance exactly once and is thread-safe without
     * explicit locking.
     */
    private static final VenuePlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VenuePlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
