/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. Because the value never changes,
 * create() hands out one shared instance kept in a holder class.
 */
package garrorix.libraries.ui_components.viewmodels;

import dagger.internal.Factory;

public final class AutoLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AutoLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AutoLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class on first access from create(), which gives lazy,
   * thread-safe creation of the singleton without locking.
   */
  private static final class InstanceHolder {
    private static final AutoLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
