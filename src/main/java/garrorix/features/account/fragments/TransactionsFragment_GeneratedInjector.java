/*
 * Entry point in the fragment component; the component implements this method to fill the injected
 * fields of a given TransactionsFragment.
 */
package garrorix.features.account.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TransactionsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TransactionsFragment_GeneratedInjector {
  void injectTransactionsFragment(TransactionsFragment transactionsFragment);
}
