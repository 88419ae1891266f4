/*
 * Shows the redeem-promo screen used when no venue is checked in. Its single button opens venue
 * selection and closes the hosting activity, and each resume puts the redeem-promo title in the
 * action bar.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.libraries.base.data.NavData;
import garrorix.libraries.ui_components.fragments.AblFragment;
import garrorix.libraries.ui_components.util.BaseNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class RewriteAccountRedeemPromoCodeNoLocationFragment extends AblFragment {

    public static RewriteAccountRedeemPromoCodeNoLocationFragment newInstance() {
        return new RewriteAccountRedeemPromoCodeNoLocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_code_no_location, container, false);
        Button chooseVenueButton = mRootView.findViewById(R.id.button_return_to_location);

        chooseVenueButton.setOnClickListener(v -> {
            // Finishing the activity right after navigating takes this screen off the back stack,
            // so pressing back from venue selection does not land here again.
            BaseNavigator.INSTANCE.navigate(getActivity(), new NavData(NavData.Action.GoToChooseVenue));
            getActivity().finish();
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        displayActionBar(getString(R.string.accountRedeemPromoCode));
    }
}
