/*
 * Runs as a foreground Android service that submits a batch of song or video purchases one item at
 * a time, and that can also refresh the local list of queued purchased songs. A start intent
 * carries play-all parameters and a bonus tracker. Each item sends a purchase request through
 * RequestDispatcher, and the reply comes back as a local broadcast that onReceivedBundle routes to
 * the completion handlers. Those handlers either pace the next item or end the batch. A 20-second
 * handler watchdog reports an unconfirmed failure if no reply arrives, and each start, success and
 * failure is broadcast to listeners and also saved to storage so it can be read back. The shared
 * singleton data container holds the queued-song list and the loading flag, which the transactions
 * refresh rebuilds.
 */
package com.bradanix.GarroRix.data.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.containers.PurchaseDataContainer;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.data.model.json.ReceiptJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.model.json.TransactionsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.staticdef.ReceiptDialogStatus;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.PurchaseServiceGson;
import com.bradanix.GarroRix.util.ReceiptDialogParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Batch state lives in instance fields, so a new ACTION_REQUEST intent arriving while a batch runs
 * replaces the parameters and tracker that pending callbacks will read.
 */
public class PurchaseService extends Service
{
    private static final String LOG_TAG = PurchaseService.class.getSimpleName();

    // Request Type
    private static final String ACTION_REQUEST          = "com.bradanix.GarroRix.data.service.purchase.action.REQUEST";
    /**
     * Action that asks the service to refresh the queued-song list from the server's transaction
     * history instead of purchasing anything.
     */
    private static final String UPDATE_PURCHASED_SONGS_ACTION_REQUEST = "com.bradanix.GarroRix.data.service.purchase.action.UPDATE_PURCHASED_SONGS_REQUEST";

    // Params
    private static final String EXTRA_PARAMS            = "com.bradanix.GarroRix.data.service.purchase.extra.PARAMS";
    /**
     * Extra keys for the Parcelable play-all parameters and bonus tracker; startAction writes them
     * and onHandleIntent reads them back under the same keys.
     */
    private static final String EXTRA_TRACKER           = "com.bradanix.GarroRix.data.service.purchase.extra.TRACKER";

    private final static int M_SECONDS                          = 20;           // Timeout

    // Notifications
    public static final String  NOTIFICATION_PURCHASE                           = "com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE";

    // Notification Result Keys
    public static final String  PURCHASE_RESULT                                 = "result";
    /**
     * Keys of the extras placed on NOTIFICATION_PURCHASE broadcasts; the same request-code key is
     * also read from request-result broadcasts, where it holds a RequestDispatcher.RequestCode.
     */
    public static final String  PURCHASE_REQUEST_CODE                           = "requestCode";
    public static final String  PURCHASE_TRANSACTION_ID                         = "transactionId";
    public static final String  PURCHASE_MULTI_SELECT_SPENT                     = "multiSelectSpent";
    public static final String  PURCHASE_TYPE                                   = "purchaseType";
    public static final String  PURCHASE_BONUS_EARNED                           = "bonusEarned";
    public static final String  PURCHASE_ERROR                                  = "error";
    public static final String  PURCHASE_IS_PRIORITY                            = "isPriority";
    public static final String  PURCHASE_IS_VIDEO                               = "isVideo";
    public static final String  PURCHASE_SONG_POSITION                          = "purchasePosition";
    public static final String  PURCHASE_SELECTION_CODE                         = "selectionCode";
    public static final String  PURCHASE_PRICE                                  = "purchasePrice";
    public static final String  PURCHASE_SONG                                   = "purchaseSong";

    /**
     * The same string serves as both the channel id and its visible name, and the foreground
     * notification and all its updates post on this channel.
     */
    private static final String CHANNEL_ID                      = "AMI Music Purchase Music Channel";

