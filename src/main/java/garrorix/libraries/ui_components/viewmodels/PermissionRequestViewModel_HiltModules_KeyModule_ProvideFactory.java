/*
 * Turns KeyModule.provide() into a Factory<Boolean>. The value is constant, so create() returns
 * one shared instance built lazily by a holder class.
 */
package garrorix.libraries.ui_components.viewmodels;

import dagger.internal.Factory;

public final class PermissionRequestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PermissionRequestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PermissionRequestViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create() call, which makes the single instance
   * lazily and thread-safely without explicit locks.
   */
  private static final class InstanceHolder {
    private static final PermissionRequestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PermissionRequestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
