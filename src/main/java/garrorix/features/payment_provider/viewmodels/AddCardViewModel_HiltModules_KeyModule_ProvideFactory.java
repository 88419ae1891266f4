/*
 * Exposes the constant from AddCardViewModel_HiltModules.KeyModule as a Factory; create() returns
 * one shared instance.
 */
package garrorix.features.payment_provider.viewmodels;

import dagger.internal.Factory;

public final class AddCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE on first use of this holder, once and thread-safely, without locking.
   */
  private static final class InstanceHolder {
    private static final AddCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