    /**
     * Codes sent under PURCHASE_REQUEST_CODE on NOTIFICATION_PURCHASE broadcasts, telling
     * listeners which stage of a batch or refresh is being reported; the numeric values 0 to 5
     * follow declaration order.
     */
    public enum PurchaseServiceRequestCode
    {
        START_FOR_ITEM(0),
        END_SUCCESS(1),
        END_FAILURE(2),
        END_FAILURE_UNCONFIRMED(3),
        SHOW_BONUS_TOAST(4),
        UPDATE_LOADING_STATE(5);

        private int type;

        PurchaseServiceRequestCode(int type)
        {
            this.type = type;
        }

        public int getNumericType()
        {
            return type;
        }
    }

    /**
     * Storage key under which setCache keeps the JSON of the most recent broadcast's extras,
     * overwriting the previous one.
     */
    private static final String PURCHASE_BUNDLE_KEY     = "purchaseBundle";

    /**
     * Process-wide singleton holding the queued purchased songs and the loading flag, read by the
     * static isSongQueued as well as by the service.
     */
    public static final PurchaseDataContainer dataContainer    = PurchaseDataContainer.getInstance();

    /**
     * Receipt from the latest purchase reply; cleared at each item start so the failure path reads
     * allowRetry only from the current reply.
     */
    private ReceiptJson             mReceiptJson        = null;                     // Receipt JSON
    /**
     * Time the current item's request began; it is sent as the purchase time and used by
     * delayNextPurchase to pace the next item.
     */
    private GregorianCalendar       mStartTime          = null;                     // Start Time Of Request
    private PlayAllParams           mPlayAllParams      = null;
    private BonusProgressTracker    mTracker            = null;
    /**
     * Client-side id sent with each purchase request and carried in the start broadcast and in the
     * receipt params.
     */
    private String                  mClientPurchaseId   = null;
    /**
     * Bonus earned, summed over the items completed so far and reported in the final receipt
     * params.
     */
    private int                     mTotalBonusEarned   = 0;
    private int                     mTotalSpent         = 0;

