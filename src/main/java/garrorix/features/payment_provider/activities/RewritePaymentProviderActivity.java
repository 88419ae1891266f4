/*
 * Hosts a single payment-option fragment and hands the chosen option back to the caller. onCreate
 * takes the auto-reload flag and the selected option from saved state. On first start it reads
 * them from the intent's NavData and from the shared RewritePaymentsService.dataHolder instead. It
 * then adds either RewritePaymentProviderNewFragment or RewritePaymentProviderSelectFragment under
 * tag FUNDS. onSaveInstanceState writes both values back, and saveCardAndFinish returns RESULT_OK
 * with the option and its cardJson.
 */
package garrorix.features.payment_provider.activities;

import garrorix.features.payment_provider.R;
import garrorix.features.payment_provider.fragments.RewritePaymentProviderNewFragment;
import garrorix.features.payment_provider.fragments.RewritePaymentProviderSelectFragment;
import garrorix.libraries.base.data.NavData;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.data.json.WalletJson;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.payment.data.PaymentOption;
import garrorix.libraries.payment.service.RewritePaymentsService;
import garrorix.libraries.ui_components.activities.BaseActivity;
import garrorix.libraries.ui_components.interfaces.IBaseFragmentListener;
import garrorix.libraries.ui_components.util.UIUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class RewritePaymentProviderActivity extends BaseActivity implements IBaseFragmentListener {

	private WalletJson wallet;
	public WalletJson currentWallet;
	public PaymentOption paymentOption;
	private boolean editMode = false;
	private boolean isAutoReloadEnabled = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewrite_payment_provider);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().hide();

		// On recreation the flag comes from the bundle written by onSaveInstanceState. On first
		// start it comes from the intent's NavData and stays false when there is none.
		if(savedInstanceState != null) {
			isAutoReloadEnabled = savedInstanceState.getBoolean("autoReloadEnabled", false);
		}
		else {
			NavData navData = BaseUtil.getNavData(getIntent());
			if(navData != null) {
				this.isAutoReloadEnabled = navData.getBool("autoReloadEnabled");
			}
		}

		if(wallet == null)
			wallet = getCurrentWallet();
		// Edit mode depends only on whether the extra is present, not on its value.
		editMode = getIntent().hasExtra("paymentOptionsEditMode");

		// On recreation the restored option is pushed back into the shared dataHolder so the
		// holder and this field agree. On first start the field is read from the holder instead.
		if(savedInstanceState != null) {
			paymentOption = savedInstanceState.getParcelable("addFundsConfirmPaymentCard");
			RewritePaymentsService.dataHolder.setSelectedPaymentOption(paymentOption);
		}
		else {
			paymentOption = RewritePaymentsService.dataHolder.getSelectedPaymentOption();
		}

		// The end goal of this activity setup is to have a fragment added to it. If it needs to be NewFragment or SelectFragment depends on context.
		Fragment fragment = null;
		UserJson user = SharedPrefManager.INSTANCE.getUser();

		// Keep existing fragment if savedInstanceState is not null (e.g. after device rotation)
		if(savedInstanceState == null) {
			// Show NewFragment or SelectFragment (fragment variable)
			if (!PaymentUtil.isPayPalAvailable() && !editMode && user != null && user.accountValidated && RewritePaymentsService.dataHolder.getPaymentOptions(false).size() == 0) {
				boolean saveCardToggleable = UIUtil.isSaveCardToggleable(editMode, isAutoReloadEnabled);
				fragment = RewritePaymentProviderNewFragment.newInstance(saveCardToggleable);
			} else {
				RewritePaymentProviderSelectFragment providerSelectFragment = RewritePaymentProviderSelectFragment.newInstance(editMode);
				providerSelectFragment.currentPayment = paymentOption;
				providerSelectFragment.isAutoReloadEnabled = isAutoReloadEnabled;
				fragment = providerSelectFragment;
			}

			// Only added on first start, because after recreation the fragment manager restores
			// the FUNDS fragment and adding here would stack a second one.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.ll_payment_provider_fragment_container, fragment, "FUNDS")
					.commit();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("autoReloadEnabled", isAutoReloadEnabled);
		savedInstanceState.putParcelable("addFundsConfirmPaymentCard", paymentOption);
	}


	/**
	 * Prefers the valid wallet whose currency matches the checked-in device, and only when a
	 * checked-in location also exists. Otherwise it falls back to
	 * PaymentUtil.getWalletForCurrentLocale. The result is stored in currentWallet, and a value
	 * already set there is kept unless a currency match replaces it.
	 */
	public WalletJson getCurrentWallet() {
		ArrayList<WalletJson> wallets;
		if(SharedPrefManager.INSTANCE.getUser() != null)
			wallets = SharedPrefManager.INSTANCE.getUser().getValidWallets();
		else
			wallets = new ArrayList<WalletJson>();
		DeviceJson device = SharedPrefManager.INSTANCE.getCheckedInDevice();
		if(SharedPrefManager.INSTANCE.getCheckedInLocation() != null && device != null) {
			for (WalletJson _wallet : wallets) {
				if(_wallet.currency == device.currency){
					currentWallet = _wallet;
					break;
				}
			}
		}
		if(currentWallet == null && wallets.size() > 0)
			currentWallet = PaymentUtil.getWalletForCurrentLocale(wallets);
		return currentWallet;
	}

	public void saveCardAndFinish(PaymentOption paymentOption){

		Intent intent = new Intent();
		// A null option still sets RESULT_OK, but the intent then carries no extras.
		if (paymentOption != null) {
			this.paymentOption = paymentOption;
			intent.putExtra("addFundsConfirmPaymentPaymentOption", paymentOption);
			intent.putExtra("addFundsConfirmPaymentCard", this.paymentOption.cardJson);
		}
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem itemID) {
		switch (itemID.getItemId()) {
			case android.R.id.home:
				// With exactly one back-stack entry, home pops it and the activity stays open.
				// Otherwise, outside edit mode it returns the current option as the result, and in
				// edit mode it finishes without setting a result here.
				if(getSupportFragmentManager().getBackStackEntryCount() == 1)
					getSupportFragmentManager().popBackStack();
				else {
					if(!editMode) {
						saveCardAndFinish(paymentOption);
					}
					else {
						finish();
					}
				}
				break;
			default:
				return super.onOptionsItemSelected(itemID);
		}

		// Returning true marks the home item as handled; other items return the superclass's
		// answer.
		return true;
	}
}
