package com.nortafen.m2m.internal.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.inmarket.adsession.AdEvents;
import com.iab.omid.library.inmarket.adsession.AdSession;
import com.iab.omid.library.inmarket.adsession.AdSessionConfiguration;
import com.iab.omid.library.inmarket.adsession.AdSessionContext;
import com.iab.omid.library.inmarket.adsession.Owner;
import com.iab.omid.library.inmarket.adsession.Partner;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ConnectivityMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main web view for M2M, loads the creative content.
 */
@SuppressLint("WrongConstant")
public class M2MWebView extends WebView {

	public static enum State {
		INITIALIZING,
		SETUPCOMPLETE,
		PRELOADING,
		PRELOADCOMPLETE,
		READYTOSHOW,
		SHOWING,
		CLEAN,
		FAILURE,
		UNDEFINED
	}
	private static String TAG = "inmarket." + M2MWebView.class.getSimpleName();
	private static M2MWebView webView = null;
	private static State state = State.UNDEFINED;
	private static boolean didPreload = false;
	private AdSession adSession;
	private Context wContext;
	private M2MWebViewClient webViewClient;
	public String payload = null;
	private boolean retryLoadingInterstitialUrl = false;
	private M2MWebViewClientListener cListener = null;
	private ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor() {

		@Override
		public void onReceive(Context context, Intent intent) {
			M2MWebView.instance(context).prepare(M2MWebView.this.cListener);
		}
	};
	