    /**
     * Receives the app's request results broadcast locally; it is registered in onCreate and
     * unregistered in onDestroy, so results arrive only while the service exists.
     */
    private BroadcastReceiver   mReceiver                   = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                onReceivedBundle(bundle);
            }
        }
    };

    /**
     * Routes on the RequestDispatcher code in the result: purchase and transaction-list results go
     * to their handlers, and any other code is ignored, because this receiver sees every result
     * sent on that action.
     */
    protected void onReceivedBundle(Bundle bundle)
    {
        if (bundle.getSerializable(PURCHASE_REQUEST_CODE) == RequestDispatcher.RequestCode.PURCHASE)
        {
            onPurchaseComplete(bundle);
        }
        else if (bundle.getSerializable(PURCHASE_REQUEST_CODE) == RequestDispatcher.RequestCode.GET_TRANSACTIONS)
        {
            onGetTransactionsComplete(bundle);
        }
    }

    /**
     * Entry point for a purchase batch: it packs the parameters and tracker into an ACTION_REQUEST
     * intent and starts the service the way startService chooses for the platform version.
     */
    public static void startAction(Context context, PlayAllParams params, BonusProgressTracker tracker)
    {
        Intent intent = new Intent(context, PurchaseService.class);
        intent.setAction(ACTION_REQUEST);
        intent.putExtra(EXTRA_PARAMS, params);
        intent.putExtra(EXTRA_TRACKER, tracker);
        startService(context, intent);
    }

    /**
     * The service is started only, never bound, so binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Channels are required on Android O and later; creating a channel that already exists
        // with the same values does nothing, so repeating this in updateNotification does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        Notification notification   = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_notification_brand)
                                                                                         .setContentTitle(getString(R.string.app_name))
                                                                                         .setContentText(getString(R.string.processPaymentRequest)).build();

        // The system expects this call soon after startForegroundService on O and later; id 1001
        // is the id updateNotification posts to, so later updates replace this placeholder.
        startForeground(1001, notification);

        // The receiver is registered before any request is sent, so replies to requests made from
        // onStartCommand cannot be missed.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The system may restart the service with a null intent; there is nothing to resume then,
        // so the service stops.
        if (intent == null)
        {
            stopService();
            // START_STICKY lets the system recreate the service after it is killed, which is why
            // the null-intent case above must be handled.
            return START_STICKY;
        }
        onHandleIntent(intent);
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        // Drops any pending watchdog message so it cannot send a failure broadcast after the
        // service is gone.
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * Arms the 20-second watchdog; removing first keeps at most one watchdog message queued, so
     * each new request gets a full fresh window.
     */
    private void resetTimer()
    {
        removeCallbacks();
        mHandler.sendEmptyMessageDelayed(1, 20000);
    }

    private void removeCallbacks()
    {
        mHandler.removeMessages(1);
    }

    /**
     * Created on the thread that constructs the service, so messages run on that thread's looper;
     * message 1 means the current request got no reply in time and is reported as unconfirmed.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case (1):
                    completeFailedPurchaseUnconfirmed();
                    break;
            }
        }
    };

    /**
     * Called from onStartCommand, and intents with any other action are ignored. Both parcelable
     * extras must be present, because startNextPurchase and its callees use them without null
     * checks.
     */
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();

            if (ACTION_REQUEST.equals(action))
            {
                mPlayAllParams = intent.getParcelableExtra(EXTRA_PARAMS);
                mTracker = intent.getParcelableExtra(EXTRA_TRACKER);
                startNextPurchase();
            }
            else if (UPDATE_PURCHASED_SONGS_ACTION_REQUEST.equals(action))
            {
                updatePurchasedSongs();
            }
        }
    }

    /**
     * Sends the purchase for the item at mPlayAllParams.position; its reply arrives later through
     * onReceivedBundle and onPurchaseComplete, and completePurchase schedules a call back here for
     * the next item.
     */
    private void startNextPurchase()
    {
        mStartTime = new GregorianCalendar();

        // Uses the caller's id when one is provided, otherwise a fresh random UUID.
        mClientPurchaseId = mPlayAllParams.clientPurchaseId != null ? mPlayAllParams.clientPurchaseId : UUID.randomUUID().toString();
        mReceiptJson = null;

        displayNotification();

        // prices is indexed in parallel with songs, so both lists must hold at least position + 1
        // entries.
        int price = mPlayAllParams.prices.get(mPlayAllParams.position);
        int priority = mPlayAllParams.priority ? 1 : 0;
        SongJson currentSong = mPlayAllParams.getCurrentSong();
        // A video purchase is identified by the song's video id, and a song purchase by the song
        // id.
        int purchaseId = mPlayAllParams.songPurchaseType.isVideo() ? currentSong.video.videoId : currentSong.id;
        PurchaseJson.PurchaseType type = mPlayAllParams.songPurchaseType.isVideo() ? PurchaseJson.PurchaseType.VIDEO : PurchaseJson.PurchaseType.SONG;
        // The same sentinel is sent as the selection argument and as the fallback selection-code
        // id, and notifyStartItem uses it too, so listeners can compare against one value.
        int anySelection = -Integer.MAX_VALUE; // placeholder for "no selection code"
        int selectionCodeId = mPlayAllParams.selectionCode != null ? mPlayAllParams.selectionCode.getId() : anySelection;
        // The watchdog is armed before the request goes out, so a reply that never comes still
        // ends the batch after 20 seconds.
        resetTimer();
        LocationJson location = SharedPrefManager.getCheckedInLocation();
        int sessionProgress = location != null ? location.sessionProgress : 0;

        Log.d(LOG_TAG, String.format("Purchase Init: %s -- %s -- %d: -- price: %d -- priority: %d -- session progress: %d",
                                      currentSong.artistName, currentSong.songName, currentSong.songId, price, priority, sessionProgress));

        // Listeners hear about the item before the request is dispatched, together with the amount
        // the tracker says has been spent so far in the batch.
        notifyStartItem(mPlayAllParams, mTracker.getMoneySpent(), mClientPurchaseId, price);

        RequestDispatcher.purchase(this, purchaseId, type.getId(), price, priority != 0, mPlayAllParams.promoCode, mStartTime.getTime(), anySelection, mClientPurchaseId, selectionCodeId);
    }

    /**
     * Starts the service only to refresh the queued-song list, so no purchase parameters are
     * needed.
     */
    public static void startUpdatePurchasedSongs(Context context)
    {
        Intent intent = new Intent(context, PurchaseService.class);
        intent.setAction(UPDATE_PURCHASED_SONGS_ACTION_REQUEST);
        startService(context, intent);
    }

    /**
     * Does a linear scan matching on song id and skips purchases that have no song; the song
     * argument must not be null.
     */
    public static boolean isSongQueued(SongJson song)
    {
        for (PurchaseJson purchase : dataContainer.getPurchasedQueuedSongs())
        {
            if ((purchase.song != null) && (purchase.song.id == song.id))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks for a larger page when the local queue is already long: with 41 queued songs the limit
     * is 300, and with 40 or fewer it is 40.
     */
    private void updatePurchasedSongs()
    {
        int limit = dataContainer.getPurchasedQueuedSongs().size() > 40 ?
                        300 :
                        40;

        // The loading flag is set and broadcast before the request, and onGetTransactionsComplete
        // clears it afterwards whether the request succeeds or fails.
        dataContainer.setLoadingState(true);
        notifiyServiceUpdate();
        RequestDispatcher.getTransactions(this, null, null, 1, limit);
    }

    /**
     * True once the current index is the last song, or when there are no batch parameters. With 3
     * songs, position 2 passes because 2 >= 3 - 1; with an empty list, position 0 passes because 0
     * >= -1.
     */
    private boolean allSongsQueued()
    {
        boolean result;
        result = mPlayAllParams == null ||
                 mPlayAllParams.position >= mPlayAllParams.songs.size() - 1;
        return result;
    }

    /**
     * The result code and Response come under the keys "resultCode" and "result" of the results
     * broadcast.
     */
    private void onPurchaseComplete(Bundle bundle)
    {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)bundle.getSerializable("resultCode");

        switch (resultCode)
        {
            case SUCCESS:

                mReceiptJson = (ReceiptJson)((Response)bundle.getParcelable("result")).getResult();
                Log.d(LOG_TAG, String.format("Purchase Complete -- session progress: %d -- bonus used: %d -- bonus balance: %d",
                                              mReceiptJson.sessionProgress, mReceiptJson.bonusCreditsUsed, mReceiptJson.bonusCreditBalance));
                completePurchase();
                break;

            case WEB_ERROR:

                // The server's error receipt is kept so completeFailedPurchase can read allowRetry
                // from it.
                mReceiptJson = (ReceiptJson)((Response)bundle.getParcelable("result")).getResult();
                WebErrorResultOut webErrorResultOut = new WebErrorResultOut();
                webErrorResultOut.webResult = ((Response)bundle.getParcelable("result")).getResultCode();
                // The error carries the response's result code; resultText stays at the value a
                // new WebErrorResultOut holds.
                completeFailedPurchase(new WebResultError(webErrorResultOut.webResult, webErrorResultOut.resultText));
                break;

            case TIMEOUT:

                // A transport timeout ends the batch as unconfirmed, the same path the watchdog
                // takes, because no receipt shows whether the server recorded the purchase.
                resetTimer();
                completeFailedPurchaseUnconfirmed();
                break;

            default:
                break;
        }
    }

    /**
     * Records a successful item by updating the bonus tracker, the queued-song list, the last
     * purchase time and the wallet; it then either finishes the batch or schedules the next item.
     */
    private void completePurchase()
    {
        int bonusAmountReceived = 0;
        DeviceJson device = SharedPrefManager.getCheckedInDevice();

        if (mReceiptJson != null && mPlayAllParams != null)
        {
            // The checked-in device converts the price from pennies to credits before the tracker
            // takes it with the receipt's balances; the tracker returns the bonus earned by this
            // item.
            bonusAmountReceived = mTracker.recordCompletedTransaction(device.convertPenniesToCredits(mPlayAllParams.prices.get(mPlayAllParams.position)),
                    mReceiptJson.sessionProgress,
                    mReceiptJson.bonusCreditBalance,
                    mReceiptJson.promoCreditBalance,
                    mReceiptJson.bonusCreditsUsed,
                    mReceiptJson.promoCreditsUsed);
        }

        mTotalBonusEarned += bonusAmountReceived;

        PurchaseJson purchaseJson = new PurchaseJson();
        purchaseJson.song = mPlayAllParams.getCurrentSong();
        // The song is added locally right away, so isSongQueued reports it before any transaction
        // refresh.
        dataContainer.addToPurchasedQueuedSongs(purchaseJson);
        updateLastPurchaseTime();
        Util.updateWalletBalance(mReceiptJson.walletBalance);

        if (allSongsQueued())
        {
            ReceiptDialogParams params = new ReceiptDialogParams(
                    mTracker,
                    ReceiptDialogStatus.SUCCESS,
                    null,
                    null,
                    PurchaseJson.PurchaseType.SONG,
                    mTotalBonusEarned,
                    mClientPurchaseId);

            // The success broadcast carries the batch's total bonus inside the params and this
            // item's bonus as a separate extra.
            notifyPurchaseCompleted(params, mPlayAllParams, bonusAmountReceived, mPlayAllParams.getCurrentSong(), null);
            // Passing true re-fetches user and location info from the server before the service
            // stops.
            stopService(true);
        }
        else
        {
            // Moves to the next song; its request starts no sooner than one second after this
            // item's request began.
            mPlayAllParams.position++;
            mClientPurchaseId = "";
            delayNextPurchase(Long.valueOf(mStartTime.getTimeInMillis()));
        }
    }

    /**
     * Ends the whole batch on the first server rejection, so songs after the current position are
     * not attempted.
     */
    private void completeFailedPurchase(WebResultError webResultError)
    {
        // The status is WARNING when the server receipt allows a retry and ERROR otherwise,
        // including when there is no receipt.
        ReceiptDialogStatus status = (mReceiptJson != null && mReceiptJson.allowRetry) ? ReceiptDialogStatus.WARNING : ReceiptDialogStatus.ERROR;
        ReceiptDialogParams params = new ReceiptDialogParams(
                mTracker,
                status,
                null,
                null,
                PurchaseJson.PurchaseType.SONG,
                0,
                mClientPurchaseId);

        notifyPurchaseFailed(params, webResultError);
        stopService();
    }

    /**
     * Reached from the watchdog or from a timeout; it passes no client purchase id and no error
     * object.
     */
    private void completeFailedPurchaseUnconfirmed()
    {
        ReceiptDialogParams params = new ReceiptDialogParams(
                mTracker,
                ReceiptDialogStatus.ERROR,
                null,
                null,
                PurchaseJson.PurchaseType.SONG,
                0,
                null);

        notifyPurchaseFailed(params, null);
        stopService();
    }

    /**
     * Re-fetches user info, and fetches location info only when a location is checked in.
     */
    private void fireRefreshCalls()
    {
        RequestDispatcher.getUserInfo(Applic.getContext());
        LocationJson location = SharedPrefManager.getCheckedInLocation();

        if (location != null)
        {
            RequestDispatcher.getLocationInfo(Applic.getContext(), location.id);
        }
    }

    /**
     * Builds the ongoing notification for the current item. With 5 songs at position 1 the title
     * gains "(2/5)...", while a single song shows the bare title.
     */
    private void displayNotification()
    {
        int bitmapSize;
        SongJson song        = mPlayAllParams.getCurrentSong();
        String contentTitle = getString(R.string.multiSelectQueuingSong);

        if (mPlayAllParams.songs.size() > 1)
        {
            contentTitle = String.format("%s (%d/%d)...", contentTitle, mPlayAllParams.position + 1, mPlayAllParams.songs.size());
        }

        String contentText = song.songTitle;
        String bigContentText = String.format("%s\n%s\n%s", song.songTitle, song.artistName, song.albumName);
        // Integer division truncates the density ratio: at 480 dpi this gives 64 * 3 = 192, and at
        // 240 dpi it gives 64 * 1 = 64.
        bitmapSize = 64 * (getResources().getDisplayMetrics().densityDpi / 160);
        Bitmap notificationBitmap = null;

        if (song.imageUrl != null && song.imageUrl.length() > 0)
        {
            // retrieve may return null when the image is not available at once; the default-image
            // branch below handles that case.
            notificationBitmap = retrieve(song.imageUrl, R.drawable.download, R.drawable.trackdefault);
        }

        if (notificationBitmap == null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = bitmapSize;
            options.inScaled = true;
            // The computed value is passed as inTargetDensity with scaling on, so the bundled
            // default artwork is scaled to that density when decoded.
            notificationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trackdefault, options);
        }

        Util.showDebugToast(contentTitle);
        updateNotification(contentTitle, contentText, bigContentText, notificationBitmap);
    }

    /**
     * Rebuilds the notification under id 1001, replacing the foreground notification posted in
     * onCreate.
     */
    private void updateNotification(final String contentTitle, final String contentText, final String bigContentText, Bitmap notificationBitmap)
    {
        Notification notification;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender().setHintHideIcon(true).setBackground(notificationBitmap);

        // The content intent wraps a broadcast intent with no action or target.
        Intent deleteIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification_brand)
                .setLargeIcon(notificationBitmap)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigContentText))
                .setVibrate(new long[]{0})
                .setSound(null)
                .setOngoing(true)
                .extend(wearableExtender)
                .build();

        // This assignment replaces every flag the builder set with this single value.
        notification.flags = 2;

        notificationManager.notify(1001, notification);
    }

    /**
     * Rebuilds the queued list from the server's transactions in two passes. The first pass drops
     * queued songs that the transactions show as played, and the second appends pending purchases
     * whose song id is not already queued.
     */
    private void onGetTransactionsComplete(Bundle bundle)
    {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)bundle.getSerializable("resultCode");

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS)
        {
            Response response = (Response)bundle.getParcelable("result");
            TransactionsJson transactions = (TransactionsJson)response.getResult();
            ArrayList<TransactionJson> transactionList = transactions.transactions;

            // Keep track of queued songs that have been played so we don't re-add back to our list
            // from the list of transactions
            ArrayList<PurchaseJson> queuedSongsToRemove = new ArrayList<>();
            ArrayList<PurchaseJson> queuedSongsToAdd = new ArrayList<>();
            ArrayList<PurchaseJson> purchaseQueuedSongs = dataContainer.getPurchasedQueuedSongs();

            for (PurchaseJson queuedSong : purchaseQueuedSongs)
            {
                if (queuedSong.song != null && Util.checkTransactionsSongPlayed(queuedSong.song, transactionList))
                {
                    queuedSongsToRemove.add(queuedSong);
                }
            }

            // Removal happens before the add pass, so the duplicate check below runs against the
            // pruned list.
            purchaseQueuedSongs.removeAll(queuedSongsToRemove);

            for (TransactionJson transaction : transactionList)
            {
                if (transaction instanceof PurchaseJson)
                {
                    PurchaseJson purchase = ((PurchaseJson)transaction);

                    // Only purchases still pending are considered; other transaction types and
                    // settled purchases are skipped.
                    if (purchase.itemStatus.isPurchasePending())
                    {
                        // Check if already in our purchased list
                        boolean alreadyFound = false;

                        for (PurchaseJson queuedSong : purchaseQueuedSongs)
                        {
                            if (queuedSong.song != null && purchase.song != null && queuedSong.song.id == purchase.song.id)
                            {
                                alreadyFound = true;
                            }
                        }

                        // A pending purchase whose song is null can never match, so it is always
                        // added.
                        if (!alreadyFound)
                        {
                            queuedSongsToAdd.add(purchase);
                        }
                    }
                }
            }

            purchaseQueuedSongs.addAll(queuedSongsToAdd);
        }
        else
        {
            Log.d(LOG_TAG, String.format("Get Transactions Failed w/ Code: %s", resultCode));
        }

        // Runs on success and on failure alike, so listeners always see loading end and the
        // service always stops.
        dataContainer.setLoadingState(false);
        notifiyServiceUpdate();
        stopService(false);
    }

    private void dismissNotification()
    {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancel(1);
    }

    /**
     * Loads the image through Picasso into a local target and returns whatever the target holds
     * when into() returns, or null if the bitmap has not been delivered by then.
     */
    public Bitmap retrieve(String imageUrl, int loadingImage, int defaultImage)
    {
        CacheTarget target = new CacheTarget();
        Picasso.with(this).load(imageUrl).placeholder(loadingImage).error(defaultImage).into(target);
        return target.getCacheBitmap();
    }

    /**
     * Serializes the intent's extras to JSON with the app's Gson setup and stores them, replacing
     * the previously stored broadcast.
     */
    public static void setCache(Context context, Intent intent)
    {
        String json = new PurchaseServiceGson().gson.toJson(intent.getExtras());
        new StorageManager(context).saveObjectData(json, PURCHASE_BUNDLE_KEY);
    }

    /**
     * Returns null when nothing has been stored, otherwise a Bundle rebuilt from the stored JSON.
     */
    public static Bundle getCache(Context context)
    {
        Bundle result;
        String json = (String)new StorageManager(context).readObjectData(PURCHASE_BUNDLE_KEY);

        if (json == null)
        {
            result = null;
        }
        else
        {
            result = new PurchaseServiceGson().gson.fromJson(json, Bundle.class);
        }

        return result;
    }

    /**
     * Uses the application context, so callers need no context of their own.
     */
    public static void clearCache()
    {
        new StorageManager(Applic.getContext()).clearObjectData(PURCHASE_BUNDLE_KEY);
    }

    /**
     * Picasso target that only remembers the loaded bitmap; the failure and placeholder callbacks
     * do nothing, so getCacheBitmap stays null in those cases.
     */
    private static class CacheTarget implements Target
    {
        private Bitmap cacheBitmap;

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            cacheBitmap = bitmap;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {

        }

        public Bitmap getCacheBitmap()
        {
            return cacheBitmap;
        }
    }

    /**
     * Each batch end and refresh end passes through here: an optional server refresh, then
     * dismissing the notification, then stopSelf.
     */
    public void stopService(boolean refreshSongs)
    {
        if (refreshSongs)
        {
            fireRefreshCalls();
        }

        dismissNotification();
        stopSelf();
    }

    public void stopService()
    {
        stopService(false);
    }

    /**
     * On O and later the service must be started with startForegroundService, which onCreate
     * satisfies by calling startForeground.
     */
    public static void startService(Context context, Intent intent)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }

    /**
     * Stores the current time in epoch milliseconds under "lastPurchaseTime" in shared
     * preferences.
     */
    private void updateLastPurchaseTime()
    {
        Date lastPurchaseTime = new Date();
        SharedPrefManager.setLong(Applic.getContext(), "lastPurchaseTime", lastPurchaseTime.getTime());
    }

    public void delayNextPurchase(Long requestStartTime)
    {
        delayNextPurchase(requestStartTime, 1);
    }

    /**
     * Waits until delay seconds have passed since requestStartTime, then calls startNextPurchase
     * through a new handler. With delay 1 and 300 ms already elapsed it waits 700 ms; after 1500
     * ms it fires at once.
     */
    public void delayNextPurchase(Long requestStartTime, int delay)           // delay (in seconds)
    {
        Handler purchaseHandler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                int id = message.what;

                if (id == 1)
                {
                    startNextPurchase();
                }
            }
        };

        GregorianCalendar now = new GregorianCalendar();
        long msFromStartTime = now.getTimeInMillis() - requestStartTime;
        long msDelay = delay * 1000;
        purchaseHandler.sendEmptyMessageDelayed(1, (msFromStartTime > msDelay) ? 0 : msDelay - msFromStartTime);
    }

    /**
     * Tells listeners to re-read the container's loading flag.
     */
    private void notifiyServiceUpdate()
    {
        Intent intent = new Intent(NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseServiceRequestCode.UPDATE_LOADING_STATE);
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    public static void notifyPurchaseCompleted(ReceiptDialogParams params, PlayAllParams playAllParams, int bonusEarned, SongJson song, WebResultError error)
    {
        Intent intent = new Intent(NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseServiceRequestCode.END_SUCCESS);
        intent.putExtra(PURCHASE_RESULT, params);
        intent.putExtra(PURCHASE_BONUS_EARNED, bonusEarned);
        intent.putExtra(PURCHASE_IS_PRIORITY, playAllParams.priority);
        intent.putExtra(PURCHASE_IS_VIDEO, playAllParams.songPurchaseType.isVideo());
        intent.putExtra(PURCHASE_SONG, song);
        // A clone is cached, so the stored copy and the broadcast intent are separate objects, and
        // the result can later be read back with getCache.
        setCache(Applic.getContext(), (Intent)intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    /**
     * Sends END_FAILURE with the receipt params and the optional web error, caching a copy first
     * like the other notifiers.
     */
    public static void notifyPurchaseFailed(ReceiptDialogParams params, WebResultError error)
    {
        Intent intent = new Intent(NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseServiceRequestCode.END_FAILURE);
        intent.putExtra(PURCHASE_ERROR, error);
        intent.putExtra(PURCHASE_RESULT, params);
        setCache(Applic.getContext(), (Intent)intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }

    /**
     * START_FOR_ITEM carries the current song under PURCHASE_RESULT, along with its purchase type,
     * position, the amount spent so far, the client purchase id, the selection-code id or the
     * -Integer.MAX_VALUE sentinel, and the price.
     */
    public static void notifyStartItem(PlayAllParams params, int multiSelectSpent, String transactionId, int price)
    {
        SongJson.SongPurchaseType songPurchaseType  = params.songPurchaseType;
        SongJson currentSong                        = params.getCurrentSong();

        Intent intent = new Intent(NOTIFICATION_PURCHASE);
        intent.putExtra(PURCHASE_REQUEST_CODE, PurchaseServiceRequestCode.START_FOR_ITEM);
        intent.putExtra(PURCHASE_RESULT, currentSong);
        intent.putExtra(PURCHASE_TYPE, songPurchaseType);
        intent.putExtra(PURCHASE_SONG_POSITION, params.position);
        intent.putExtra(PURCHASE_MULTI_SELECT_SPENT, multiSelectSpent);
        intent.putExtra(PURCHASE_TRANSACTION_ID, transactionId);
        intent.putExtra(PURCHASE_SELECTION_CODE, params.selectionCode != null ? params.selectionCode.getId() : -Integer.MAX_VALUE);
        intent.putExtra(PURCHASE_PRICE, price);
        setCache(Applic.getContext(), (Intent)intent.clone());
        LocalBroadcastManager.getInstance(Applic.getContext()).sendBroadcast(intent);
    }
}
