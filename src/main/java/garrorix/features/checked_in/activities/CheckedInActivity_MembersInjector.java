/*
 * Fills a CheckedInActivity's injectable fields from three providers: injectMembers first sets the
 * fields declared in BaseActivity through its members injector, then the activity's own navigator
 * field. Each provider's get() is called once per injection, so which instances land in the fields
 * depends on those providers.
 */
package garrorix.features.checked_in.activities;

import garrorix.libraries.repositories.interfaces.INavigator;
import garrorix.libraries.repositories.util.FeatureHandler;
import garrorix.libraries.ui_components.activities.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckedInActivity_MembersInjector implements MembersInjector<CheckedInActivity> {
  private final Provider<INavigator> navigatorProvider;

  private final Provider<FeatureHandler> featureHandlerProvider;

  // Feeds CheckedInActivity's own navigator field, separate from navigatorProvider, which feeds
  // the one inherited from BaseActivity.
  private final Provider<INavigator> navigatorProvider2;

  public CheckedInActivity_MembersInjector(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider,
      Provider<INavigator> navigatorProvider2) {
    this.navigatorProvider = navigatorProvider;
    this.featureHandlerProvider = featureHandlerProvider;
    this.navigatorProvider2 = navigatorProvider2;
  }

  public static MembersInjector<CheckedInActivity> create(Provider<INavigator> navigatorProvider,
      Provider<FeatureHandler> featureHandlerProvider,
      Provider<INavigator> navigatorProvider2) {
    return new CheckedInActivity_MembersInjector(navigatorProvider, featureHandlerProvider, navigatorProvider2);
  }

  @Override
  public void injectMembers(CheckedInActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    BaseActivity_MembersInjector.injectFeatureHandler(instance, featureHandlerProvider.get());
    // Runs after the base-class fields are set, so within this method the subclass field is
    // written last.
    injectNavigator(instance, navigatorProvider2.get());
  }

  public static void injectNavigator(CheckedInActivity instance, INavigator navigator) {
    // Direct field write, so navigator must stay visible to this package.
    instance.navigator = navigator;
  }
}
