/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() always returns one shared
 * instance, held in a nested class the JVM initializes on first use, and get() returns provide()'s
 * value boxed.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class PlayerPlaylistManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerPlaylistManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerPlaylistManagerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayerPlaylistManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerPlaylistManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
