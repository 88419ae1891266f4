/*
 * Wraps the LoginMainViewModel KeyModule flag as a Dagger factory. Its get and provide methods
 * both forward to KeyModule.provide and return true.
 */
package garrorix.features.guest_account.viewmodels;

import dagger.internal.Factory;

public final class LoginMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoginMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoginMainViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until the first create call, and all callers then share
   * that one stateless object.
   */
  private static final class InstanceHolder {
    private static final LoginMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
