/*
 * Wraps KeyModule.provide() in a Dagger Factory<Boolean>. create() hands out one shared instance
 * from a holder class the JVM initializes on first use, and get() returns provide()'s value boxed.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class PlayerPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerPlaylistsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayerPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerPlaylistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
