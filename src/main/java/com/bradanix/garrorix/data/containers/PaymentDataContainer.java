/*
 * Keeps one shared payment state for the app, keyed by the active currency: vaulted card lists,
 * the payment options built from them plus Google Pay, PayPal and Venmo, provider info, and
 * per-flow transaction and card fields. Storing the primary card list calls createPaymentOptions,
 * which rebuilds the option list and then calls getSelectedPaymentOption to restore a selection.
 * The selection is saved to shared preferences under "paymentCard" and read back lazily from
 * there. Every map lookup uses getCurrency(), so setCurrency switches which entries are seen
 * without clearing any. clearData empties the maps and per-flow fields.
 */
package com.bradanix.GarroRix.data.containers;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.PaymentOption;
import com.bradanix.GarroRix.data.model.json.CardJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoJson;
import com.bradanix.GarroRix.data.model.json.ProviderInfoV2Json;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores payment Data to make it consistently available to different activities.
 * Synchronization so that there is only one instance of this singleton.
 * Volatile so that the instance is safely published to all threads.
 */
public class PaymentDataContainer
{
    /**
     * Suffix added to the currency to make a second key in the cards map, so "USD" becomes
     * "USD_2ND" and both lists can exist side by side.
     */
    private static String SECOND = "_2ND";

    /**
     * Volatile so that the unlocked check in getInstance sees either null or a fully built
     * instance.
     */
    private static volatile PaymentDataContainer dataContainerInstance;

    /**
     * This value is replaced in the constructor by Util.activeCurrency(), and clearData sets it
     * back to the locale currency.
     */
    private String currency = Util.getCurrencyForCurrentLocale();
    /**
     * Holds the primary list under the currency and the second list under the currency plus
     * SECOND.
     */
    private HashMap<String, ArrayList<CardJson>> cards = new HashMap<>();
    /**
     * Filled by createPaymentOptions; once a list exists for a currency it is cleared and refilled
     * in place, not replaced.
     */
    private HashMap<String, ArrayList<PaymentOption>> paymentOptions = new HashMap<>();
    private PaymentOption selectedPaymentOption;
    /**
     * Provider info per currency; both setters also stamp providerInfoTimestamp.
     */
    private HashMap<String, ProviderInfoV2Json> paymentProvidersV2 = new HashMap<>();
    private HashMap<String, ProviderInfoJson> paymentProvidersV1 = new HashMap<>();

    private boolean isLoading = false;
    private int page = 0;

    /**
     * Set only when the primary card list is stored; restoring a saved selection in
     * getSelectedPaymentOption requires it.
     */
    public boolean vaultedCardsLoaded = false;
    public boolean hasRequestedUserInfo = false;

    public int mAmount;
    /**
     * clearData resets mAmount, mTransactionId and mPaymentType to Constant.NULL_NUMBER.
     */
    public int mTransactionId  = Constant.NULL_NUMBER;
    public int mPaymentType = Constant.NULL_NUMBER;
    public PaymentOption paymentOption;
    public Request_Transaction.PaymentProvider mProvider;

    /**
     * Of these three Braintree values, clearData resets only braintreeNonceToken.
     */
    public String braintreeNonceToken = null;
    public String braintreeDeviceData = null;
    public String braintreeThirdPartyIdentifier = null;
    public long providerInfoTimestamp = 0;

    public String cardTokenStripe = null;
    public String cardTokenBraintree = null;

    /**
     * Per-provider card contexts, cleared in groups by clearVaultingCardContext,
     * clearValidateCardContext and clearRemovingCardContext; the validate and vault cards also act
     * as fallbacks when a selection is restored.
     */
    public CardJson cardToVaultStripe = null;
    public CardJson cardToVaultBraintree = null;
    public CardJson cardToValidateStripe = null;
    public CardJson cardToValidateBraintree = null;
    public CardJson cardToRemoveStripe = null;
    public CardJson cardToRemoveBraintree = null;

    public boolean isAddingNewCard = false;
    public boolean isRemovingCard = false;

    public long getProviderInfoTimestamp = 0;

