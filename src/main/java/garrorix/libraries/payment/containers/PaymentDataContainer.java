/*
 * Keeps payment state in one shared, lazily created instance. Stored cards, the payment options
 * built from them and provider info sit in maps keyed by the current currency code. Public fields
 * carry a payment flow's amount, nonce, card in progress, listeners and activity between steps.
 * Storing cards rebuilds that currency's option list, then tries to settle a selection. The
 * selection is saved through SharedPrefManager as a card id or a PaymentType name and brought back
 * by getSelectedPaymentOption. clearData resets most of this and rereads the active currency.
 */
package garrorix.libraries.payment.containers;

import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.json.ProviderInfoJson;
import garrorix.libraries.base.data.json.ProviderInfoV2Json;
import garrorix.libraries.base.data.model.PaymentType;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.PaymentProvider;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.payment.data.PaymentOption;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class PaymentDataContainer {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PaymentDataContainer dataContainerInstance;
    private String currency;
    /**
     * Keyed by currency code. getCreditCards(true) reads the same code with SECOND appended, e.g.
     * USD_2ND.
     */
    private HashMap<String, ArrayList<CardJson>> cards = new HashMap<>();
    /**
     * Filled only by createPaymentOptions, which clears and refills an existing list in place, so
     * a list got from getPaymentOptions(false) changes when options are rebuilt.
     */
    private HashMap<String, ArrayList<PaymentOption>> paymentOptions = new HashMap<>();
    private HashMap<String, ProviderInfoV2Json> paymentProvidersV2 = new HashMap<>();

    private boolean isLoading = false;
    private int page = 0;

    private static String SECOND = "_2ND";

    public PaymentProvider mProvider;
    public int mAmount;
    /**
     * Constant.NULL_NUMBER marks that no transaction or type is set.
     */
    public int mTransactionId = Constant.NULL_NUMBER;
    public int mPaymentType = Constant.NULL_NUMBER;
    public String braintreeNonceToken = null;
    public String braintreeDeviceData = null;
    public String braintreeThirdPartyIdentifier = null;
    public String cardTokenBraintree = null;
    public CardJson cardToValidateBraintree = null;

    /**
     * Until this is true, getSelectedPaymentOption does not apply a saved selection.
     */
    public boolean vaultedCardsLoaded = false;

    public boolean isAddingNewCard = false;

    public PaymentOption paymentOption;
    private PaymentOption selectedPaymentOption;
    /**
     * Once the readiness answer arrives, updateGooglePayStatus stops querying. clearData leaves
     * both flags as they are.
     */
    private boolean checkedGooglePay = false;
    private boolean isGooglePayReady = false;


    private PaymentDataContainer() {
        // Throws if an instance already exists, so only the first construction succeeds.
        if (dataContainerInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        currency = SharedPrefManager.INSTANCE.getActiveCurrency();
    }

    public static PaymentDataContainer getInstance() {
        if (dataContainerInstance == null) {
            synchronized (PaymentDataContainer.class) {
                if (dataContainerInstance == null) {
                    dataContainerInstance = new PaymentDataContainer();
                }
            }
        }
        return dataContainerInstance;
    }

    public void setCreditCards(ArrayList<CardJson> creditCards) {
        // Replaces any list stored for the current currency, then rebuilds that currency's
        // options.
        this.cards.put(getCurrency(), creditCards);
        createPaymentOptions();
    }

    public ArrayList<CardJson> getCreditCards() {
        return getCreditCards(false);
    }

    public ArrayList<CardJson> getCreditCards(boolean isOwner) {
        ArrayList<CardJson> cards;
        if (isOwner) {
            cards = this.cards.get(String.format("%s%s", getCurrency(), SECOND));
            // Both branches return a new empty list when nothing is stored, so the result is never
            // null. Otherwise the stored list itself is returned.
            return cards == null ? new ArrayList<>() : cards;
        } else {
            cards = this.cards.get(getCurrency());
            return cards == null ? new ArrayList<>() : cards;
        }
    }

    private void createPaymentOptions() {
        // Reuses this currency's list object and rebuilds it in this order: cards as stored, then
        // GOOGLE_PAY, PAYPAL and VENMO, each only when its getter returns non-null.
        ArrayList<PaymentOption> options = paymentOptions.get(getCurrency());
        if (options == null) {
            options = new ArrayList<>();
        } else {
            options.clear();
        }

        if (cards != null && cards.get(getCurrency()) != null) {
            for (CardJson card : Objects.requireNonNull(cards.get(getCurrency()))) {
                PaymentOption option = new PaymentOption(Applic.getContext(), card, PaymentType.CREDIT_CARD, getCurrency(), false);
                // Flags are set against the selection held before this rebuild.
                option.isSelected = isSelectedPaymentOption(option);
                options.add(option);
            }
        }
        PaymentOption googlePayOption = getGooglePayOption();
        if (googlePayOption != null) {
            options.add(googlePayOption);
        }
        PaymentOption payPalOption = getPayPalOption();
        if (payPalOption != null) {
            options.add(payPalOption);
        }
        PaymentOption venmoOption = getVenmoOption();
        if (venmoOption != null) {
            options.add(venmoOption);
        }
        paymentOptions.put(getCurrency(), options);

        // Called for its side effect: with nothing selected, it tries to restore or pick a
        // selection from the new list.
        getSelectedPaymentOption();
    }

    public void updateGooglePayStatus(BraintreeFragment braintreeFragment) {
        if (!checkedGooglePay) {
            // checkedGooglePay is set only inside the callback, so each call made before the
            // answer starts another query. The answer rebuilds options so GOOGLE_PAY is added or
            // left out.
            GooglePayment.isReadyToPay(braintreeFragment, isReadyToPay -> {
                checkedGooglePay = true;
                isGooglePayReady = isReadyToPay;

                createPaymentOptions();
            });
        }
    }

    public void updateVenmoStatus( Configuration configuration) {
        if (configuration == null) {
            // With no configuration, the stored flag is set to false and options are not rebuilt.
            SharedPrefManager.INSTANCE.setBoolean("venmoReady",false);
        } else {
            boolean venmoEnabled = configuration.getPayWithVenmo().isEnabled(Applic.getContext());
            // Rebuilds only when the enabled state disagrees with the current list, e.g. enabled
            // while no VENMO option exists. Otherwise the stored flag is left untouched.
            if ((venmoEnabled && !venmoPaymentOptionExists()) || (!venmoEnabled && venmoPaymentOptionExists())) {
                SharedPrefManager.INSTANCE.setBoolean("venmoReady", venmoEnabled);
                createPaymentOptions();
            }
        }
    }

    public boolean venmoPaymentOptionExists() {
        boolean result = false;
        for (PaymentOption paymentOption: getPaymentOptions(false)) {
            if (paymentOption.thirdPartyPaymentProvider == PaymentType.VENMO) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setSelectedPaymentOption(PaymentOption option) {
        this.selectedPaymentOption = option;
        if (this.selectedPaymentOption == null) {
            // Null clears the saved choice. Cards are saved by card id and other options by
            // PaymentType name, the two forms getSelectedPaymentOption decodes.
            SharedPrefManager.INSTANCE.setString("selectedPaymentOption",null);
        } else {
            if (selectedPaymentOption.isCard()) {
                SharedPrefManager.INSTANCE.setString("selectedPaymentOption",selectedPaymentOption.cardJson.id);
            } else {
                SharedPrefManager.INSTANCE.setString("selectedPaymentOption",selectedPaymentOption.thirdPartyPaymentProvider.name());
            }
        }
        // Refreshes isSelected on every option of the current currency so that at most the
        // matching ones are flagged.
        for (PaymentOption paymentOption: getPaymentOptions(false)) {
            paymentOption.isSelected= isSelectedPaymentOption(paymentOption);
        }
    }

    public PaymentOption getSelectedPaymentOption() {
        // Work happens only while nothing is selected. An existing selection is returned as it is,
        // with no currency check.
        if (selectedPaymentOption == null) {
            String storedId = SharedPrefManager.INSTANCE.getString("selectedPaymentOption");
            // A saved PAYPAL, GOOGLE_PAY or VENMO name is matched to that option only if it is
            // still available. Any other value is treated as a card id. Every path also needs
            // vaultedCardsLoaded.
            if (storedId != null) {
                if (PaymentType.PAYPAL.name().equals(storedId)) {
                    PaymentOption payPalOption = getThirdPartyPaymentOption(PaymentType.PAYPAL.name());
                    if (payPalOption != null && PaymentUtil.isPayPalAvailable() && vaultedCardsLoaded ) {
                        setSelectedPaymentOption(payPalOption);
                    }
                } else if (PaymentType.GOOGLE_PAY.name().equals(storedId)) {
                    PaymentOption googlePayOption = getThirdPartyPaymentOption(PaymentType.GOOGLE_PAY.name());
                    if (googlePayOption != null && PaymentUtil.isGooglePayAvailable() && vaultedCardsLoaded) {
                        setSelectedPaymentOption(googlePayOption);
                    }
                } else if (PaymentType.VENMO.name().equals(storedId)) {
                    PaymentOption venmoOption = getThirdPartyPaymentOption(PaymentType.VENMO.name());
                    if (venmoOption != null && PaymentUtil.isVenmoAvailable() && vaultedCardsLoaded) {
                        setSelectedPaymentOption(venmoOption);
                    }
                } else {
                    PaymentOption cardOption = getPaymentOptionWithCardId(storedId);
                    if (cardOption != null && vaultedCardsLoaded) {
                        setSelectedPaymentOption(cardOption);
                    }
                }
            }
            // Fallbacks, in order: the card being validated, or else the card being vaulted, is
            // matched by id among card options. Failing that, a lone card option is picked, or
            // with auto reload enabled the default card.
            if (selectedPaymentOption == null) {
                boolean isRecurring = Boolean.parseBoolean(SharedPrefManager.INSTANCE.getPlayerPreference("auto_reload_enabled", String.valueOf(false)));
                CardJson internalCard = cardToValidateBraintree;
                if (internalCard == null) {
                    internalCard = cardToVaultBraintree;
                }
                if (internalCard != null) {
                    for (PaymentOption paymentOption : getPaymentOptions(true)) {
                        if (paymentOption.cardJson.id.equalsIgnoreCase(internalCard.id)) {
                            setSelectedPaymentOption(paymentOption);
                            break;
                        }
                    }
                } else if (getPaymentOptions(true).size() == 1) {
                    PaymentOption option = getPaymentOptions(false).get(0);
                    if (option.isCard()) {
                        setSelectedPaymentOption(option);
                    }
                } else if (isRecurring) {
                    // Assigned directly rather than through setSelectedPaymentOption, so this
                    // choice is neither saved nor reflected in isSelected flags.
                    this.selectedPaymentOption = getDefaultCard(getPaymentOptions(true));
                }
            }
            // A choice in another currency is dropped, e.g. a EUR option while the currency is
            // USD, so null is returned.
            if (selectedPaymentOption != null && !selectedPaymentOption.currency.equalsIgnoreCase(getCurrency())) {
                selectedPaymentOption = null;
            }
        }
        return selectedPaymentOption;
    }

    /**
     * Returns the first card option flagged isDefault, or null if there is none.
     */
    private PaymentOption getDefaultCard(ArrayList<PaymentOption> paymentOptions) {
        for(PaymentOption paymentOption : paymentOptions) {
            if (paymentOption.isCard()) {
                if (paymentOption.cardJson.isDefault) {
                    return paymentOption;
                }
            }
        }
        return null;
    }

    public ArrayList<PaymentOption> getPaymentOptions(boolean justCards) {
        // A currency with no list gives a new empty list. With justCards the result is a fresh
        // filtered copy, otherwise the stored list itself.
        ArrayList<PaymentOption> options = paymentOptions.get(getCurrency());
        if (options == null) {
            options = new ArrayList<>();
        }
        if (justCards) {
            ArrayList<PaymentOption> cards = new ArrayList<>();
            for (PaymentOption option: options) {
                if (option.isCard()) {
                    cards.add(option);
                }
            }
            return cards;
        }
        return options;
    }


    public boolean hasCreditCards() {
        if (getCreditCards() != null && getCreditCards().size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isSelectedPaymentOption (PaymentOption paymentOption) {
        // Two vaulted cards match by case-insensitive id, and a non-card selection matches by
        // provider type. Any other pair, or no selection, gives false.
        if (selectedPaymentOption != null) {
            if (selectedPaymentOption.isVaultedCreditCard() && paymentOption.isVaultedCreditCard()) {
                return (selectedPaymentOption.cardJson.id.equalsIgnoreCase(paymentOption.cardJson.id));
            } else if (!selectedPaymentOption.isCard()) {
                return selectedPaymentOption.thirdPartyPaymentProvider.equals(paymentOption.thirdPartyPaymentProvider);
            }
        }
        return false;
    }

    private PaymentOption getPayPalOption() {
        if (PaymentUtil.isPayPalAvailable()) {
            return new PaymentOption(Applic.getContext(), null, PaymentType.PAYPAL, getCurrency(), false);
        }
        return null;
    }

    private PaymentOption getGooglePayOption() {
        // Google Pay is offered only once it has been reported ready and is available
        if (isGooglePayReady && PaymentUtil.isGooglePayAvailable()) {
            return new PaymentOption(Applic.getContext(), null, PaymentType.GOOGLE_PAY, getCurrency(), false);
        }
        return null;
    }

    private PaymentOption getVenmoOption() {
        // Venmo is offered only for USD
        if (PaymentUtil.isVenmoAvailable() && "USD".equalsIgnoreCase(getCurrency())) {
            return new PaymentOption(Applic.getContext(), null, PaymentType.VENMO, getCurrency(), false);
        }
        return null;
    }

    public ProviderInfoJson getPrimaryProvider() {
        // Null when no provider info is stored for the current currency.
        if (getPaymentProvidersV2() != null) {
            return getPaymentProvidersV2().primaryProvider;
        }
        return null;
    }

    public void setPaymentProvidersV2(ProviderInfoV2Json customProviders) {
        paymentProvidersV2.put(getCurrency(), customProviders);
    }

    public ProviderInfoV2Json getPaymentProvidersV2() {
        return paymentProvidersV2.get(getCurrency());
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Changing currency rebuilds nothing and keeps the selection. The per-currency getters just
     * read the new key.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getLoadingState() {
        return isLoading;
    }

    public void setLoadingState(boolean isLoading) { this.isLoading = isLoading;}

    public int getVaultedCardPage() {
        return page;
    }

    public void setBraintreeThirdPartyIdentifier(String braintreeThirdPartyIdentifier) {
        this.braintreeThirdPartyIdentifier = braintreeThirdPartyIdentifier;
    }

    private PaymentOption getThirdPartyPaymentOption(String name) {
        for (PaymentOption option: getPaymentOptions(false)) {
            // Compared by PaymentType name, the same form saved in preferences.
            if (name.equals(option.thirdPartyPaymentProvider.name())) {
                return option;
            }
        }
        return null;
    }

    private PaymentOption getPaymentOptionWithCardId(String id) {
        for (PaymentOption option: getPaymentOptions(true)) {
            if (option.isCard() && id.equalsIgnoreCase(option.cardJson.id)) {
                return option;
            }
        }
        return null;
    }
    public void clearData() {
        // The maps are replaced rather than cleared, so lists handed out earlier keep their old
        // contents.
        currency = SharedPrefManager.INSTANCE.getActiveCurrency();
        cards = new HashMap<>();
        this.paymentOptions = new HashMap<>();
        this.paymentProvidersV2 = new HashMap<>();
        selectedPaymentOption = null;
        isLoading = false;
        page = 0;
        vaultedCardsLoaded = false;
        paymentOption = null;
        mProvider = null;
        mAmount = Constant.NULL_NUMBER;
        mTransactionId = Constant.NULL_NUMBER;
        mPaymentType = Constant.NULL_NUMBER;
        braintreeNonceToken = null;
        verifyOnly = false;
        // These calls also reset serviceInitiatingActivity. braintreeFragment, the listeners and
        // the Google Pay flags are not touched here.
        clearVaultingCardContext();
        clearRemovingCardContext();
        clearValidateCardContext();
    }

    public void clearVaultingCardContext() {
        this.isAddingNewCard = false;
        this.cardToVaultBraintree = null;
        this.cardTokenBraintree = null;
        // Drops the activity reference held for the vaulting flow.
        this.serviceInitiatingActivity = null;
    }

    public void clearRemovingCardContext() {
        this.isRemovingCard = false;
        this.cardToRemoveBraintree = null;
    }

    public void clearValidateCardContext() {
        this.cardToValidateBraintree = null;
        this.serviceInitiatingActivity = null;
    }

    public CardJson cardToVaultBraintree = null;
    public CardJson cardToRemoveBraintree = null;
    public boolean isRemovingCard = false;
    public boolean verifyOnly = false;
    /**
     * Holds a strong reference to an activity until a vaulting or validation context is cleared.
     */
    public AppCompatActivity serviceInitiatingActivity = null;
    public BraintreeFragment braintreeFragment = null;
    public PaymentMethodNonceCreatedListener paymentMethodNonceCreatedListener = null;
    public BraintreeErrorListener braintreeErrorListener = null;
    public BraintreeCancelListener braintreeCancelListener = null;

}
