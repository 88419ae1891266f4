/*
 * Holds one user's account profile as read from a web response, with payment flags and a list of
 * currency wallets. parse copies each JSON key that is present into the matching public field, so
 * any key that is absent keeps the value already set. The wallet helpers all go through
 * getValidWallets, which reorders the list so that USD wallets come first. Instances cross Android
 * component boundaries as a Parcel: the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, after the superclass's own data.
 */
package garrorix.libraries.base.data.json;

import android.os.Parcel;
import android.os.Parcelable;

import garrorix.libraries.base.data.Constant;
import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates equals/hashCode from this class's fields only (callSuper = false), so any
 * WebJson state is ignored when comparing.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
public class UserJson extends WebJson implements Parcelable {

    public String authentication = null; // user authentication token
    public int playerId = Constant.NULL_NUMBER; // master id for data
    public int id = Constant.NULL_NUMBER; // Id for the player
    public String guid = null; // user guid
    public String username = null; // Login Username
    public String displayName = null; // Display Name, what we show the user
    public String email = null; // User email
    public int tokens = Constant.NULL_NUMBER; // Current balance
    public int livescore = Constant.NULL_NUMBER; // Computed global score
    public int arenaWins = Constant.NULL_NUMBER; // Computed wins for arena games
    public int arenaLosses = Constant.NULL_NUMBER; // Computed losses for arena games
    public String question = null; // forgot password question
    public Boolean newsletter = false; // Does the user accept newsletter
    public Boolean agreeToTerms = false; // Does the user accept latest terms
    public String facebookToken = null; // Facebook token
    public String facebookUid = null; // Facebook UID
    public Boolean useFacebookAvatar = false; // should we use the users facebook avatar
    public String country = null; // user country 'United States'
    public String state = null; // user state 'Indiana'
    public String city = null; // user city 'Angola'
    public String locationName = null; // user location name 'Your user location'
    public String language = null; // user preference for language 'en'
    public String megatouchAvatar = null; // user avatar 'ruby'
    public Boolean cannotAddFunds = false; // does the user have any past issues adding funds to the amie wallets
    public Boolean accountValidated = false; // Has the provided email been validated
    public ArrayList<WalletJson> wallets = new ArrayList<>();
    public Boolean isPayPalAvailable = false; // Is the PayPal payment method available.
    /**
     * Defaults to true, unlike the other payment flags, so GooglePay counts as available when the
     * response omits its key.
     */
    public Boolean isGooglePayAvailable = true; // Is the GooglePay payment method available.
    public Boolean isVenmoAvailable = false; // Is the Venmo payment method available.
    public Boolean autoReloadWalletAvailable = false; // Is auto-reload available for this user.
    public Boolean referAFriendAvailable = false; // are the refer a friend games enabled
    /**
     * Neither parse nor the Parcel round trip sets this, so a copy rebuilt from a Parcel always
     * has false here.
     */
    public Boolean needsRefresh = false; // when the user 'changes something' need to get a new value.

    public UserJson() {
    }

    /**
     * Both conditions must hold: a playerId of 0 or below fails even with a token, and so does an
     * empty token string.
     */
    public boolean isAuthenticated(){
        return playerId > 0 && authentication != null && authentication.length() > 0;
    }

    /**
     * Matching ignores case, and the first hit in the reordered list wins. With wallets [EUR, usd,
     * USD], getValidWallets gives [USD, usd, EUR], so getWallet("usd") returns the last USD-like
     * entry of the original list. A null currency argument matches nothing and yields null, but
     * each wallet's own currency must be non-null.
     */
    public WalletJson getWallet(String currency){
        ArrayList<WalletJson> wallets = getValidWallets();
        if(wallets == null){
            return null;
        }
        for (WalletJson wallet : wallets) {
            if(wallet.currency.equalsIgnoreCase(currency)){
                return wallet;
            }
        }
        return null;
    }

    /**
     * Returns 0 when no wallet matches, so a missing wallet reads the same as an empty one.
     */
    public int getBalance(String currency){
        WalletJson wallet = getWallet(currency);
        if(wallet != null){
            return wallet.balance;
        }
        return 0;
    }

    /**
     * Does nothing when no wallet matches. The found wallet is the same object held in wallets, so
     * the new balance is visible through the field itself.
     */
    public void setBalance(String currency, int balance){
        WalletJson wallet = getWallet(currency);
        if(wallet != null){
            wallet.balance = balance;
        }
    }

    public boolean hasWallet(String currency){
        return getWallet(currency) != null;
    }

    /**
     * Builds a new list on every call. Each USD wallet (any case) is inserted at index 0, so
     * several USD wallets end up in reverse of their original order, while the others keep their
     * relative order after them.
     */
    public ArrayList<WalletJson> getValidWallets(){
        ArrayList<WalletJson> validWallets = new ArrayList<>();
        for (WalletJson wallet : wallets) {
            if(wallet.currency.equalsIgnoreCase("USD")){
                validWallets.add(0, wallet);
            }else {
                validWallets.add(wallet);
            }
        }
        return validWallets;
    }