    /**
     * Cleared by both clearVaultingCardContext and clearValidateCardContext.
     */
    public AppCompatActivity serviceInitiatingActivity = null;

    public BraintreeFragment braintreeFragment = null;
    public PaymentMethodNonceCreatedListener paymentMethodNonceCreatedListener = null;
    public BraintreeErrorListener braintreeErrorListener = null;

    /**
     * Once set, updateGooglePayStatus stops querying; clearData resets neither flag.
     */
    private boolean checkedGooglePay = false;
    private boolean isGooglePayReady = false;

    /**
     * Private constructor to avoid incorrect instantiation of the data container object
     */
    private PaymentDataContainer()
    {
        // Building a second object throws once the instance exists, so getInstance is the only way
        // to get one.
        if (dataContainerInstance != null)
        {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        currency = Util.activeCurrency();
    }

    public static PaymentDataContainer getInstance()
    {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // makes sure that of two threads that both passed the first check, only one builds the
        // object.
        if (dataContainerInstance == null)
        {
            synchronized (PaymentDataContainer.class)
            {
                if (dataContainerInstance == null)
                {
                    dataContainerInstance = new PaymentDataContainer();
                }
            }
        }
        return dataContainerInstance;
    }

    public void setCreditCards(ArrayList<CardJson> cards)
    {
        setCreditCards(cards, false);
    }

    public void setCreditCards(ArrayList<CardJson> cards, boolean second)
    {
        // Only the primary list marks cards as loaded and rebuilds options; the second list is
        // stored but never turned into options.
        if(!second)
        {
            vaultedCardsLoaded = true;
            this.cards.put(getCurrency(), cards);
            createPaymentOptions();
        }
        else
        {
            this.cards.put(String.format("%s%s", getCurrency(), SECOND), cards);
        }
    }

    public ArrayList<CardJson> getCreditCards()
    {
        return getCreditCards(false);
    }

    public ArrayList<CardJson> getCreditCards(boolean second)
    {
        if(!second)
        {
            ArrayList<CardJson> cardJsonList = cards.get(getCurrency());
            // An empty list is returned when nothing is stored, and it is a new object, so adding
            // to it changes nothing in the container.
            return cardJsonList == null ? new ArrayList<>() : cardJsonList;
        }
        else
        {
            ArrayList<CardJson> cardJsonList = cards.get(String.format("%s%s", getCurrency(), SECOND));
            return cardJsonList == null ? new ArrayList<>() : cardJsonList;
        }
    }

    /**
     * Builds the options for the current currency in a fixed order: one option per primary card,
     * then Google Pay, PayPal and Venmo when each is available. Cards therefore always come first
     * in the list.
     */
    private void createPaymentOptions()
    {
        ArrayList<PaymentOption> povList = paymentOptions.get(getCurrency());
        if(povList == null)
        {
            povList = new ArrayList<>();
        }
        else
        {
            // Clearing in place means a list handed out earlier by getPaymentOptions(false) sees
            // the new contents.
            povList.clear();
        }

        if(getCurrency() != null && cards != null)
        {
            // cards may not be loaded yet for this currency
            ArrayList<CardJson> currencyCards = cards.get(getCurrency());
            if(currencyCards != null)
            {
                for (CardJson card : currencyCards)
                {
                    PaymentOption pov = new PaymentOption(Applic.getContext(), card, PaymentOption.PaymentType.NONE, getCurrency(), false);
                    // The flag is computed against selectedPaymentOption as it stands before the
                    // new list is stored.
                    pov.isSelected = isSelectedPaymentOption(pov);
                    povList.add(pov);
                }
            }
        }

        PaymentOption googlePayPov = getGooglePayOption();
        if(googlePayPov != null)
        {
            povList.add(googlePayPov);
        }

        PaymentOption payPalPov = getPayPalOption();
        if(payPalPov != null)
        {
            povList.add(payPalPov);
        }

        PaymentOption venmoPov = getVenmoOption();
        if(venmoPov != null)
        {
            povList.add(venmoPov);
        }

        paymentOptions.put(getCurrency(), povList);
        // Called for its side effect: with options now present, a selection not yet restored can
        // be picked up.
        getSelectedPaymentOption();
    }

    public void updateGooglePayStatus(BraintreeFragment braintreeFragment)
    {
        // Until the callback fires, each call starts another query; after it fires, calls do
        // nothing.
        if(!checkedGooglePay)
        {
            GooglePayment.isReadyToPay(braintreeFragment, new BraintreeResponseListener<Boolean>()
            {
                @Override
                public void onResponse(Boolean isReadyToPay)
                {
                    // The flags are set before the rebuild so that getGooglePayOption sees the new
                    // readiness.
                    checkedGooglePay = true;
                    isGooglePayReady = isReadyToPay;

                    // recreate payment options for the UI
                    createPaymentOptions();
                }
            });
        }
    }

    public void updateVenmoStatus(Configuration configuration)
    {
        // A null configuration stores Venmo as not ready and leaves the options as they are.
        if(configuration == null)
        {
            SharedPrefManager.setBoolean(Applic.getContext(), "venmoReady", false);
            return;
        }
        boolean isVenmoReady = configuration.getPayWithVenmo().isEnabled(Applic.getContext());
        // Rebuilds only when readiness and the list disagree: ready but no Venmo option, or not
        // ready but one present.
        if((isVenmoReady && !venmoPaymentOptionExists()) || (!isVenmoReady && venmoPaymentOptionExists()))
        {
            SharedPrefManager.setBoolean(Applic.getContext(), "venmoReady", isVenmoReady);
            createPaymentOptions();
        }
    }

    public boolean venmoPaymentOptionExists()
    {
        boolean venmoPaymentOptionExists = false;

        for(PaymentOption paymentOption : getPaymentOptions(false))
        {
            if(paymentOption.thirdPartyPaymentProvider == PaymentOption.PaymentType.VENMO)
            {
                venmoPaymentOptionExists = true;
                break;
            }
        }

        return venmoPaymentOptionExists;
    }

    /**
     * Saves the card id when the option has one, otherwise the provider type name; null clears the
     * saved value. An option with neither keeps the old saved value. Every option's isSelected
     * flag is then recomputed.
     */
    public void setSelectedPaymentOption(PaymentOption paymentOption)
    {

        selectedPaymentOption = paymentOption;
        if(selectedPaymentOption == null)
        {
            SharedPrefManager.setString("paymentCard", null);
        }
        else if(selectedPaymentOption.cardJson != null && selectedPaymentOption.cardJson.id != null)
        {
            SharedPrefManager.setString("paymentCard", selectedPaymentOption.cardJson.id);
        }
        else if(selectedPaymentOption.thirdPartyPaymentProvider != PaymentOption.PaymentType.NONE)
        {
            SharedPrefManager.setString("paymentCard", selectedPaymentOption.thirdPartyPaymentProvider.name());
        }

        for(PaymentOption option : getPaymentOptions(false))
        {
            option.isSelected = isSelectedPaymentOption(option);
        }
    }

    /**
     * Does work only while nothing is selected. The saved value is matched first: a provider name
     * picks that third-party option, but only if the provider is available and cards are loaded;
     * any other value is treated as a card id. After that it tries the fallbacks below in order. A
     * selection whose currency differs from the current one is dropped.
     */
    public PaymentOption getSelectedPaymentOption()
    {
        if(selectedPaymentOption == null)
        {
            String initParam = SharedPrefManager.getString("paymentCard");
            if(initParam != null)
            {
                if(PaymentOption.PaymentType.PAYPAL.name().equals(initParam))
                {
                    PaymentOption payPalOption = getThirdPartyPaymentOption(PaymentOption.PaymentType.PAYPAL.name());
                    if(payPalOption != null && Util.isPayPalAvailable() && vaultedCardsLoaded)
                    {
                        setSelectedPaymentOption(payPalOption);
                    }
                }
                else if(PaymentOption.PaymentType.GOOGLE_PAY.name().equals(initParam))
                {
                    PaymentOption googlePayOption = getThirdPartyPaymentOption(PaymentOption.PaymentType.GOOGLE_PAY.name());
                    if(googlePayOption != null && Util.isGooglePayAvailable() && vaultedCardsLoaded)
                    {
                        setSelectedPaymentOption(googlePayOption);
                    }
                }
                else if(PaymentOption.PaymentType.VENMO.name().equals(initParam))
                {
                    PaymentOption venmoOption = getThirdPartyPaymentOption(PaymentOption.PaymentType.VENMO.name());
                    if(venmoOption != null && Util.isVenmoAvailable() && vaultedCardsLoaded)
                    {
                        setSelectedPaymentOption(venmoOption);
                    }
                }
                else
                {
                    PaymentOption cardOption = getPaymentOptionWithCardId(initParam);
                    if(cardOption != null && vaultedCardsLoaded)
                    {
                        setSelectedPaymentOption(cardOption);
                    }
                }
            }

            if(selectedPaymentOption == null)
            {
                // The preference is stored as a string, with "false" as the default.
                boolean alwaysLoadSelectedCard = Boolean.parseBoolean(SharedPrefManager.getPlayerPreference("auto_reload_enabled", String.valueOf(false)));

                CardJson cardToValidate;
                // The card being validated for the primary provider is tried first, then the card
                // being vaulted for it.
                if(isBraintreePrimaryProvider())
                {
                    cardToValidate = cardToValidateBraintree;
                }
                else
                {
                    cardToValidate = cardToValidateStripe;
                }

                if(cardToValidate == null)
                {
                    if(isBraintreePrimaryProvider())
                    {
                        cardToValidate = cardToVaultBraintree;
                    }
                    else
                    {
                        cardToValidate = cardToVaultStripe;
                    }
                }

                if(cardToValidate != null)
                {
                    for (PaymentOption option : getPaymentOptions(true))
                    {
                        // Ids are compared ignoring case, and the first match wins.
                        if (option.cardJson.id.equalsIgnoreCase(cardToValidate.id))
                        {
                            setSelectedPaymentOption(option);
                            break;
                        }
                    }
                }
                else if(getPaymentOptions(true).size() == 1)
                {
                    // set the only option as selected
                    PaymentOption option = getPaymentOptions(false).get(0);
                    // Exactly one card option exists, and cards come first in the full list, so
                    // index 0 is that card; the NONE check confirms it.
                    if(option.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.NONE))
                    {
                        setSelectedPaymentOption(option);
                    }
                }
                else if(alwaysLoadSelectedCard)
                {
                    // Assigned directly rather than through setSelectedPaymentOption, so nothing
                    // is saved to preferences and the isSelected flags are left as they are.
                    selectedPaymentOption = getDefaultCard(getPaymentOptions(true));
                }
            }

            // A selection restored for "EUR" while the current currency is "USD" is discarded, and
            // the next call tries again.
            if(selectedPaymentOption != null && !selectedPaymentOption.currency.equalsIgnoreCase(getCurrency()))
            {
                selectedPaymentOption = null;
            }
        }
        return selectedPaymentOption;
    }

