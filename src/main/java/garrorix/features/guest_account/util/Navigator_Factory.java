/*
 * Supplies Navigator objects to Dagger. Each get call asks the stored provider for an INavigator
 * and wraps it in a new Navigator, so this factory never caches a Navigator.
 */
package garrorix.features.guest_account.util;

import garrorix.libraries.repositories.interfaces.INavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<INavigator> baseNavigatorProvider;

  public Navigator_Factory(Provider<INavigator> baseNavigatorProvider) {
    this.baseNavigatorProvider = baseNavigatorProvider;
  }

  @Override
  public Navigator get() {
    return newInstance(baseNavigatorProvider.get());
  }

  public static Navigator_Factory create(Provider<INavigator> baseNavigatorProvider) {
    return new Navigator_Factory(baseNavigatorProvider);
  }

  /**
   * This static path serves callers that already hold an INavigator, and it bypasses the provider.
   */
  public static Navigator newInstance(INavigator baseNavigator) {
    return new Navigator(baseNavigator);
  }
}
