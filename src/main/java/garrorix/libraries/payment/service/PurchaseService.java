/*
 * Runs a sequence of paid song or video queue requests one item at a time inside a foreground
 * service, and separately refreshes the list of queued purchases from the server's transaction
 * history. A caller first sets the shared static PlayAllParams through startAction. Each request
 * gets a client purchase id and arms a 20-second timeout before RequestDispatcher is called.
 * Network results come back as local broadcasts and are routed by request code; they either
 * advance position to the next song after a short delay or end the run. Every start, success and
 * failure is broadcast on NOTIFICATION_PURCHASE, and the same extras are saved through setCache so
 * getCache can read them back later.
 */
package garrorix.libraries.payment.service;

import garrorix.libraries.base.data.BonusProgressTracker;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.PlayAllParams;
import garrorix.libraries.base.data.PurchaseDataContainer;
import garrorix.libraries.base.data.ReceiptDialogParams;
import garrorix.libraries.base.data.ReceiptDialogStatus;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.PurchaseJson;
import garrorix.libraries.base.data.json.ReceiptJson;
import garrorix.libraries.base.data.json.SongJson;
import garrorix.libraries.base.data.json.TransactionJson;
import garrorix.libraries.base.data.json.TransactionsJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.base.util.StorageManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.request.WebResultError;
import garrorix.libraries.network_bridge.service.VolleyIntentService;
import garrorix.libraries.payment.PaymentUtil;
import garrorix.libraries.payment.R;
import garrorix.libraries.payment.gson.PurchaseServiceGson;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Instance fields hold state for the current run only, while mPlayAllParams and dataContainer are
 * static and shared with callers outside the service.
 */
public class PurchaseService extends Service {

    /**
     * Action of the local broadcasts this service sends. The keys below name their extras, and
     * PURCHASE_REQUEST_CODE carries a PurchaseServiceRequestCode that says which event the
     * broadcast reports.
     */
    public final static String NOTIFICATION_PURCHASE = "com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE";
    public final static String PURCHASE_TRANSACTION_ID = "transactionId";
    public final static String PURCHASE_REQUEST_CODE = "requestCode";
    public final static String PURCHASE_RESULT = "result";
    public final static String PURCHASE_TYPE = "purchaseType";
    public final static String PURCHASE_SONG_POSITION = "purchasePosition";
    public final static String PURCHASE_SONG = "purchaseSong";
    public final static String PURCHASE_MULTI_SELECT_SPENT = "multiSelectSpent";
    public final static String PURCHASE_SELECTION_CODE = "selectionCode";
    public final static String PURCHASE_PRICE = "purchasePrice";
    public final static String PURCHASE_BONUS_EARNED = "bonusEarned";
    public final static String PURCHASE_IS_PRIORITY = "isPriority";
    public final static String PURCHASE_IS_VIDEO = "isVideo";
    public final static String PURCHASE_ERROR = "error";

    /**
     * Storage key under which setCache writes the last broadcast's extras as JSON, and where
     * getCache and clearCache find them.
     */
    private static final String PURCHASE_BUNDLE_KEY = "purchaseBundle";


    /**
     * Event kinds sent under PURCHASE_REQUEST_CODE. The enum constant itself is put in the intent,
     * and getNumericType gives its fixed number.
     */
    public enum PurchaseServiceRequestCode {
        START_FOR_ITEM(0),
        END_SUCCESS(1),
        END_FAILURE(2),
        END_FAILURE_UNCONFIRMED(3),
        SHOW_BONUS_TOAST(4),
        UPDATE_LOADING_STATE(5);

        private int type;

        PurchaseServiceRequestCode(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return this.type;
        }
    }

    /**
     * Routes a network result by the RequestCode the dispatcher put in the bundle, and ignores
     * results for any other request code. Comparing with == works because enum constants keep
     * their identity even when deserialized.
     */
    protected void onReceivedBundle(Bundle bundle) {
        if (bundle.getSerializable("requestCode") == RequestCode.PURCHASE) {
            onPurchaseComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.GET_TRANSACTIONS) {
            onGetTransactionsComplete(bundle);
        }
    }

    /////* start_SERVICE INITIALIZATION *\\\\\
    private static final String LOG_TAG = PurchaseService.class.getSimpleName();