    private PaymentOption getDefaultCard(ArrayList<PaymentOption> options)
    {
        PaymentOption defaultOption = null;

        for(PaymentOption option : options)
        {
            // Returns the first card flagged as default, or null if there is none.
            if(option.cardJson != null && option.cardJson.isDefault)
            {
                defaultOption = option;
                break;
            }
        }

        return defaultOption;
    }

    /**
     * With cardsOnly false this returns the stored list itself, so changes to it affect the
     * container. With true it returns a new list of the NONE-type options only. When the currency
     * has no entry, a new empty list is returned.
     */
    public ArrayList<PaymentOption> getPaymentOptions(boolean cardsOnly)
    {
        ArrayList<PaymentOption> options = paymentOptions.get(getCurrency());
        if(options == null)
        {
            options = new ArrayList<>();
        }
        if(cardsOnly)
        {
            ArrayList<PaymentOption> allOptions = new ArrayList<>();
            for(PaymentOption option : options)
            {
                if(option.thirdPartyPaymentProvider.equals(PaymentOption.PaymentType.NONE))
                {
                    allOptions.add(option);
                }
            }
            return allOptions;
        }
        else
        {
            return options;
        }
    }

    public boolean hasCreditCards()
    {
        // getCreditCards never returns null, so this is true only when the primary list for the
        // currency has entries.
        return getCreditCards() != null && getCreditCards().size() > 0;
    }

