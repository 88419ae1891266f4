/*
 * Wraps KeyModule.provide() as a Factory<Boolean>, and create() returns a single shared instance
 * from a lazily initialized holder.
 */
package garrorix.libraries.ui_components.viewmodels;

import dagger.internal.Factory;

public final class SecretViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SecretViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SecretViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM on the first create() call, so exactly one instance is created, lazily
   * and thread-safely.
   */
  private static final class InstanceHolder {
    private static final SecretViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SecretViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
