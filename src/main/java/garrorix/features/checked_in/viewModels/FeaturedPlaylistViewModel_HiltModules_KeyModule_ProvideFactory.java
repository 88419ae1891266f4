/*
 * Adapts FeaturedPlaylistViewModel_HiltModules.KeyModule.provide() to Factory<Boolean>. create()
 * returns a single shared instance held in a nested class, because the factory has no state.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class FeaturedPlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeaturedPlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeaturedPlaylistViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loading this holder on first use of create() gives a lazily created single instance, guarded
   * by the JVM's class-initialisation rules.
   */
  private static final class InstanceHolder {
    private static final FeaturedPlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeaturedPlaylistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
