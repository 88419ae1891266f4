/*
 * Turns VideosPagingViewModel_HiltModules.KeyModule.provide() into a Dagger Factory<Boolean>.
 * create() returns one shared instance from InstanceHolder, built on first use, and get() boxes
 * provide()'s constant true.
 */
package garrorix.features.checked_in.viewModels;

import dagger.internal.Factory;

public final class VideosPagingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideosPagingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideosPagingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final VideosPagingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideosPagingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
