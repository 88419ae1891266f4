/*
 * Adapts KeyModule.provide() to Factory<Boolean>. Every create() call returns the same instance,
 * which is built once by the holder class.
 */
package garrorix.libraries.ui_components.viewmodels;

import dagger.internal.Factory;

public final class FavoriteStatusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoriteStatusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoriteStatusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization of this holder happens on the first create() call, so the single instance
   * is made lazily and safely across threads.
   */
  private static final class InstanceHolder {
    private static final FavoriteStatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteStatusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
