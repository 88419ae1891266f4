/*
 * Turns FeaturedPlaylistsViewModel_HiltModules.KeyModule.provide() into a Factory<Boolean>.
 * create() always returns the same stateless instance, kept in a nested holder.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class FeaturedPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeaturedPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeaturedPlaylistsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating INSTANCE until create() first runs, and JVM class
   * initialisation makes that single creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final FeaturedPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturedPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
