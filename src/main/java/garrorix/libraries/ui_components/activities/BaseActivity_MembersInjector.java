/*
 * Fills a BaseActivity's navigator and featureHandler fields from two Dagger providers. create
 * only wraps the providers. injectMembers takes one value from each provider and hands it to a
 * static setter. The setters write the fields directly, so those fields must be visible from this
 * package.
 */
package garrorix.libraries.ui_components.activities;

import garrorix.libraries.repositories.interfaces.INavigator;
import garrorix.libraries.repositories.util.FeatureHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<INavigator> navigatorProvider;

  private final Provider<FeatureHandler> featureHandlerProvider;

  public BaseActivity_MembersInjector(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.featureHandlerProvider = featureHandlerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider) {
    return new BaseActivity_MembersInjector(navigatorProvider, featureHandlerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Navigator is set before featureHandler. Each call asks both providers again, so whether
    // instances are reused is up to their bindings.
    injectNavigator(instance, navigatorProvider.get());
    injectFeatureHandler(instance, featureHandlerProvider.get());
  }

  public static void injectNavigator(BaseActivity instance, INavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectFeatureHandler(BaseActivity instance, FeatureHandler featureHandler) {
    instance.featureHandler = featureHandler;
  }
}
