/*
 * Sets a GuestAccountActivity's injected fields from three providers. injectMembers first passes
 * the first two providers' values to BaseActivity_MembersInjector, which sets the navigator and
 * feature handler held by the base activity. It then writes the third value into the activity's
 * own navigator field. Each injectMembers call invokes get() on every provider, so whether the two
 * navigators are the same object depends on what the providers return.
 */
package garrorix.features.guest_account.activities;

import garrorix.libraries.repositories.interfaces.INavigator;
import garrorix.libraries.repositories.util.FeatureHandler;
import garrorix.libraries.ui_components.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestAccountActivity_MembersInjector implements MembersInjector<GuestAccountActivity> {
  private final Provider<INavigator> navigatorProvider;

  private final Provider<FeatureHandler> featureHandlerProvider;

  /**
   * Kept apart from navigatorProvider because it feeds a different field, the subclass's own
   * navigator, even though both yield INavigator.
   */
  private final Provider<INavigator> navigatorProvider2;

  public GuestAccountActivity_MembersInjector(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider, Provider<INavigator> navigatorProvider2) {
    this.navigatorProvider = navigatorProvider;
    this.featureHandlerProvider = featureHandlerProvider;
    this.navigatorProvider2 = navigatorProvider2;
  }

  public static MembersInjector<GuestAccountActivity> create(
      Provider<INavigator> navigatorProvider, Provider<FeatureHandler> featureHandlerProvider,
      Provider<INavigator> navigatorProvider2) {
    return new GuestAccountActivity_MembersInjector(navigatorProvider, featureHandlerProvider, navigatorProvider2);
  }

  @Override
  public void injectMembers(GuestAccountActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    BaseActivity_MembersInjector.injectFeatureHandler(instance, featureHandlerProvider.get());
    injectNavigator(instance, navigatorProvider2.get());
  }

  public static void injectNavigator(GuestAccountActivity instance, INavigator navigator) {
    instance.navigator = navigator;
  }
}
