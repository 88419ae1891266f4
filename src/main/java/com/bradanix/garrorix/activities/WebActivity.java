/*
 * Shows a single web page in a WebView inside an activity with a black action bar, and routes
 * special links out of the page. The title and URL come from the launching intent or from saved
 * state, and are written back in onSaveInstanceState. A WebViewClient rewrites or extends some
 * page URLs and hands market, tel and mailto links to other apps. For the two support addresses,
 * it pre-fills the email with a subject and a device and player summary. When the optional preview
 * preference is set, the production host is swapped for the preview host both on first load and on
 * later navigations.
 */
package com.bradanix.GarroRix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.Request;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WebActivity extends AblActivity {
  /**
   * Holds link constants. AD is a String.format pattern with six positional arguments: base,
   * target url, location id, clip id, jukebox id and user id. The two *_MAILTO values are compared
   * whole and case-insensitively against clicked links to decide whether to pre-fill an email.
   */
  public class WebLink {
    public static final String AD = "%1$sad/click/?url=%2$s&locationId=%3$s&clipId=%4$s&deviceType=MobileDeviceBarLink&jukeboxId=%5$s&userId=%6$s";
    public static final String FACEBOOK_AD = "https://www.facebook.com/ExampleVendor";
    public static final String TV_AD = "http://tv-ads.example";
    public static final String SUPPORT = "http://www.venue-app.example/mobile/support/";
    public static final String SUPPORT_MAILTO = "mailto:appsupport@vendor.example";
    public static final String MUSIC_REQUEST_MAILTO = "mailto:musicrequests@vendor.example";
    public static final String PRIVACY_POLICY_ESP = "http://www.venue-app.example/esp/privacypolicy/";
    public static final String TERMS_OF_USE_ESP = "http://www.venue-app.example/esp/termsofuse/";
    public static final String HELP = "https://vendor.example/apphelp/";
    public static final String TERMS_OF_USE = "https://vendor.example/appterms/";
    public static final String PRIVACY_POLICY = "https://vendor.example/appprivacypolicy/";
  }

  /**
   * Every line of the support email body is built as "label: value", with the label taken from a
   * string resource; for example, the platform line ends in ": Android".
   */
  private static String SUPPORT_INFO_FORMAT = "%s: %s";
  private static String APP_PLATFORM_ANDROID = "Android";
  private static String SUPPORT_UNKNOWN = "Unknown";

  private WebView mWebView;
  /**
   * Set after the one forced reload of a URL with a fragment and cleared on the next finished
   * page, so each fragment URL is reloaded at most once in a row.
   */
  private boolean mReloadedFlag = false;
  private ProgressBar progressBar;
  public String mUrl;
  public String title;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_web);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Saved state wins over the intent extras, so after recreation the page reopens at the stored
    // URL, which already has any preview swap applied.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("webTitle");
      mUrl = savedInstanceState.getString("webUrl");
    } else {
      title = this.getIntent().getStringExtra("webTitle");
      mUrl = this.getIntent().getStringExtra("webUrl");
    }
    updateActionBar(title);

    // A debug preference; replace() swaps every occurrence of the production host, and a URL
    // already on the preview host no longer matches.
    if (SharedPrefManager.getBoolean(Applic.getContext(), "previewURLs", false)) {
      if (mUrl.contains("www.venue-app.example")) {
        mUrl = mUrl.replace("www.venue-app.example", "preview.venue-app.example");
      }
    }

    LogConfig.d(LOG_TAG, String.format(Constant.LOCALE, "onCreate: url = %s", mUrl));

    // Makes Progress Bar
    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

    mWebView = (WebView) findViewById(R.id.webview_generic);
    // The WebView stays hidden behind the progress bar until the first onPageFinished call flips
    // them.
    mWebView.setVisibility(View.GONE);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    progressBar.setVisibility(View.VISIBLE);
    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // Reload once when the finished url contains a fragment; the flag keeps it from looping
        LogConfig.d(LOG_TAG, url);
        if (url.contains("#") && !mReloadedFlag) {
          mWebView.loadUrl(url);
          mReloadedFlag = true;
          LogConfig.d(LOG_TAG, "onCreate: force reload");
        } else {
          mReloadedFlag = false;
        }
        // Runs for every finished page, including the one that triggers the forced reload, so the
        // page becomes visible at once.
        mWebView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself; whenever ret is set, the
        // code loads loadUrl manually at the end.
        boolean ret = false;
        String loadUrl = url;

        LogConfig.d(LOG_TAG, url);

        // This sets ret so that the rewritten loadUrl, not the original url, is the one loaded.
        if (SharedPrefManager.getBoolean(Applic.getContext(), "previewURLs", false)) {
          if (url.contains("www.venue-app.example")) {
            loadUrl = url.replace("www.venue-app.example", "preview.venue-app.example");
            ret = true;
          }
        }

        // The match uses the original url, but parameters are appended to loadUrl, so a
        // preview-swapped contact page keeps the swap. A "platform" substring anywhere in the URL
        // means the parameters are already present and stops them being added twice.
        if ((url.contains("/mobile/contact") || url.contains("/help/contact")) && !url.contains("platform")) {
          // no platform param, so append device and user params to the url
          JSONObject params = new JSONObject();
          try {
            params.put("platform", "android");
            params.put("version", Build.VERSION.RELEASE);
            params.put("appVersion", Util.versionNameRetriever.getVersionName());
            params.put("model", Build.MODEL);

            // The player id and username are added only when a user is stored; otherwise only the
            // device fields are sent.
            UserJson userJson = SharedPrefManager.getUser();
            if (userJson != null) {
              params.put("playerId", userJson.playerId);
              params.put("username", userJson.username);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }

          loadUrl = String.format("%s%s", loadUrl, Request.formatParamsForUrl(params));
          ret = true;
        } else if (Uri.parse(url).getScheme().equals("market")) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Activity host = (Activity) view.getContext();
            host.startActivity(intent);
            return true;
          } catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse(url);
            // If no app takes the market link, it falls back to the store web page, rebuilt from
            // host and query: a link with host details and query id=x becomes apps/details?id=x.
            view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
            return true;
          }
        } else if (url.startsWith("tel:")) {
          try {
            LogConfig.d(LOG_TAG, "loading in dialer");
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
          } catch (ActivityNotFoundException anfe) {
            LogConfig.e(LOG_TAG, "Error dialing " + url + ": " + anfe.toString());
            return false;
          }
        } else if (url.startsWith("mailto:")) {
          try {
            LogConfig.d(LOG_TAG, "loading in email");
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            // The match is exact, so a mailto link that already carries a query string is passed
            // on unchanged.
            if (isAMIEmailAddress(url)) {
              String body = "";
              String subject = getString(R.string.supportEmailSubject);
              // Ten blank lines leave room to type above the info block; URLEncoder turns each
              // newline into %0A.
              String prependMessage = "\n\n\n\n\n\n\n\n\n\n";

              prependMessage = URLEncoder.encode(prependMessage, StandardCharsets.UTF_8.name());

              if (WebLink.SUPPORT_MAILTO.equalsIgnoreCase(url)) {
                String appPlatform = String.format(SUPPORT_INFO_FORMAT,
                    getString(R.string.supportAppPlatform), APP_PLATFORM_ANDROID);

                String phoneVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : SUPPORT_UNKNOWN;
                String phoneVersionString = String.format(SUPPORT_INFO_FORMAT, getString(R.string.supportPhoneVersion), phoneVersion);

                String appVersionString = String.format(SUPPORT_INFO_FORMAT, getString(R.string.supportAppVersion), Util.versionNameRetriever.getVersionName());

                String phoneModel = Util.getDeviceName();

                String phoneModelString = String.format(SUPPORT_INFO_FORMAT, getString(R.string.supportPhoneModel), phoneModel);

                // The support body is the encoded blank lines followed by five info lines:
                // platform, OS version, model, app version, then the username and player id lines
                // from getPlayerInfo.
                body = String.format("%s%s", prependMessage, Uri.encode(String.format("%s\n%s\n%s\n%s\n%s", appPlatform,
                    phoneVersionString, phoneModelString, appVersionString, getPlayerInfo())));
              } else if (WebLink.MUSIC_REQUEST_MAILTO.equalsIgnoreCase(url)) {
                subject = getString(R.string.musicRequestEmailSubject);

                body = String.format("%s%s", prependMessage, Uri.encode(getPlayerInfo()));
              }

              // The result has the form mailto:address?subject=…&body=…; URLEncoder encodes the
              // subject, so its spaces become '+'.
              url = String.format("%s%s%s%s%s", url, "?subject=", URLEncoder.encode(subject, StandardCharsets.UTF_8.name()), "&body=", body);
            }

            intent.setData(Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
          } catch (ActivityNotFoundException anfe) {
            LogConfig.e(LOG_TAG, "Error dialing " + url + ": " + anfe.toString());
          } catch (UnsupportedEncodingException use) {
            LogConfig.e(LOG_TAG, "Error encoding" + url + ": " + use.toString());
          }
          // Reached only after a caught exception, so the WebView then handles the mailto URL
          // itself.
          return false;
        }

        // Every manual load happens here: for the preview swap, for the contact parameters, or
        // both.
        if (ret) {
          LogConfig.d(LOG_TAG, loadUrl);
          view.loadUrl(loadUrl);
        }

        return ret;
      }
    });
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Location access is granted only to origins with an https scheme, and never remembered,
        // so the prompt is answered again on each request.
        boolean httpsOrigin = origin != null && "https".equalsIgnoreCase(Uri.parse(origin).getScheme());
        callback.invoke(origin, httpsOrigin, false);
      }
    });
    // Every load bypasses the cache, and JavaScript is enabled for the page.
    mWebView.loadUrl(mUrl);
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
  }

  /**
   * True only for the two support mailto addresses, compared whole and ignoring case.
   */
  private boolean isAMIEmailAddress(String url) {
    return (WebLink.SUPPORT_MAILTO.equalsIgnoreCase(url) || WebLink.MUSIC_REQUEST_MAILTO.equalsIgnoreCase(url));
  }

  @Override
  public void refreshBody() {

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The title and URL are written here; onCreate reads both "webTitle" and "webUrl" back from
    // this bundle.
    outState.putString("webTitle", title);
    outState.putString("webUrl", mUrl);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The WebView is destroyed and its reference dropped after the activity is torn down.
    mWebView.destroy();
    mWebView = null;
  }

  /**
   * Shows subTitle as the main title and clears any subtitle or custom view; the up arrow is
   * enabled and handled in onOptionsItemSelected.
   */
  public void updateActionBar(String subTitle) {
    ActionBar mSupportActionBar = getSupportActionBar();
    mSupportActionBar.setBackgroundDrawable(getResources().getDrawable(
        R.color.black));

    mSupportActionBar.setDisplayShowTitleEnabled(true);
    mSupportActionBar.setTitle(subTitle);
    mSupportActionBar.setSubtitle(null);
    mSupportActionBar.setDisplayHomeAsUpEnabled(true);
    mSupportActionBar.setCustomView(null);
    mSupportActionBar.show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up navigation finishes the activity with RESULT_OK rather than going to a parent
        // activity.
        setResult(RESULT_OK);
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Returns two lines, "username label: value" and "player id label: value"; both values are
   * "Unknown" when no user is stored.
   */
  private String getPlayerInfo() {
    String username = SUPPORT_UNKNOWN;
    String playerId = SUPPORT_UNKNOWN;
    UserJson user = SharedPrefManager.getUser();
    if (user != null) {
      username = user.username;
      playerId = String.valueOf(user.playerId);
    }
    String userNameString = String.format(SUPPORT_INFO_FORMAT, getString(R.string.supportUsername), username);
    String playerIdString = String.format(SUPPORT_INFO_FORMAT, getString(R.string.supportPlayerId), playerId);

    return String.format("%s\n%s", userNameString, playerIdString);
  }
}