    public boolean isSelectedPaymentOption(PaymentOption paymentOption)
    {
        boolean isSelectedPaymentOption = false;

        if (selectedPaymentOption != null)
        {

            // Two vaulted cards match when their ids are equal ignoring case. Otherwise the match
            // is on provider type, provided it is not NONE, so a selected PayPal option matches
            // any PayPal option.
            if(selectedPaymentOption.isVaultedCreditCard() && paymentOption.isVaultedCreditCard())
            {
                if(selectedPaymentOption.cardJson.id.equalsIgnoreCase(paymentOption.cardJson.id))
                {
                    isSelectedPaymentOption = true;
                }
            }
            else
            {
                if(selectedPaymentOption.thirdPartyPaymentProvider != PaymentOption.PaymentType.NONE && selectedPaymentOption.thirdPartyPaymentProvider.equals(paymentOption.thirdPartyPaymentProvider))
                {
                    isSelectedPaymentOption = true;
                }
            }
        }
        return isSelectedPaymentOption;
    }

    private PaymentOption getPayPalOption()
    {
        PaymentOption payPalOption = null;
        if(Util.isPayPalAvailable())
        {
            payPalOption = new PaymentOption(Applic.getContext(), null, PaymentOption.PaymentType.PAYPAL, getCurrency(), false);
        }
        return payPalOption;
    }