	/**
	 * Private, create only via instance call
	 */
	private M2MWebView(Context context)
	{
		super(context);
		wContext = context;
		addJavascriptInterface(new M2MJsInterface(this), "M2MWebView");
        context.getApplicationContext().registerReceiver(connectivityMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	
	public static void setState(State inmarketState)
	{
		if (state == inmarketState) {
			return;
		}
		Log.v(TAG, "setState from " + state + " to " + inmarketState);
		state = inmarketState;
		if (state == State.SETUPCOMPLETE) {
			didPreload = false;
		}
	}
	
	
	@NonNull
	public static State getState()
	{
		return state;
	}


	/**
	 * Returns the shared web view, creating and setting it up first if it doesn't exist yet.
	 * 
	 * @param context
	 *            Used for creating the web view and loading M2M configuration.
	 * @return the instance of M2MWebView
	 */
	@SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
	@NonNull
	public static synchronized M2MWebView instance(@NonNull Context context)
	{
		if (webView == null) {
			final M2MWebView m2mWebView = new M2MWebView(context);
			m2mWebView.setVisibility(View.GONE);
			
			//make webview transparent
			m2mWebView.setBackgroundColor(0x00000000);
			
            // set our desired layout parameters
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.TOP;
			m2mWebView.setLayoutParams(lp);
			
			// set our desired settings on the webview
			m2mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			m2mWebView.getSettings().setJavaScriptEnabled(true);
			m2mWebView.getSettings().setDomStorageEnabled(true);
			
			m2mWebView.setWebChromeClient(new WebChromeClient() {
				private String TAG = "inmarket.M2MWebView$WebChromeClient";
				/**
				 * Print the console message to the log
				 */
				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					Log.d(TAG, "onConsoleMessage() - console: " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
					return true;
				}
				
				@Override
				public void onProgressChanged(WebView view, int newProgress){
					Log.d(TAG, "onProgressChanged() - url " + view.getUrl() + ", current progress: " + newProgress + "%");
				}
				
				@Override
				public boolean onCreateWindow(final WebView webView, final boolean dialog, final boolean userGesture, final Message resultMsg){
					Log.d(TAG, "onCreateWindow() - spawning new webview");
					
					final WebView newWebView = new WebView(context);
					webView.addView(newWebView);
					
					final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();
					
					return true;
				}
			});
			
			m2mWebView.setWebViewClient(new M2MWebViewClient(m2mWebView));
			
			m2mWebView.payload = com.nortafen.m2m.internal.State.singleton().getDecisionData().getCompleteActionPayLoad();
			
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			
			Point size = new Point();
			display.getSize(size);

			int wid = size.x;
			int hgt = size.y;

			Log.v(TAG, String.format("instance() - using dimensions: %d, %d", wid, hgt));
			m2mWebView.layout(0, 0, wid, hgt);
			
			setState(State.UNDEFINED);
			
			webView = m2mWebView;
			
			Log.v(TAG, "instance() - returning a new M2MWebView " + m2mWebView);
			
		}
		
		return webView;
	}
	
	/**
	 * Destroys our instance of the webview, and sets our retained webview reference to null so
	 * that this object can get cleaned up by the Android GC.
	 */
	public static synchronized void destroyInstance()
	{
		Log.v(TAG, "destroyInstance() - old webview " + webView);
		final M2MWebView oldWebView = webView;
		webView = null;
		
		if (oldWebView != null) {
			// if we are part of a webviewlayout, we must remove from webviewlayout
			if (oldWebView.getParent() != null) {
				((ViewGroup)oldWebView.getParent()).removeView(oldWebView);
			}
			
			// unload related resources like js, connections, etc.
			oldWebView.loadUrl("about:blank");
			
			// prepare listeners for destruction
			oldWebView.onPause();
	
			// remove anything listening, then destroy any spawned child web views
			final View[] children = new View[oldWebView.getChildCount()];
			for (int i = 0; i < children.length; i++) {
				children[i] = oldWebView.getChildAt(i);
			}
			oldWebView.removeAllViews();
			for (View child : children) {
				if (child instanceof WebView) {
					((WebView) child).destroy();
				}
			}
			
			oldWebView.getWebViewClient().removeAllListeners();
			oldWebView.setWebViewClient(null);
			// now let system destroy
			try {
				// the receiver was registered on the application context
				oldWebView.wContext.getApplicationContext().unregisterReceiver(oldWebView.connectivityMonitor);
			}catch(Exception ex){
				// not registered, nothing to do
			}
			oldWebView.destroy();
		}
	}

	public synchronized static void startTracking(){
	}
	public synchronized static void stopTracking(){
	}
	
	public void setWebViewClient(@Nullable M2MWebViewClient client)
	{
		webViewClient = client;
		super.setWebViewClient(client);
	}
	
	
	@Nullable
	public M2MWebViewClient getWebViewClient()
	{
		return webViewClient;
	}
	
	
	/**
	 * Retrieves the payload.
	 * 
	 * @return The payload.
	 */
	@Nullable
	public String getPayload()
	{
		return payload;
	}
	
	
	/**
	 * Calls javascript on the webview. This typically should be accessed through the view instance
	 * method as follows.
	 * 
	 * <pre>
	 * M2MWebView m2m = M2MWebView.instance(getApplicationContext());
	 * m2m.javascriptWrapper(&quot;some.javascript.function()&quot;);
	 * </pre>
	 * 
	 * This wrapper makes the calling easier, it will call the passed javascript.
	 * 
	 * @param functionCall
	 *            Javascript that should be called. ex:
	 *            <tt>"javascript_that_we_want_to_call()</tt>
	 */
	public void javascriptWrapper(@NonNull String functionCall)
	{
		Log.d(TAG, "javascriptWrapper(" + functionCall + ")");
		loadUrl("javascript:" + functionCall);
	}
	
	
	/**
	 * Decides if an advertisement should be downloaded and prepared.
	 * Call this after instance has successfully started.
	 * 
	 * @param listener
	 *            A listener (callback hook) that is called at times when asynchronous value
	 *            updating is desired
	 */
	public void prepare(@Nullable M2MWebViewClientListener listener)
	{
		didPreload = false;
		if (listener != null) {
			if (getWebViewClient() != null) {
				getWebViewClient().addListener(listener);
			}
			this.cListener = listener;
		}
			
		synchronized (this) {
			// if we are connected
			if (ConnectivityMonitor.isConnected(getContext())) {
				// if webview is empty
				if ((state == State.UNDEFINED || state == State.CLEAN) && wContext != null ) {
					
						// load url configuration that was specified when using our API (other than
						// context) to load this webview
						M2MSvcConfig mConfig = M2MSvcConfig.instance(wContext);
						
						// load the ad based upon specified properties
						if (mConfig != null) {
							Log.v(TAG, String.format("prepare() - loading ad url %s", mConfig.getAdUrl()));
							loadUrl(mConfig.getAdUrl());
						}
						else {
							Log.v(TAG, "prepare() - mConfig is null, so NOT loading ad url");
						}

				}
				else if (state == State.SETUPCOMPLETE) {
					Log.v(TAG, "prepare() - webview state is " + state + ", so calling webViewClient.useLoadFinishedListener()");
					startOmidSession();
					webViewClient.useLoadFinishedListener();
				}
				else {
					Log.v(TAG, String.format("prepare() - not trying to loadAdUrl given state=%s and wContext=%s", state, wContext));
					// State == PRELOADING - nothing to do for the time being
					// State == PRELOADCOMPLETE - ready to go for showing
					// State == SHOWING - something is actively displaying to customer (already
					// called show)
				}
			}
			
			// else if we are not connected
			else {
				Log.v(TAG, "prepare() - we are not connected");
				// we know we don't have a connection
				retryLoadingInterstitialUrl = true;
			}
		}
	}
	public void startOmidSession() {
		if(adSession == null) {
			Owner mOwner = Owner.NATIVE;
			try {
				AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(Partner.createPartner("Inmarket", "323-374"), webView, "");
				AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(mOwner, null, false);
				adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
				adSession.registerAdView(webView);
				adSession.start();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}else{
			adSession.start();
		}
	}
	/**
	 * The web view should be pre-loaded if:
	 * <ul>
	 *   <li>This is the first time preload has been called since the last reset</li>
	 *   <li>The web view is not showing</li>
	 *   <li>Preloading is neither complete nor presently underway</li>
	 * </ul>
	 */
	public void preload()
	{
		if (!didPreload && state != State.SHOWING && state != State.PRELOADING && state != State.PRELOADCOMPLETE) {
			didPreload = true;
			
			// try to get web view pre-loaded, so that when it is time to show an ad
			// the activity will be ready to launch immediately
			if (payload == null) {
				Log.v(TAG, String.format("preload() - this.payload was null, so getting complete action payload"));
				payload = com.nortafen.m2m.internal.State.singleton().getDecisionData().getCompleteActionPayLoad();
			}
			if (payload != null) {
				Log.v(TAG, String.format("preload() - setting state to PRELOADING and calling javascriptWrapper preload"));
				setState(M2MWebView.State.PRELOADING);
				// load content and preload
				javascriptWrapper("preload(" + payload + ")");
			}
			else {
				Log.v(TAG, String.format("preload() - this.payload still null, so doing nothing"));
			}
		}
		else {
			Log.v(TAG, String.format("preload() - not preloading, given that didPreload=%s and state=%s", didPreload, state));
		}
	}
	
	/**
	 * @param onComplete Callback to run on completion.  Called directly if no action taken, or called after completion
	 * of asynchronous action (i.e. loading of a URL, running javascript function, etc).
	 */
	public void resetIfNeeded(@Nullable final Runnable onComplete)
	{
		Log.d(TAG, "resetIfNeeded() - State before Reset:" + state.toString());
		if (state != State.PRELOADCOMPLETE && !(state == State.SHOWING && onComplete != null)) {
			if (onComplete != null) {
				onComplete.run();
			}
		}
		else {
			Log.v(TAG, "resetIfNeeded() - unloading, given then state is " + state + " and onComplete is null == " + (onComplete == null));
			// unload to clear content from any prior show or preload
			getWebViewClient().addListener(new GenericM2MWebViewClientListener() {
				@Override
				public void removeM2MWebViewActivity(M2MWebView webView) {
					if (webView.getWebViewClient() != null) {
						webView.getWebViewClient().removeListener(this);
					}
					if (onComplete != null) {
						onComplete.run();
					}
				}
				@Override
				public void onError(M2MError error, M2MWebView webView){
					if (webView.getWebViewClient() != null) {
						webView.getWebViewClient().removeListener(this);
					}
					if(onComplete != null) {
						onComplete.run();
					}
				}
			});
			unload();
			payload = null;
		}
	}
	public void prepareToShow(){
		javascriptWrapper("prepareToShow()");
	}
	public void omidImpressionEvent(){
		try {
			AdEvents adEvents = AdEvents.createAdEvents(adSession);
			adEvents.impressionOccurred();
		}catch(IllegalArgumentException | IllegalStateException ex){
			ex.printStackTrace();
		}
	}
	public void endOmidSession(){
		if(adSession != null) {
			adSession.finish();
			adSession = null;
		}
	}
	/**
	 * Unload the webview.  Calls the javascript unload() after 1.5 seconds, and removes the temporary
	 * listener after 3 seconds if the removeM2MWebViewActivity event hasn't done so already.
	 */
	public void unload()
	{
		final AtomicBoolean unloaded = new AtomicBoolean(false);
		
		final GenericM2MWebViewClientListener listener = new GenericM2MWebViewClientListener() {
			@Override
			public void removeM2MWebViewActivity(M2MWebView webView) {
				if (!unloaded.get()) {
					unloaded.set(true);
					if (M2MWebView.webView != null && M2MWebView.webView.webViewClient != null) {
						M2MWebView.webView.webViewClient.removeListener(this);
					}
				}
			}
		};
		
		webViewClient.addListener(listener);
		
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				javascriptWrapper("unload()");
			}
		}, 1500);
		
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			// timeout: remove the listener if the unload event never arrived
			if (!unloaded.get()) {
				unloaded.set(true);
				if (M2MWebView.webView != null && M2MWebView.webView.webViewClient != null) {
					M2MWebView.webView.webViewClient.removeListener(listener);
				}
			}
		}, 3000);
	}
}
