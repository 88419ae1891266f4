package com.bradanix.GarroRix.data.containers;

import com.bradanix.GarroRix.data.model.json.PurchaseJson;

import java.util.ArrayList;

/**
 * Stores song purchase Data to make it consistently available to different activities.
 * Synchronization so that there is only one instance of this singleton.
 * Volatile so that the instance is safely published to all threads.
 */
public class PurchaseDataContainer
{
    private static volatile PurchaseDataContainer dataContainerInstance;

    private boolean isLoading = false;

    private ArrayList<PurchaseJson> mPurchasedQueuedSongs = new ArrayList<>();

    /**
     * Private constructor to avoid incorrect instantiation of the data container object
     */
    private PurchaseDataContainer()
    {
        if (dataContainerInstance != null)
        {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking. The inner check stops two threads that both saw null from each
     * creating an instance.
     */
    public static PurchaseDataContainer getInstance()
    {
        if (dataContainerInstance == null)
        {
            synchronized (PurchaseDataContainer.class)
            {
                if (dataContainerInstance == null)
                {
                    dataContainerInstance = new PurchaseDataContainer();
                }
            }
        }

        return dataContainerInstance;
    }

    public void setLoadingState(boolean isLoading)
    {
        this.isLoading = isLoading;
    }

    public boolean getLoadingState()
    {
        return isLoading;
    }

    /**
     * Returns the live list, so callers' changes alter the container's contents.
     */
    public ArrayList<PurchaseJson> getPurchasedQueuedSongs()
    {
        return mPurchasedQueuedSongs;
    }

    public void addToPurchasedQueuedSongs(PurchaseJson song)
    {
        mPurchasedQueuedSongs.add(song);
    }

    /**
     * Removes only the first purchase whose song id matches. Entries without a song are skipped,
     * and with no match the list is unchanged.
     */
    public void removeFromQueuedSongs(int songId)
    {
        PurchaseJson songToRemove = null;
        for (PurchaseJson purchaseJson : mPurchasedQueuedSongs)
        {
            if (purchaseJson.song != null && purchaseJson.song.id == songId)
            {
                songToRemove = purchaseJson;
                break;
            }
        }
        if (songToRemove != null)
        {
            mPurchasedQueuedSongs.remove(songToRemove);
        }
    }

    public void resetQueuedSongs()
    {
        mPurchasedQueuedSongs.clear();
    }
}
