/*
 * Entry point in the fragment component; the component implements this method to inject the
 * dependencies of the ReferFriendsFragment instance passed in.
 */
package garrorix.features.account.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ReferFriendsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ReferFriendsFragment_GeneratedInjector {
  void injectReferFriendsFragment(ReferFriendsFragment referFriendsFragment);
}
