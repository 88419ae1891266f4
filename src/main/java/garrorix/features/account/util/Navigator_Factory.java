/*
 * Builds Navigator instances that wrap an INavigator. get asks the provider for an INavigator on
 * every call and passes it to newInstance, so the factory holds no Navigator of its own. create
 * only wraps the provider in a new factory.
 */
package garrorix.features.account.util;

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

  public static Navigator newInstance(INavigator baseNavigator) {
    return new Navigator(baseNavigator);
  }
}
