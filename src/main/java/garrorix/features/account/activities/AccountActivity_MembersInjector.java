/*
 * Fills an AccountActivity's injected fields from three providers: the first two go through the
 * base-activity injector for its navigator and feature handler, then the third sets the activity's
 * own navigator field. Each provider is read once per injectMembers call, so a provider that is
 * not scoped hands out a fresh instance each time.
 */
package garrorix.features.account.activities;

import garrorix.libraries.repositories.interfaces.INavigator;
import garrorix.libraries.repositories.util.FeatureHandler;
import garrorix.libraries.ui_components.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<INavigator> navigatorProvider;

  private final Provider<FeatureHandler> featureHandlerProvider;

  /**
   * Kept separate from navigatorProvider; it feeds only the activity's own navigator field, not
   * the one set through the base-activity injector.
   */
  private final Provider<INavigator> navigatorProvider2;

  public AccountActivity_MembersInjector(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider,
      Provider<INavigator> navigatorProvider2) {
    this.navigatorProvider = navigatorProvider;
    this.featureHandlerProvider = featureHandlerProvider;
    this.navigatorProvider2 = navigatorProvider2;
  }

  public static MembersInjector<AccountActivity> create(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider, Provider<INavigator> navigatorProvider2) {
    return new AccountActivity_MembersInjector(navigatorProvider, featureHandlerProvider, navigatorProvider2);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    BaseActivity_MembersInjector.injectFeatureHandler(instance, featureHandlerProvider.get());
    injectNavigator(instance, navigatorProvider2.get());
  }

  /**
   * Writes the field directly, so the navigator field must stay visible to this package and must
   * not become private.
   */
  public static void injectNavigator(AccountActivity instance, INavigator navigator) {
    instance.navigator = navigator;
  }
}