    /**
     * Unboxes the Boolean, so a null value here, possible after a Parcel round trip of a null
     * field, would throw NullPointerException.
     */
    public boolean isAutoReloadAvailable(){
        return autoReloadWalletAvailable;
    }

    /**
     * Parsing the json object this object represents and storing the data in this object.
     * @param response json object result from a web request
     */
    @Override
    protected void parse(JSONObject response){
        // The assignments run in order, so a JSONException on one key, such as a non-numeric
        // "playerId", leaves the fields set before it updated and the later ones unchanged.
        try {
            if(response.has("authentication")) this.authentication = response.getString("authentication");
            if(response.has("playerId")) this.playerId = response.getInt("playerId");
            if(response.has("id")) this.id = response.getInt("id");
            if(response.has("guid")) this.guid = response.getString("guid");
            if(response.has("username")) this.username = response.getString("username");
            if(response.has("displayName")) this.displayName = response.getString("displayName");
            if(response.has("email")) this.email = response.getString("email");
            if(response.has("tokens")) this.tokens = response.getInt("tokens");
            if(response.has("livescore")) this.livescore = response.getInt("livescore");
            if(response.has("arenaWins")) this.arenaWins = response.getInt("arenaWins");
            if(response.has("arenaLosses")) this.arenaLosses = response.getInt("arenaLosses");
            if(response.has("question")) this.question = response.getString("question");
            if(response.has("newsletter")) this.newsletter = response.getBoolean("newsletter");
            if(response.has("agreeToTerms")) this.agreeToTerms = response.getBoolean("agreeToTerms");
            if(response.has("facebookToken")) this.facebookToken = response.getString("facebookToken");
            if(response.has("facebookUid")) this.facebookUid = response.getString("facebookUid");
            if(response.has("useFacebookAvatar")) this.useFacebookAvatar = response.getBoolean("useFacebookAvatar");
            if(response.has("country")) this.country = response.getString("country");
            if(response.has("state")) this.state = response.getString("state");
            if(response.has("city")) this.city = response.getString("city");
            if(response.has("locationName")) this.locationName = response.getString("locationName");
            if(response.has("language")) this.language = response.getString("language");
            if(response.has("megatouchAvatar")) this.megatouchAvatar = response.getString("megatouchAvatar");
            if(response.has("cannotAddFunds")) this.cannotAddFunds = response.getBoolean("cannotAddFunds");
            if(response.has("accountValidated")) this.accountValidated = response.getBoolean("accountValidated");
            // A "wallets" key replaces the whole list rather than merging into the existing
            // wallets.
            if(response.has("wallets")) this.wallets = new WebJson<WalletJson>().extractList(WalletJson.class, response.getJSONArray("wallets"));
            // The JSON keys for the payment flags drop the "is" prefix, e.g. "paypalAvailable"
            // fills isPayPalAvailable.
            if(response.has("paypalAvailable")) this.isPayPalAvailable = response.getBoolean("paypalAvailable");
            if(response.has("googlePayAvailable")) this.isGooglePayAvailable = response.getBoolean("googlePayAvailable");
            if(response.has("venmoAvailable")) this.isVenmoAvailable = response.getBoolean("venmoAvailable");
            if(response.has("autoReloadWalletAvailable")) this.autoReloadWalletAvailable = response.getBoolean("autoReloadWalletAvailable");
            if(response.has("referAFriendAvailable")) this.referAFriendAvailable = response.getBoolean("referAFriendAvailable");
        } catch (JSONException e) {
            // Errors are only printed, and the caller gets no signal that parsing stopped partway.
            e.printStackTrace();
        }
    }

    public boolean isReferAFriendAvailable() {
        return referAFriendAvailable;
    }

    /**
     * super(in) must come first because writeToParcel writes the superclass data before this
     * class's fields. Every read below must keep the same order and type as its matching write.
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
        question = in.readString();
        // readValue is paired with writeValue so that a null Boolean survives the trip. readInt or
        // readBoolean could not carry null.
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

        // Pairs with writeTypedList and depends on WalletJson.CREATOR to rebuild each element.
        wallets = in.createTypedArrayList(WalletJson.CREATOR);

        isPayPalAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isGooglePayAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVenmoAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        autoReloadWalletAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        referAFriendAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor, or
     * every later field will be read misaligned.
     */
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

        // The typed list sits between the Boolean block and the payment flags, and its position
        // must match the createTypedArrayList call in the constructor.
        dest.writeTypedList(wallets);

        dest.writeValue(isPayPalAvailable);
        dest.writeValue(isGooglePayAvailable);
        dest.writeValue(isVenmoAvailable);
        dest.writeValue(autoReloadWalletAvailable);
        dest.writeValue(referAFriendAvailable);
    }

    /**
     * 0 declares that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal the class. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<UserJson> CREATOR = new Creator<UserJson>() {
        @Override
        public UserJson createFromParcel(Parcel in) {
            return new UserJson(in);
        }

        @Override
        public UserJson[] newArray(int size) {
            // Only allocates an array of nulls for the Parcel framework, and fills none of its
            // slots.
            return new UserJson[size];
        }
    };

}
