/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. Because the value never changes, create()
 * hands out one shared instance kept in a nested holder class.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class AdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder on first use of create(), which gives lazy, thread-safe
   * creation of the single instance without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