    private PaymentOption getGooglePayOption()
    {
        PaymentOption googlePayOption = null;
        if(isGooglePayReady && Util.isGooglePayAvailable())
        {
            googlePayOption = new PaymentOption(Applic.getContext(), null, PaymentOption.PaymentType.GOOGLE_PAY, getCurrency(), false);
        }
        return googlePayOption;
    }

    private PaymentOption getVenmoOption()
    {
        PaymentOption venmoOption = null;
        // Venmo is offered only when the currency is "USD", compared ignoring case.
        if(Util.isVenmoAvailable() && "USD".equalsIgnoreCase(getCurrency()))
        {
            venmoOption = new PaymentOption(Applic.getContext(), null, PaymentOption.PaymentType.VENMO, getCurrency(), false);
        }
        return venmoOption;
    }

    public ProviderInfoJson getPrimaryProvider()
    {
        if(getPaymentProvidersV2() != null)
        {
            return getPaymentProvidersV2().primaryProvider;
        }
        return null;
    }

    public ProviderInfoJson getSecondaryProvider()
    {
        if(getPaymentProvidersV2() != null)
        {
            return getPaymentProvidersV2().secondaryProvider;
        }
        return null;
    }

    public ProviderInfoJson getBraintreeProvider()
    {
        if(getPrimaryProvider() != null)
        {
            // If the primary provider is Braintree it is returned, otherwise the secondary one,
            // which may be null; getStripeProvider returns the other of the two.
            return Request_Transaction.PaymentProvider.isBraintreeProvider(getPrimaryProvider().paymentProvider)? getPrimaryProvider() : getSecondaryProvider();
        }
        return null;
    }

    public ProviderInfoJson getStripeProvider()
    {
        if(getPrimaryProvider() != null)
        {
            return Request_Transaction.PaymentProvider.isBraintreeProvider(getPrimaryProvider().paymentProvider)? getSecondaryProvider() : getPrimaryProvider();
        }
        return null;
    }

    public void setPaymentProvidersV1(ProviderInfoJson providerInfo)
    {
        // Both the V1 and V2 setters write this timestamp, so it records the latest of either.
        providerInfoTimestamp = System.currentTimeMillis();
        this.paymentProvidersV1.put(getCurrency(), providerInfo);
    }

    public ProviderInfoJson getPaymentProvidersV1()
    {
        return paymentProvidersV1.get(getCurrency());
    }

