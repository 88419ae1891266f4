/*
 * Entry point installed in the fragment component; the component implements this method to inject
 * the dependencies an AccountPasswordFragment declares into the instance it is given.
 */
package garrorix.features.account.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccountPasswordFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AccountPasswordFragment_GeneratedInjector {
  void injectAccountPasswordFragment(AccountPasswordFragment accountPasswordFragment);
}
