/*
 * Process-wide holder for purchases queued during a session, a loading flag and a one-shot client
 * purchase id for retry. Every caller shares the single instance returned by getInstance.
 */
package garrorix.libraries.base.data;

import garrorix.libraries.base.data.json.PurchaseJson;

import java.util.ArrayList;

public class PurchaseDataContainer {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PurchaseDataContainer dataContainerInstance = null;
    private ArrayList<PurchaseJson> mPurchasedQueuedSongs = new ArrayList<>();
    private boolean isLoading = false;
    private String clientPurchaseIdForRetry = null;

    /**
     * Refuses a second construction once the instance exists, for example through reflection.
     */
    private PurchaseDataContainer() {
        if (dataContainerInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static PurchaseDataContainer getInstance() {
        if (dataContainerInstance == null) { //if there is no instance available... create new one
            synchronized (PurchaseDataContainer.class) {
                if (dataContainerInstance == null) dataContainerInstance = new PurchaseDataContainer();
            }
        }

        return dataContainerInstance;
    }

    public void setLoadingState(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean getLoadingState() {
        return this.isLoading;
    }

    public ArrayList<PurchaseJson> getPurchasedQueuedSongs() { return mPurchasedQueuedSongs; }

    public void addToPurchasedQueuedSongs(PurchaseJson purchase) { mPurchasedQueuedSongs.add(purchase); }

    /**
     * Removes only the first purchase whose song id matches; purchases without a song are skipped,
     * and an unknown id changes nothing.
     */
    public void removeFromQueuedSongs(int songId) {
        PurchaseJson itemToRemove = null;
        for (PurchaseJson p : mPurchasedQueuedSongs) {
            if (p.song != null && p.song.id == songId) {
                itemToRemove = p;
                break;
            }
        }
        if (itemToRemove != null) {
            mPurchasedQueuedSongs.remove(itemToRemove);
        }
    }

    public void resetQueuedSongs() { mPurchasedQueuedSongs.clear(); }

    /**
     * Read-once: returns the stored id and clears it, so a second call gets null until it is set
     * again.
     */
    public String getClientPurchaseIdForRetry() {
        String purchaseIdForRetry = clientPurchaseIdForRetry;
        clientPurchaseIdForRetry = null;
        return purchaseIdForRetry;
    }

    public void setClientPurchaseIdForRetry(String clientId) {
        clientPurchaseIdForRetry = clientId;
    }
}