    public void setPaymentProvidersV2(ProviderInfoV2Json providerInfo)
    {
        providerInfoTimestamp = System.currentTimeMillis();
        this.paymentProvidersV2.put(getCurrency(), providerInfo);
    }

    public ProviderInfoV2Json getPaymentProvidersV2()
    {
        return paymentProvidersV2.get(getCurrency());
    }

    public boolean hasMultipleProviders()
    {
        return getPaymentProvidersV2() != null && getPaymentProvidersV2().secondaryProvider != null;
    }

    public boolean isBraintreeProvider(ProviderInfoJson providerInfo)
    {
        return Request_Transaction.PaymentProvider.isBraintreeProvider(providerInfo.paymentProvider);
    }

    public static boolean isBraintreePrimaryProvider()
    {
        // This static method reads the instance field directly, so getInstance must have run
        // before it is called.
        return (dataContainerInstance.getPrimaryProvider() != null) && Request_Transaction.PaymentProvider.isBraintreeProvider(dataContainerInstance.getPrimaryProvider().paymentProvider);
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        // Changing the currency rebuilds nothing; lookups simply switch keys, and a non-null
        // selection is kept.
        this.currency = currency;
    }

    public boolean getLoadingState()
    {
        return isLoading;
    }

    public void setLoadingState(boolean loading)
    {
        isLoading = loading;
    }

    public void setVaultedCardPage(int page)
    {
        this.page = page;
    }

    public int getVaultedCardPage()
    {
        return page;
    }

    public String getBraintreeThirdPartyIdentifier()
    {
        return braintreeThirdPartyIdentifier;
    }

    public void setBraintreeThirdPartyIdentifier(String braintreeThirdPartyIdentifier) {
        this.braintreeThirdPartyIdentifier = braintreeThirdPartyIdentifier;
    }

    private PaymentOption getThirdPartyPaymentOption(String key)
    {
        for (PaymentOption option : getPaymentOptions(false))
        {
            // Matches the enum name exactly, case included.
            if (key.equals(option.thirdPartyPaymentProvider.name()))
            {
                return option;
            }
        }
        return null;
    }

    private PaymentOption getPaymentOptionWithCardId(String key)
    {
        for (PaymentOption option : getPaymentOptions(true))
        {
            // Options without a card or card id are skipped, and ids are compared ignoring case.
            if (option.cardJson != null && option.cardJson.id != null && key.equalsIgnoreCase(option.cardJson.id))
            {
                return option;
            }
        }
        return null;
    }

    public BraintreeFragment getBraintreeFragment()
    {
        return braintreeFragment;
    }

    public void setBraintreeFragment(BraintreeFragment braintreeFragment) {
        this.braintreeFragment= braintreeFragment;
    }

    /**
     * Swaps each per-currency map for a new empty one and resets the flow fields and card
     * contexts. The Google Pay flags, hasRequestedUserInfo, the Braintree fragment and listeners
     * keep their values. The saved "paymentCard" preference is left in place, so it can be
     * restored again once cards reload.
     */
    public void clearData()
    {
        currency = Util.getCurrencyForCurrentLocale();
        cards = new HashMap<>();
        paymentOptions = new HashMap<>();
        paymentProvidersV2 = new HashMap<>();
        paymentProvidersV1 = new HashMap<>();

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
        providerInfoTimestamp = 0;

        clearVaultingCardContext();
        clearRemovingCardContext();
        clearValidateCardContext();
        clearPaymentContext();
    }

    public void clearVaultingCardContext()
    {
        isAddingNewCard = false;
        cardToVaultStripe = null;
        cardToVaultBraintree = null;
        cardTokenStripe = null;
        cardTokenBraintree = null;
        serviceInitiatingActivity = null;
    }

    public void clearRemovingCardContext()
    {
        isRemovingCard = false;
        cardToRemoveBraintree = null;
        cardToRemoveStripe = null;
    }

    public void clearValidateCardContext()
    {
        cardToValidateBraintree = null;
        cardToValidateStripe = null;
        serviceInitiatingActivity = null;
    }

    public void clearPaymentContext()
    {
        clearValidateCardContext();
    }
}
