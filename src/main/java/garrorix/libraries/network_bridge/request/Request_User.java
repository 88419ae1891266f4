/*
 * Builds the user-account requests (log in, log out, fetch user info, update profile or password,
 * register, resend the validation email, fetch validation rules) and turns their JSON responses
 * into results. The factory methods give a new Request_User a RequestCode, a method number and a
 * URL path, fill in JSON params where the call needs them, and mark the request invalid when
 * authentication cannot be added. extractResponse switches on the same RequestCode to parse the
 * body into UserJson or AccountValidationRulesJson and to keep the user in SharedPrefManager in
 * step with the server. refreshUserData flags the stored user, invalidates the cached user-info
 * entry and dispatches a fresh user-info request.
 */
package garrorix.libraries.network_bridge.request;

import garrorix.libraries.base.data.Config;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.AccountValidationRulesJson;
import garrorix.libraries.base.data.json.UserJson;
import garrorix.libraries.base.data.json.WebJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BarLinkEnvironment;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.client.MobileServerApiClient;

import android.os.Build;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Request_User extends Request {

    /**
     * The cache url
     */
    public static String userUrlPath = "user/v2/get";

    /**
     * Extracts the result from the response
     *
     * @param requestCode
     * @param responseJsonObject
     * @return response
     */
    public static Response extractResponse(RequestCode requestCode, JSONObject responseJsonObject) {
        Response response = new Response();
        response.setResultCodeValue(responseJsonObject);

        // A failed result code returns with no result set and leaves the stored user and
        // preferences untouched.
        if (!response.isSuccessfulResponse()) return response;

        // Codes with no case here, such as LOG_OUT and UPDATE_USER_PASSWORD, return the successful
        // response with no result.
        switch (requestCode) {
            case LOG_IN:
                UserJson currentUser = new WebJson<UserJson>().extract(UserJson.class, responseJsonObject);
                response.setResult(currentUser);

                // With no authenticated user, the whole logged-in user is stored and the
                // validation-email flag is set; otherwise only the stored user's authentication is
                // swapped, guarded by NULL_STRING_CHECK, so its other stored fields are kept.
                if (!SharedPrefManager.INSTANCE.isAuthenticated()) {
                    SharedPrefManager.INSTANCE.setUser(currentUser);
                    SharedPrefManager.INSTANCE.setBoolean("sentValidationEmail", true);
                } else {
                    if (!Constant.INSTANCE.NULL_STRING_CHECK(currentUser.authentication)) {
                        UserJson userToUpdate = SharedPrefManager.INSTANCE.getUser();
                        userToUpdate.authentication = currentUser.authentication;
                        SharedPrefManager.INSTANCE.setUser(userToUpdate);
                    }
                }
                break;
            case GET_USER_INFO:
                currentUser = new WebJson<UserJson>().extract(UserJson.class, responseJsonObject);

                // The server copy becomes the stored user, but when both copies exist the local
                // playerId and authentication are carried over; if either is null the extracted
                // user is stored without merging.
                UserJson userToUpdate = SharedPrefManager.INSTANCE.getUser();
                if (currentUser != null && userToUpdate != null) {
                    if (userToUpdate.language != currentUser.language) {
                        // A language change against the stored user triggers a reload of
                        // preferences before the stored copy is replaced.
                        RequestDispatcher.loadPreferences();
                    }

                    // if the playerId is same and user does not need a refresh - just use the wallet
                    if (currentUser.id == userToUpdate.playerId && !userToUpdate.needsRefresh && !userToUpdate.wallets.isEmpty()) {
                        currentUser.wallets = userToUpdate.wallets;
                    }

                    currentUser.playerId = userToUpdate.playerId;
                    currentUser.authentication = userToUpdate.authentication;
                }
                SharedPrefManager.INSTANCE.setUser(currentUser);
                response.setResult(currentUser);
                break;
            case UPDATE_USER:
                currentUser = new WebJson<UserJson>().extract(UserJson.class, responseJsonObject);
                response.setResult(currentUser);

                userToUpdate = SharedPrefManager.INSTANCE.getUser();
                // Only a non-empty authentication is copied from the response into the stored
                // user; the server's other fields go back in the result but are not saved here.
                if (currentUser.authentication != null && currentUser.authentication.length() > 0 && userToUpdate != null) {
                    userToUpdate.authentication = currentUser.authentication;
                }
                SharedPrefManager.INSTANCE.setUser(userToUpdate);
                break;
            case REGISTER:
                currentUser = new WebJson<UserJson>().extract(UserJson.class, responseJsonObject);
                response.setResult(currentUser);

                // Registration stores the new user in full and sets the validation-email flag,
                // like a first login.
                SharedPrefManager.INSTANCE.setUser(currentUser);
                SharedPrefManager.INSTANCE.setBoolean("sentValidationEmail", true);
                break;
            case RESEND_VALIDATION:
                SharedPrefManager.INSTANCE.setBoolean("sentValidationEmail", true);
                break;
            case GET_ACCOUNT_VALIDATION_RULES:
                AccountValidationRulesJson accountValidationRules = new WebJson<AccountValidationRulesJson>().extract(AccountValidationRulesJson.class, responseJsonObject);
                response.setResult(accountValidationRules);
                break;
        }
        return response;
    }

    /**
     * Logs the user in
     *
     * @param username
     * @param password
     * @return request_User
     */
    public static Request_User logIn(String username, String password) {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.LOG_IN);
        // Method 1 is used by every request in this class except getAccountValidationRules, which
        // uses 0.
        request.setMethod(1);
        request.setUrlPath("user/login");

        JSONObject params = request.getParams();
        try {
            // Null username or password are left out of the params rather than sent as null; a
            // JSONException is only printed and the request is still returned.
            if (username != null) params.put("id", username);
            if (password != null) params.put("password", password);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        request.setParams(params);

        return request;
    }

    /**
     * Logs out the user
     *
     * @return request_User
     */
    public static Request_User logOut() {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.LOG_OUT);
        request.setMethod(1);
        request.setUrlPath("user/logout");

        // Without authentication the request is still returned, but flagged invalid.
        if (!request.addAuthToParams()) request.setIsValidRequest(false);

        return request;
    }

    /**
     * Requests user info
     *
     * @return request_User
     */
    public static Request_User getUserInfo() {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.GET_USER_INFO);
        request.setMethod(1);
        request.setUrlPath(userUrlPath);

        UserJson user = SharedPrefManager.INSTANCE.getUser();
        // Caching is enabled only when a stored user exists and its account is validated; an
        // unvalidated user always goes to the server.
        request.shouldCache = user != null && user.accountValidated;

        JSONObject params = request.getParams();

        try {
            JSONObject deviceInfo = new JSONObject();

            // Each device value is added only when non-null, so missing hardware identifiers
            // simply drop that key from deviceInfo.
            String macAddress = getMACAddress("wlan0");
            String uuid = Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            deviceInfo.put("os", "Android");
            deviceInfo.put("mobileApp", "BarLink");
            deviceInfo.put("mobileAppVersion", Config.FULL_VERSION_NAME);
            deviceInfo.put("language", Locale.getDefault().toString());
            if (Build.VERSION.RELEASE != null) deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            if (Build.MODEL != null) deviceInfo.put("model", Build.MODEL);
            if (Build.SERIAL != null) deviceInfo.put("serialNumber", Build.SERIAL);
            if (macAddress != null) deviceInfo.put("macAddress", macAddress);
            if (uuid != null) deviceInfo.put("uuid", uuid);

            params.put("deviceInfo", deviceInfo);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        request.setParams(params);

        // Authentication is added after deviceInfo is set, on the same params object.
        if (!request.addAuthToParams()) request.setIsValidRequest(false);

        return request;
    }

    /**
     * Updates the user info
     *
     * @param username
     * @param newPassword
     * @param email
     * @param newsletter
     * @param isConfirmed
     * @param facebookToken
     * @param facebookId
     * @param isAutomaticallyUsingFbPhoto
     * @param countryCode
     * @param stateCode
     * @param cityCode
     * @param locationName
     * @param language
     * @param avatarCode
     * @param currencyCode
     * @param isReceivingEmailConfirmations
     * @param isReceivingNotificationsForYourAmiBarInfo
     * @return request_User
     */
    public static Request_User updateUser(String username, String newPassword, String email, Boolean newsletter, Boolean isConfirmed, String facebookToken, String facebookId, Boolean isAutomaticallyUsingFbPhoto, String countryCode, String stateCode, String cityCode, String locationName, String language, String avatarCode, String currencyCode, Boolean isReceivingEmailConfirmations, Boolean isReceivingNotificationsForYourAmiBarInfo) {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.UPDATE_USER);
        request.setMethod(1);
        request.setUrlPath("user/update");

        JSONObject params = request.getParams();
        try {
            // Username, newPassword and email are skipped when empty as well as null; the other
            // strings are skipped only when null, so an empty string is sent as-is.
            if (username != null && username.length() > 0) params.put("username", username);
            if (newPassword != null && newPassword.length() > 0) params.put("newPassword", newPassword);
            if (email != null && email.length() > 0) params.put("email", email);
            if (newsletter != null) params.put("newsletter", newsletter);
            if (isConfirmed != null) params.put("agreeToTerms", isConfirmed);
            if (facebookToken != null) params.put("facebookToken", facebookToken);
            if (facebookId != null) params.put("facebookUid", facebookId);
            if (isAutomaticallyUsingFbPhoto != null) params.put("useFacebookAvatar", isAutomaticallyUsingFbPhoto);
            if (countryCode != null) params.put("country", countryCode);
            if (stateCode != null) params.put("state", stateCode);
            if (cityCode != null) params.put("city", cityCode);
            if (locationName != null) params.put("locationName", locationName);
            if (language != null) params.put("language", language);
            if (avatarCode != null) params.put("megatouchAvatar", avatarCode);
            if (currencyCode != null) params.put("currency", currencyCode);
            if (isReceivingEmailConfirmations != null) params.put("songPurchaseConfirmation", isReceivingEmailConfirmations);
            if (isReceivingNotificationsForYourAmiBarInfo != null) params.put("nearbyLocationNotification", isReceivingNotificationsForYourAmiBarInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        if (!request.addAuthToParams()) {
            request.setIsValidRequest(false);
        } else {
            // A user-info request is built only to pass to setInvalidateCacheKeys, linking this
            // update to the cached user-info entry; building it also reads the stored user and
            // device info.
            Request_User getUserInfoRequest = Request_User.getUserInfo();
            request.setInvalidateCacheKeys(getUserInfoRequest);
        }

        return request;
    }

    /**
     * Registers a user
     *
     * @param username
     * @param password
     * @param email
     * @param country
     * @param referralCode
     * @return request_User
     */
    public static Request_User register(String username, String password, String email, String country, String referralCode) {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.REGISTER);
        request.setMethod(1);
        request.setUrlPath("user/create");

        JSONObject params = request.getParams();
        try {
            // Registration sends no authentication; the app name is always sent and device UUID
            // params are added afterwards.
            params.put("app", "AmiBarLink");
            if (username != null) params.put("username", username);
            if (password != null) params.put("password", password);
            if (email != null) params.put("email", email);
            if (country != null) params.put("country", country);
            if (referralCode != null) params.put("referralCode", referralCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        request.addDeviceUuidParams();

        return request;
    }

    /**
     * Resend validation email
     *
     * @return request_User
     */
    public static Request_User resendValidation() {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.RESEND_VALIDATION);
        request.setMethod(1);
        request.setUrlPath("user/resendValidation");

        if (!request.addAuthToParams()) {
            request.setIsValidRequest(false);
        }

        return request;
    }

    /**
     * Request account validation rules
     *
     * @return request_User
     */
    public static Request_User getAccountValidationRules() {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.GET_ACCOUNT_VALIDATION_RULES);
        // Method 0 with no params and caching always on, unlike the other user requests.
        request.setMethod(0);
        request.setUrlPath("user/getAccountValidationRules");
        request.shouldCache = true;

        return request;
    }

    /**
     *
     * update the user account password
     *
     * @param oldPassword
     * @param newPassword
     * @return request_User
     */
    public static Request_User updateUserPassword(String oldPassword, String newPassword) {
        Request_User request = new Request_User();
        request.setRequestCode(RequestCode.UPDATE_USER_PASSWORD);
        request.setMethod(1);
        request.setUrlPath("password/update");

        JSONObject params = request.getParams();
        try {
            // Null passwords are omitted, and a missing authentication marks the request invalid.
            params.put("app", "AmiBarLink");
            if (oldPassword != null) params.put("oldPassword", oldPassword);
            if (newPassword != null) params.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setParams(params);

        if (!request.addAuthToParams()) {
            request.setIsValidRequest(false);
        }

        return request;
    }

    /*--- User Request Helpers ---*/

    public static boolean isSuccesfulRegisteredUserWithReferralCodeError(Response.WebResult result) {
        // True only for these six WebResult values; any other value, including null, gives false.
        return (result == Response.WebResult.FRIEND_REFERRAL_CODE_DOES_NOT_EXIST ||
                result == Response.WebResult.EXPIRED_FRIEND_REFERRAL_CODE ||
                result == Response.WebResult.INVALID_FRIEND_REFERRAL_CODE ||
                result == Response.WebResult.FRIEND_REFERRAL_CODE_ALREADY_IN_SYSTEM ||
                result == Response.WebResult.MISSING_DEVICE_UUID ||
                result == Response.WebResult.VIRTUAL_COIN_MISMATCHED_CURRENCY);
    }

    public static void refreshUserData() {
        UserJson user = SharedPrefManager.INSTANCE.getUser();
        // With no stored user, nothing is flagged, invalidated or dispatched.
        if (user == null) return;

        // Saving needsRefresh first makes the next GET_USER_INFO response skip the wallet reuse in
        // extractResponse.
        user.needsRefresh = true;
        SharedPrefManager.INSTANCE.setUser(user);

        // invalidate the cache
        MobileServerApiClient apiClient = MobileServerApiClient.INSTANCE;
        // The key is the environment base URL followed by userUrlPath, and it is invalidated
        // before the new user-info request is dispatched.
        List<String> list = Collections.singletonList(BarLinkEnvironment.Companion.getUrl() + userUrlPath);
        apiClient.invalidateCacheKey(list);

        // make the refresh user data request
        RequestDispatcher.getUserInfo(Applic.getContext());
    }
}
