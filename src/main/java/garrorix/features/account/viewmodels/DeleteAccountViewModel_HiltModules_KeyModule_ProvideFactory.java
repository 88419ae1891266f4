/*
 * Factory of Boolean for the delete-account key entry: get and provide both delegate to
 * KeyModule.provide and so yield true. create returns one shared instance from a holder class,
 * built on first access through class initialization, which the JVM runs only once.
 */
package garrorix.features.account.viewmodels;

import dagger.internal.Factory;

public final class DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeleteAccountViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
