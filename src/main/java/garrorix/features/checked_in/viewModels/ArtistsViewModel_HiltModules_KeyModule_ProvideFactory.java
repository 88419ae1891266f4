/*
 * Wraps ArtistsViewModel_HiltModules.KeyModule.provide() in a Factory<Boolean>. create() returns
 * one shared instance, since the result is the same on every call.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class ArtistsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtistsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder is initialised only when create() first touches INSTANCE, and JVM class
   * initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final ArtistsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