    private static final String ACTION_REQUEST = "com.bradanix.GarroRix.data.service.purchase.action.REQUEST";
    private static final String EXTRA_TRACKER = "com.bradanix.GarroRix.data.service.purchase.extra.TRACKER";
    private static final String EXTRA_RETRY = "com.bradanix.GarroRix.data.service.purchase.extra.RETRY";

    private static final String UPDATE_PURCHASED_SONGS_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.purchase.action.UPDATE_PURCHASED_SONGS_REQUEST";

    //Creates an instance of this service and adds your on-demand request to its intent
    public static void startAction(Context context, PlayAllParams playAllParams, BonusProgressTracker tracker, Boolean retry) {
        // The params do not travel in the intent, so they must be set before the service handles
        // it. A later call replaces them for any run still in progress, because startNextPurchase
        // reads the static field for every item.
        Intent intent = new Intent(context, PurchaseService.class);
        mPlayAllParams = playAllParams;                // Kept in a static field so the service instance can read it
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_TRACKER, tracker);
        // When retry is true, startNextPurchase reuses the container's stored client purchase id
        // instead of generating a new UUID.
        intent.putExtra(EXTRA_RETRY, retry);
        startService(context, intent);
    }

    /**
     * The service is only started and never bound, so no binder is offered.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shared between the static startAction and the service instance. position indexes both
     * getPrices() and getSongs(), and it is advanced after each successful item.
     */
    public static PlayAllParams mPlayAllParams = null;

    /**
     * Singleton shared across service runs; it holds the list of queued purchases and the loading
     * flag that is toggled around transaction refreshes.
     */
    public final static PurchaseDataContainer dataContainer = PurchaseDataContainer.getInstance();

    /**
     * Receipt of the last response; it is cleared at each item start and read by both the success
     * path and the failure path.
     */
    private ReceiptJson mReceiptJson = null;
    /**
     * Time the current request began; delayNextPurchase measures the gap before the next request
     * from this value.
     */
    private GregorianCalendar mStartTime = null;
    private BonusProgressTracker mTracker = null;
    private String mClientPurchaseId = null;
    /**
     * Sum of bonus earned across all items of the run, reported in the final receipt dialog
     * params.
     */
    private int mTotalBonusEarned = 0;
    private int mTotalSpent = 0;


    //Starts in the foreground and registers the network response receiver
    public void onCreate() {
        super.onCreate();

        // On O and later a foreground notification needs a channel. Creating a channel that
        // already exists does not duplicate it, so updateNotification can safely repeat this step.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "AMI Music Purchase Music Channel";
            CharSequence channelName = "AMI Music Purchase Music Channel";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.processPaymentRequest));

        // The system expects startForeground soon after startForegroundService. Id 1001 is reused
        // by updateNotification, so the per-song text replaces this placeholder.
        startForeground(1001, builder.build());

        // Receives every response from the network layer, and onReceivedBundle filters them by
        // request code. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    /**
     * After a sticky restart the intent may be null; there is nothing to resume, so the service stops.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopService();
            return START_STICKY;
        }
        onHandleIntent(intent);
        return START_STICKY;
    }


    public void onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        // Drops a pending timeout so it cannot fire after the service is gone.
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    private static final int M_SECONDS = 20;    //number of seconds the service waits for a response before it stops waiting and reports the purchase as unconfirmed

    private void resetTimer() {
        // Removing first keeps at most one pending timeout. Each new request restarts the full 20
        // seconds (20 * 1000 = 20000 ms), and when the timeout fires mHandler reports the purchase
        // as unconfirmed.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, M_SECONDS * 1000);
    }

    /**
     * Dispatches the two start actions. The tracker comes from the intent, while the song list
     * comes from the static mPlayAllParams.
     */
    protected void onHandleIntent(Intent intent) {
        String action;
        if (intent != null) {
            action = intent.getAction();

            if (ACTION_REQUEST.equals(action)) {
                mTracker = intent.getParcelableExtra(EXTRA_TRACKER);
                startNextPurchase(intent.getBooleanExtra(EXTRA_RETRY, false));

            } else if (UPDATE_PURCHASED_SONGS_ACTION_REQUEST.equals(action)) {
                updatePurchasedSongs();
            }
        }
    }

    /**
     * Starts the request for the song at mPlayAllParams.position. It uses a new UUID unless
     * retrying, in which case it reuses the container's stored id.
     */
    private void startNextPurchase(Boolean retry) {
        mStartTime = new GregorianCalendar();
        mClientPurchaseId = retry ? dataContainer.getClientPurchaseIdForRetry() : UUID.randomUUID().toString();
        mReceiptJson = null;

        displayNotification();

        // Prices are indexed by the same position as songs. Video purchases send the video's id
        // with type VIDEO, and all others send the song id with type SONG.
        int price = mPlayAllParams.getPrices().get(mPlayAllParams.position);
        // Kept as 0 or 1 for the log line, then turned back into a boolean for the request.
        int isPriority = mPlayAllParams.getSongPurchaseType().isPriority() ? 1 : 0;
        SongJson currSong = mPlayAllParams.getCurrentSong();
        int itemId = mPlayAllParams.getSongPurchaseType().isVideo() ? currSong.video.videoId : currSong.id;
        PurchaseJson.PurchaseType type = mPlayAllParams.getSongPurchaseType().isVideo() ? PurchaseJson.PurchaseType.VIDEO : PurchaseJson.PurchaseType.SONG;
        int selectionCode = mPlayAllParams.getSelectionCode().getId();
        // The timer is armed before the request is sent, so a request that never gets an answer
        // still ends after 20 seconds.
        resetTimer();
        LocationJson location = SharedPrefManager.INSTANCE.getCheckedInLocation();
        int sessionProgress = location != null ? location.sessionProgress : 0;
        Log.d(LOG_TAG, String.format("Purchase Init: %s -- %s -- %d: -- price: %d -- priority: %d -- session progress: %d",
                currSong.artistName,
                currSong.songName,
                currSong.songId,
                price,
                isPriority,
                sessionProgress));
        // Listeners get the start event before the request goes out; the money spent is the
        // tracker's running total.
        notifyStartItem(mPlayAllParams, mTracker.getMoneySpent(), mClientPurchaseId, price);
        // The same start time is sent to the server and is later used to space out the next
        // request.
        RequestDispatcher.purchase(this, itemId, type.getId(), price, isPriority != 0, null, mStartTime.getTime(), Constant.NULL_NUMBER, mClientPurchaseId, selectionCode);
    }

    public static void startUpdatePurchasedSongs(Context context) {
        Intent intent = new Intent(context, PurchaseService.class);
        intent.setAction(UPDATE_PURCHASED_SONGS_ACTION_REQUEST);
        startService(context, intent);
    }

    private void updatePurchasedSongs() {
        // Example: with 41 queued songs the request asks for up to 300 transactions; with 40 or
        // fewer it asks for up to 40.
        int maxNumberForRequest = dataContainer.getPurchasedQueuedSongs().size() > 40 ? 300 : 40;
        // The loading flag is set and broadcast before the request; onGetTransactionsComplete
        // clears it.
        dataContainer.setLoadingState(true);
        notifiyServiceUpdate();

        RequestDispatcher.getTransactions(this, null, null, 1, maxNumberForRequest);
    }

    /**
     * True when there is no run or when position is at or past the last song. Example: with 3
     * songs, position 2 >= 2 ends the run, while position 1 queues one more.
     */
    private boolean allSongsQueued() {
        return mPlayAllParams == null ||
                mPlayAllParams.position >= mPlayAllParams.getSongs().size() - 1;
    }

    /**
     * SUCCESS records the receipt and continues. WEB_ERROR keeps the receipt so its allowRetry
     * flag can choose the dialog status. TIMEOUT restarts the timer and reports the purchase as
     * unconfirmed. Any other result code does nothing here, which leaves the 20-second timer to
     * end the run.
     */
    private void onPurchaseComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");

        switch(resultCode) {
            case SUCCESS:
                mReceiptJson = (ReceiptJson) ((Response) bundle.getParcelable("result")).getResult();
                Log.d(LOG_TAG, String.format("Purchase Complete -- session progress: %d -- bonus used: %d -- bonus balance: %d", mReceiptJson.sessionProgress, mReceiptJson.bonusCreditsUsed, mReceiptJson.bonusCreditBalance));
                completePurchase();
                break;
            case WEB_ERROR:
                mReceiptJson = (ReceiptJson) ((Response) bundle.getParcelable("result")).getResult();
                completeFailedPurchase(new WebResultError(((Response) bundle.getParcelable("result")).getResultCode()));
                break;
            case TIMEOUT:
                resetTimer();
                completeFailedPurchaseUnconfirmed();
            default:
                break;
        }
    }

    /**
     * Without a receipt, params or checked-in device, the location stays as stored and the bonus
     * earned works out to zero.
     */
    private void completePurchase() {
        DeviceJson device = SharedPrefManager.INSTANCE.getCheckedInDevice();
        LocationJson checkedInLocation = SharedPrefManager.INSTANCE.getCheckedInLocation();
        LocationJson location = checkedInLocation;
        if(mReceiptJson != null && mPlayAllParams != null && device != null) {
            // The device converts the price from pennies to credits before the tracker records it,
            // and the tracker returns the updated location that is then stored.
            location = mTracker.recordCompletedTransaction(device.convertPenniesToCredits(mPlayAllParams.getPrices().get(mPlayAllParams.position)), mReceiptJson.sessionProgress, mReceiptJson.bonusCreditBalance, mReceiptJson.promoCreditBalance, mReceiptJson.bonusCreditsUsed, mReceiptJson.promoCreditsUsed);
        }
        SharedPrefManager.INSTANCE.setCheckedInLocation(location);
        // Bonus earned is the change in bonus balance across this item. Example: 5 before and 7
        // after gives 2, which is added to the run total.
        int bonusEarned = checkedInLocation == null ?  0 : location.bonusBalance - checkedInLocation.bonusBalance;
        mTotalBonusEarned += bonusEarned;
        PurchaseJson checkedInPurchase = new PurchaseJson();
        checkedInPurchase.song = mPlayAllParams.getCurrentSong();
        // Queued locally so a later transaction refresh can remove it once
        // checkTransactionsSongPlayed matches it.
        PurchaseService.dataContainer.addToPurchasedQueuedSongs(checkedInPurchase);
        PaymentUtil.updateWalletBalance(mReceiptJson.walletBalance);
        // On the last item the receipt carries the run total while bonusEarned carries this item's
        // amount, and then the service stops. Otherwise position advances and the next request
        // waits.
        if (allSongsQueued()) {
            ReceiptDialogParams rdbBundle = new ReceiptDialogParams(mTracker, ReceiptDialogStatus.SUCCESS, null, null, PurchaseJson.PurchaseType.SONG, mTotalBonusEarned, mClientPurchaseId);
            notifyPurchaseCompleted(rdbBundle, mPlayAllParams, bonusEarned, mPlayAllParams.getCurrentSong(), null);
            stopService();
        } else {
            mPlayAllParams.position++;
            mClientPurchaseId = "";     // this is empty between purchases
            // The next request starts no sooner than one second after this one began.
            delayNextPurchase(mStartTime.getTimeInMillis());
        }
    }

    private void completeFailedPurchase(WebResultError result) {
        // The dialog shows WARNING when the receipt allows a retry, and ERROR otherwise or when
        // there is no receipt.
        ReceiptDialogParams rdbBundle = new ReceiptDialogParams(mTracker, mReceiptJson != null && mReceiptJson.allowRetry ? ReceiptDialogStatus.WARNING : ReceiptDialogStatus.ERROR, null, null, PurchaseJson.PurchaseType.SONG, 0, mClientPurchaseId);
        notifyPurchaseFailed(rdbBundle, result);
        stopService();
    }

    /**
     * Used both for a TIMEOUT result and for the local 20-second timeout. It always reports ERROR
     * with no error object.
     */
    private void completeFailedPurchaseUnconfirmed() {
        ReceiptDialogParams rdbBundle = new ReceiptDialogParams(mTracker, ReceiptDialogStatus.ERROR, null, null, PurchaseJson.PurchaseType.SONG, 0, mClientPurchaseId);
        notifyPurchaseFailed(rdbBundle, null);
        stopService();
    }

    private final static String CHANNEL_ID = "AMI Music Purchase Music Channel";

    /**
     * The title gets a counter only for multi-song runs: position 1 of 3 shows "(2/3)...". A debug
     * toast repeats the title.
     */
    private void displayNotification() {
        SongJson song = mPlayAllParams.getCurrentSong();
        String contentTitle = getString(R.string.multiSelectQueuingSong);
        if(mPlayAllParams.getSongs().size() > 1) {
            contentTitle = String.format(Constant.LOCALE, "%s (%d/%d)...", contentTitle, mPlayAllParams.position + 1, mPlayAllParams.getSongs().size());
        }
        String contentText = song.songTitle;
        String bigText = String.format("%s\n%s\n%s", song.songTitle, song.artistName, song.albumName);
        BaseUtil.showDebugToast(contentTitle);
        updateNotification(contentTitle, contentText, bigText);
    }

    private void updateNotification(final String contentTitle, final String contentText, final String bigText) {
        NotificationCompat.WearableExtender wearableExtender =
                new NotificationCompat.WearableExtender()
                .setHintHideIcon(true);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "AMI Music Purchase Music Channel";
            CharSequence channelName = "AMI Music Purchase Music Channel";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setVibrate(new long[]{0})
                .setSound(null)
                .setOngoing(true)
                .extend(wearableExtender)
                .build();

        // Mark the notification as an ongoing event
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Uses the same id as startForeground, so this replaces the foreground notification
        // instead of adding a new one.
        notificationManager.notify(1001, notification);
    }

    /**
     * Reconciles the local queue with the server. Queued entries whose songs the transactions show
     * as played are removed, then pending server purchases whose song id is not already queued are
     * appended. Example: with queue [A, B], where the server shows B played and C pending, the
     * result is [A, C]. The loading state is cleared and the service stops whether or not the
     * request succeeded.
     */
    private void onGetTransactionsComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            ArrayList<TransactionJson> transactions = ((TransactionsJson) ((Response) bundle.getParcelable("result")).getResult()).transactions;
            ArrayList<PurchaseJson> itemsToDelete = new ArrayList<>();
            ArrayList<PurchaseJson> transactionsToUpdate = new ArrayList<>();
            ArrayList<PurchaseJson> queuedSongs = dataContainer.getPurchasedQueuedSongs();

            for (PurchaseJson purchase : queuedSongs) {
                if(purchase.song != null && BaseUtil.checkTransactionsSongPlayed(purchase.song, transactions)) {
                    itemsToDelete.add(purchase);
                }
            }

            // Removal happens after the loop because removing inside a for-each would throw
            // ConcurrentModificationException.
            queuedSongs.removeAll(itemsToDelete);

            for (TransactionJson transaction : transactions) {
                if (transaction instanceof PurchaseJson) {
                    PurchaseJson purchase = (PurchaseJson) transaction;
                    if (purchase.itemStatus.isPurchasePending()) {
                        boolean found = false;
                        for (PurchaseJson queuedSong : queuedSongs) {
                            // Matches by song id only, and entries without a song never match.
                            if (queuedSong.song != null && purchase.song != null && queuedSong.song.id == purchase.song.id) {
                                found = true;
                            }
                        }
                        if (!found) {
                            transactionsToUpdate.add(purchase);
                        }
                    }
                }
            }

            queuedSongs.addAll(transactionsToUpdate);
        } else {
            Log.d(LOG_TAG, String.format("Get Transactions Failed w/ Code: %s", resultCode));
        }
        dataContainer.setLoadingState(false);
        notifiyServiceUpdate();
        stopService();
    }

    /////* end_START_SERVICE INITIALIZATION *\\\\\
    private void dismissNotification() {
        NotificationManagerCompat.from(this).cancel(1);
    }

    public static void setCache(Context context, Intent intent) {
        // Serializes the intent's extras to JSON with the payment Gson setup and stores them under
        // PURCHASE_BUNDLE_KEY, replacing the previous event.
        String blob = new PurchaseServiceGson().gson.toJson(intent.getExtras());
        new StorageManager(context).saveObjectData(blob, PURCHASE_BUNDLE_KEY);
    }

    public static void clearCache() {
        new StorageManager(Applic.getContext()).clearObjectData(PURCHASE_BUNDLE_KEY);
    }

    /**
     * stopSelf ends the service, and onDestroy then unregisters the receiver and drops any pending
     * timeout.
     */
    public void stopService() {
        dismissNotification();
        stopSelf();
    }

    /**
     * On O and later startForegroundService requires the service to call startForeground, which
     * onCreate does.
     */
    public static void startService(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }

    public void delayNextPurchase(Long receiptTime) {
        // Uses a default gap of one second.
        delayNextPurchase(receiptTime, 1);
    }

    /**
     * Waits until delay seconds have passed since receiptTime, and never less than zero. Example:
     * with delay 1, a request that began 300 ms ago waits 700 ms, and one that began 1500 ms ago
     * starts at once. Because this is a separate Handler, its message 1 is not touched by
     * resetTimer's removeMessages on mHandler.
     */
    public void delayNextPurchase(Long receiptTime, int delay) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    startNextPurchase(false);
                }
            }
        };

        long now = new GregorianCalendar().getTimeInMillis();
        long timerMillis = delay * 1000;
        long offset = now - receiptTime;
        handler.sendEmptyMessageDelayed(1, offset > timerMillis ? 0 : timerMillis - offset);
    }

    /**
     * Returns null when nothing is stored, and otherwise rebuilds a Bundle from the saved JSON.
     */
    public static Bundle getCache(Context context) {
        String blob = (String) new StorageManager(context).readObjectData(PURCHASE_BUNDLE_KEY);
        if(blob == null) {
            return null;
        } else {
            return new PurchaseServiceGson().gson.fromJson(blob, Bundle.class);
        }
    }

    /**
     * Broadcasts without extras are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                onReceivedBundle(bundle);
            }
        }
    };

    /**
     * Timeout handler armed by resetTimer; when it fires, no answer arrived within 20 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                completeFailedPurchaseUnconfirmed();
            }
        }
    };

    /**
     * Carries only the request code; listeners read the loading flag itself from dataContainer.
     */
    private void notifiyServiceUpdate() {
        Intent intent = new Intent(PurchaseService.NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseService.PurchaseServiceRequestCode.UPDATE_LOADING_STATE);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    /**
     * Final success broadcast; a copy is cached before sending so the result can be read back
     * later through getCache.
     */
    public static void notifyPurchaseCompleted(ReceiptDialogParams bundle, PlayAllParams purchaseParams, int bonusEarned, SongJson purchaseSong, WebResultError error) {
        Intent intent = new Intent(PurchaseService.NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseService.PurchaseServiceRequestCode.END_SUCCESS);
        intent.putExtra(PURCHASE_RESULT, bundle);
        intent.putExtra(PURCHASE_BONUS_EARNED, bonusEarned);
        intent.putExtra(PURCHASE_IS_PRIORITY, purchaseParams.getSongPurchaseType().isPriority());
        intent.putExtra(PURCHASE_IS_VIDEO, purchaseParams.getSongPurchaseType().isVideo());
        intent.putExtra(PURCHASE_SONG, purchaseSong);
        setCache(Applic.getContext(), (Intent) intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    /**
     * END_FAILURE covers both rejected and unconfirmed purchases, and error is null when the
     * purchase is unconfirmed.
     */
    public static void notifyPurchaseFailed(ReceiptDialogParams bundle, WebResultError error) {
        Intent intent = new Intent(PurchaseService.NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseService.PurchaseServiceRequestCode.END_FAILURE);
        intent.putExtra(PURCHASE_ERROR, error);
        intent.putExtra(PURCHASE_RESULT, bundle);
        setCache(Applic.getContext(), (Intent) intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    /**
     * Sent as each item starts. The song goes under PURCHASE_RESULT, and the transaction id is the
     * client purchase id of this request.
     */
    public static void notifyStartItem(PlayAllParams playAllParams, int totalSpent, String transActionId, int price) {
        SongJson.SongPurchaseType type = playAllParams.getSongPurchaseType();
        SongJson song = playAllParams.getCurrentSong();
        Intent intent = new Intent(PurchaseService.NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseService.PurchaseServiceRequestCode.START_FOR_ITEM);
        intent.putExtra(PURCHASE_RESULT, song);
        intent.putExtra(PURCHASE_TYPE, type);
        intent.putExtra(PURCHASE_SONG_POSITION, playAllParams.position);
        intent.putExtra(PURCHASE_MULTI_SELECT_SPENT, totalSpent);
        intent.putExtra(PURCHASE_TRANSACTION_ID, transActionId);
        intent.putExtra(PURCHASE_SELECTION_CODE, playAllParams.getSelectionCode().getId());
        intent.putExtra(PURCHASE_PRICE, price);
        setCache(Applic.getContext(), (Intent) intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }


}
