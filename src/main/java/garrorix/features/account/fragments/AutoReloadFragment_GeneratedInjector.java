/*
 * Entry point in the fragment component; the component implements this method to inject the
 * dependencies of the AutoReloadFragment instance passed to it.
 */
package garrorix.features.account.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AutoReloadFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AutoReloadFragment_GeneratedInjector {
  void injectAutoReloadFragment(AutoReloadFragment autoReloadFragment);
}
