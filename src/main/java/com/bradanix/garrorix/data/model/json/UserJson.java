/*
 * Holds a user account parsed from a JSON object: identity, score, profile, settings and
 * payment-availability fields, plus a list of currency wallets. parse fills fields from keys that
 * are present. The Parcel constructor and writeToParcel copy the same fields in one fixed order so
 * the object can pass between Android components. The wallet helpers work over a filtered view
 * that keeps only USD and CAD wallets, and lookup, balance reads and writes, and the
 * multiple-wallet check all go through getValidWallets. The chosen currency lives in shared
 * preferences under "currency" rather than in a field, so it persists apart from the object, and
 * setActiveCurrency only changes it to a currency the user has a valid wallet for.
 */
package com.bradanix.GarroRix.data.model.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates toString plus equals and hashCode from this class's own fields only, because
 * callSuper is false, so two users whose WebJson state differs can still compare equal.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public final class UserJson extends WebJson implements Parcelable {

    // Integer fields hold -2147483647 until a value has been set
    public String authentication = null;
    /**
     * isAuthenticated needs playerId above zero, which the unset value never is.
     */
    public int playerId = Constant.NULL_NUMBER;
    public int id = Constant.NULL_NUMBER;
    public String guid = null;
    public String username = null;
    public String displayName = null;
    public String email = null;
    public int tokens = Constant.NULL_NUMBER;
    public int livescore = Constant.NULL_NUMBER;
    public int arenaWins = Constant.NULL_NUMBER;
    public int arenaLosses = Constant.NULL_NUMBER;
    /**
     * This is separate from the per-currency wallet balances read by getBalance, and nothing here
     * keeps the two in step.
     */
    public int balance = Constant.NULL_NUMBER;
    public String question = null;
    public Boolean newsletter = false;
    public Boolean agreeToTerms = false;
    public String facebookToken = null;
    public String facebookUid = null;
    public Boolean useFacebookAvatar = false;
    public String country = null;
    public String state = null;
    public String city = null;
    public String locationName = null;
    public String language = null;
    public String megatouchAvatar = null;
    public Boolean cannotAddFunds = false;
    public Boolean accountValidated = false;
    /**
     * Holds every wallet from the server, but the currency helpers below only see the USD and CAD
     * subset.
     */
    public ArrayList<WalletJson> wallets = new ArrayList<>();
    /**
     * The true defaults here and on nearbyLocationNotification and isGooglePayAvailable mean a
     * payload without those keys leaves the feature on.
     */
    public Boolean songPurchaseConfirmation = true;
    public Boolean nearbyLocationNotification = true;
    public Boolean isPayPalAvailable = false;
    public Boolean isGooglePayAvailable = true;
    public Boolean isVenmoAvailable = false;
    public Boolean autoReloadWalletAvailable = false;

    public UserJson() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass part;
     * adding, removing or reordering a field on one side without the other shifts every later
     * read.
     */
    protected UserJson(Parcel in) {
        super(in);
        authentication = in.readString();
        playerId = in.readInt();
        id = in.readInt();
        guid = in.readString();
        username = in.readString();
        displayName = in.readString();
        email = in.readString();
        tokens = in.readInt();
        livescore = in.readInt();
        arenaWins = in.readInt();
        arenaLosses = in.readInt();
        balance = in.readInt();
        question = in.readString();
        // Boolean fields go through readValue and writeValue rather than a primitive, so a null
        // value survives the round trip.
        newsletter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        agreeToTerms = (Boolean) in.readValue(Boolean.class.getClassLoader());
        facebookToken = in.readString();
        facebookUid = in.readString();
        useFacebookAvatar = (Boolean) in.readValue(Boolean.class.getClassLoader());
        country = in.readString();
        state = in.readString();
        city = in.readString();
        locationName = in.readString();
        language = in.readString();
        megatouchAvatar = in.readString();
        cannotAddFunds = (Boolean) in.readValue(Boolean.class.getClassLoader());
        accountValidated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // createTypedArrayList rebuilds each wallet through WalletJson.CREATOR, matching
        // writeTypedList on the write side.
        wallets = in.createTypedArrayList(WalletJson.CREATOR);
        songPurchaseConfirmation = (Boolean) in.readValue(Boolean.class.getClassLoader());
        nearbyLocationNotification = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isPayPalAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isGooglePayAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVenmoAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        autoReloadWalletAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    protected void parse(JSONObject obj) {
        try {
            if (obj.has("authentication"))
                authentication = obj.getString("authentication");

            if (obj.has("playerId"))
                playerId = obj.getInt("playerId");

            if (obj.has("id"))
                id = obj.getInt("id");

            if (obj.has("guid"))
                guid = obj.getString("guid");

            if (obj.has("username"))
                username = obj.getString("username");

            if (obj.has("displayName"))
                displayName = obj.getString("displayName");

            if (obj.has("email"))
                email = obj.getString("email");

            if (obj.has("tokens"))
                tokens = obj.getInt("tokens");

            if (obj.has("livescore"))
                livescore = obj.getInt("livescore");

            if (obj.has("arenaWins"))
                arenaWins = obj.getInt("arenaWins");

            if (obj.has("arenaLosses"))
                arenaLosses = obj.getInt("arenaLosses");

            if (obj.has("balance"))
                balance = obj.getInt("balance");

            if (obj.has("question"))
                question = obj.getString("question");

            if (obj.has("newsletter"))
                newsletter = obj.getBoolean("newsletter");

            if (obj.has("agreeToTerms"))
                agreeToTerms = obj.getBoolean("agreeToTerms");

            if (obj.has("facebookToken"))
                facebookToken = obj.getString("facebookToken");

            if (obj.has("facebookUid"))
                facebookUid = obj.getString("facebookUid");

            if (obj.has("useFacebookAvatar"))
                useFacebookAvatar = obj.getBoolean("useFacebookAvatar");

            if (obj.has("country"))
                country = obj.getString("country");

            if (obj.has("state"))
                state = obj.getString("state");

            if (obj.has("city"))
                city = obj.getString("city");

            if (obj.has("locationName"))
                locationName = obj.getString("locationName");

            if (obj.has("language"))
                language = obj.getString("language");

            if (obj.has("megatouchAvatar"))
                megatouchAvatar = obj.getString("megatouchAvatar");

            if (obj.has("cannotAddFunds"))
                cannotAddFunds = obj.getBoolean("cannotAddFunds");

            if (obj.has("accountValidated"))
                accountValidated = obj.getBoolean("accountValidated");

            if (obj.has("wallets"))
                wallets = new WebJson<>().extractList(WalletJson.class, obj.getJSONArray("wallets"));

            if (obj.has("songPurchaseConfirmation"))
                songPurchaseConfirmation = obj.getBoolean("songPurchaseConfirmation");

            if (obj.has("nearbyLocationNotification"))
                nearbyLocationNotification = obj.getBoolean("nearbyLocationNotification");

            if (obj.has("paypalAvailable"))
                isPayPalAvailable = obj.getBoolean("paypalAvailable");

            if (obj.has("googlePayAvailable"))
                isGooglePayAvailable = obj.getBoolean("googlePayAvailable");

            if (obj.has("venmoAvailable"))
                isVenmoAvailable = obj.getBoolean("venmoAvailable");

            if (obj.has("autoReloadWalletAvailable"))
                autoReloadWalletAvailable = obj.getBoolean("autoReloadWalletAvailable");

        } catch (JSONException e) {
            // If a value has the wrong type, the JSONException stops parsing at that key: fields
            // before it keep their new values, all later keys are skipped, and only a stack trace
            // is printed.
            e.printStackTrace();
        }
    }

    /**
     * Needs both a positive playerId and a non-empty token; for example, playerId 42 with
     * authentication "" gives false.
     */
    public boolean isAuthenticated() {
        return this.playerId > 0 && authentication != null && authentication.length() > 0;
    }

    /**
     * This overload, and the other overloads below that take no Context, delegate with
     * Applic.getContext().
     */
    public String activeCurrency() {
        return activeCurrency(Applic.getContext());
    }

    /**
     * Reads the "currency" preference; on first use it falls back to the currencyUSD string and
     * saves it, so later calls return the same value. The stored value is not checked against the
     * user's wallets.
     */
    public String activeCurrency(Context context) {
        String value = SharedPrefManager.getString(context, "currency");

        if(value == null) {
            value = context.getString(R.string.currencyUSD);
            SharedPrefManager.setString(context, "currency", value);
        }

        return value;
    }

    public void setActiveCurrency(String currency) {
        setActiveCurrency(Applic.getContext(), currency);
    }

    /**
     * Ignores null and any currency without a valid wallet, so the preference can only switch to
     * USD or CAD when the user holds that wallet. After saving, it calls
     * RewritePaymentsService.getContextForCurrency for the new currency and discards the result.
     */
    public void setActiveCurrency(Context context, String value) {
        if(value != null && hasWallet(value)) {
            SharedPrefManager.setString(context, "currency", value);
            RewritePaymentsService.getContextForCurrency(value);
        }
    }

    public WalletJson getWallet(String currency) {
        return getWallet(Applic.getContext(), currency);
    }

    /**
     * Searches only the valid wallets, matching currency without regard to case, so "cad" finds a
     * "CAD" wallet; any other currency returns null even if it appears in wallets.
     */
    public WalletJson getWallet(Context context, String currency) {
        ArrayList<WalletJson> validWallets = getValidWallets(context);

        if(validWallets == null) {
            return null;
        }

        for (WalletJson item : validWallets) {
            if(item.currency.equalsIgnoreCase(currency)) {
                return item;
            }
        }

        return null;
    }

    public int getBalance (String currency) {
        return getBalance(Applic.getContext(), currency);
    }

    /**
     * Returns 0 both for a missing wallet and an empty one, so callers cannot tell them apart from
     * this value alone.
     */
    public int getBalance(Context context, String currency) {
        WalletJson wallet = getWallet(context, currency);
        return wallet != null ? wallet.balance : 0;
    }

    /**
     * The filtered list holds the same wallet objects as the wallets field, so this change shows
     * in wallets and is written out by writeToParcel; with no matching wallet it does nothing.
     */
    public void setBalance(Context context, String currency, int balance) {
        WalletJson wallet = getWallet(context, currency);

        if(wallet != null) {
            wallet.balance = balance;
        }
    }

    public boolean hasWallet(String currency) {
        return hasWallet(Applic.getContext(), currency);
    }

    public boolean hasWallet(Context context, String currency) {
        return getWallet(context, currency) != null;
    }

    public ArrayList<WalletJson> getValidWallets() {
        return getValidWallets(Applic.getContext());
    }

    /**
     * Builds a new list on each call, keeping wallets whose currency equals the currencyUSD or
     * currencyCAD string ignoring case; for wallets usd, EUR and CAD the result is usd and CAD, in
     * the original order.
     */
    public ArrayList<WalletJson> getValidWallets(Context context) {
        ArrayList<WalletJson> listValid = new ArrayList<>();

        for (WalletJson wallet : wallets) {

            if(wallet.currency.equalsIgnoreCase(context.getString(R.string.currencyUSD)) || wallet.currency.equalsIgnoreCase(context.getString(R.string.currencyCAD)))
                listValid.add(wallet);
        }

        return listValid;
    }

    /**
     * With the example above this gives true, since two wallets pass the filter; EUR alone would
     * give false.
     */
    public boolean hasMultipleWallets () {
        return getValidWallets(Applic.getContext()).size() > 1;
    }

    /**
     * Unboxes the flag parsed from "autoReloadWalletAvailable", which defaults to false.
     */
    public boolean isAutoReloadAvailable() {
        return autoReloadWalletAvailable;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(authentication);
        dest.writeInt(playerId);
        dest.writeInt(id);
        dest.writeString(guid);
        dest.writeString(username);
        dest.writeString(displayName);
        dest.writeString(email);
        dest.writeInt(tokens);
        dest.writeInt(livescore);
        dest.writeInt(arenaWins);
        dest.writeInt(arenaLosses);
        dest.writeInt(balance);
        dest.writeString(question);
        dest.writeValue(newsletter);
        dest.writeValue(agreeToTerms);
        dest.writeString(facebookToken);
        dest.writeString(facebookUid);
        dest.writeValue(useFacebookAvatar);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(locationName);
        dest.writeString(language);
        dest.writeString(megatouchAvatar);
        dest.writeValue(cannotAddFunds);
        dest.writeValue(accountValidated);
        dest.writeTypedList(wallets);
        dest.writeValue(songPurchaseConfirmation);
        dest.writeValue(nearbyLocationNotification);
        dest.writeValue(isPayPalAvailable);
        dest.writeValue(isGooglePayAvailable);
        dest.writeValue(isVenmoAvailable);
        dest.writeValue(autoReloadWalletAvailable);
    }

    /**
     * Android uses this to rebuild a UserJson from a Parcel through the protected constructor and
     * to size arrays of them.
     */
    public static final Creator<UserJson> CREATOR = new Creator<UserJson>() {
        @Override
        public UserJson createFromParcel(Parcel in) {
            return new UserJson(in);
        }

        @Override
        public UserJson[] newArray(int size) {
            return new UserJson[size];
        }
    };
}
