/*
 * Adapts SongsViewModel_HiltModules.KeyModule.provide() to Dagger's Factory<Boolean>. create()
 * returns a single lazily built instance from InstanceHolder, and get() delegates to provide(),
 * which always yields true.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class SongsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SongsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SongsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SongsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SongsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
