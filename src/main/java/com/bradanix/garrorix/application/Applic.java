package com.bradanix.GarroRix.application;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.BarlinkLifecycleHandler;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.base.util.BarLinkEnvironment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Application subclass kept as a static singleton, so code without a Context can reach the
 * application through getContext().
 */
public class Applic extends MultiDexApplication {

    /**
     * Accounts Bugsense Key
     */
    public static final String BUGSENSE_KEY = "YOUR_BUGSENSE_KEY";

    private static Applic mInstance;

    /**
     * The instance is stored here, before onCreate, so getContext() already works inside onCreate.
     */
    public Applic() {
        mInstance = this;
    }

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();


    @Override
    public void onCreate() {

        // setup lifecycle
        registerActivityLifecycleCallbacks(new BarlinkLifecycleHandler());

        BarLinkEnvironment env = BarLinkEnvironment.getFromSharedPreferences(getContext());

        BarLinkEventUtil.addEventHandlersIfNecessary(getContext(),
                getContext().getString(R.string.app_name),
                env);
        super.onCreate();
        checkToStartLogging();
    }

    /**
     * Get the application context
     */
    public static Context getContext() {
        return mInstance;
    }

    /**
     * Get the application instance
     */
    public static synchronized Applic getInstance() {
        return mInstance;
    }

    /**
     * Get the application tracker used by Google Analytics
     */
    public Tracker getTracker() {
        return getTracker(TrackerName.APP_TRACKER);
    }

    /**
     * Get the application tracker used by Google Analytics
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker(R.xml.analytics);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }

    private void checkToStartLogging() {
        // User has logging preference set
        // prepare external storage
        if (SharedPrefManager.getBoolean(getContext(), "logging", false) && isExternalStorageWritable()) {
            File sd = new File(Environment.getExternalStorageDirectory() + "/AMIMusic");
            File dest = new File(sd + "/log");
            // Each start writes a new file, named by the current time in milliseconds.
            File file = new File(dest, "logcat" + System.currentTimeMillis() + ".txt");
            if (!sd.exists()) {
                sd.mkdir();
            }
            if (!dest.exists()) {
                dest.mkdir();
            }
            try {
                Runtime.getRuntime().exec("logcat -c");
                // clear the log, just in case
                Runtime.getRuntime().exec("logcat -f "
                        + file);
                // write it to the passed in file
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Make sure we keep the number of logs in the folder at most 10
            limitNumFilesInDirectory(dest, 10);
            // limit to 10 files
        } else {
            isExternalStorageReadable();
        }
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Limit the number of files in a given directory
     *
     * @param dir
     * @param numFiles
     * @return whether or not any files were deleted
     */
    private boolean limitNumFilesInDirectory(File dir, int numFiles) {
        if (!dir.isDirectory())
            return false;

        // The negated comparison orders newest first, so the tail of the sorted list holds the
        // oldest files.
        Comparator<File> oldestModifiedComparator = (f1, f2) -> -1 * Long.compare(f1.lastModified(), f2.lastModified());

        File[] files = dir.listFiles();
        List<File> fileList = Arrays.asList(files);

        if (files.length >= numFiles) {
            Collections.sort(fileList, oldestModifiedComparator);
            if (fileList.size() <= numFiles)
                return false;

            // Entries from index numFiles to the end are the oldest. Delete results are not
            // checked.
            List<File> filesToDelete = fileList.subList(numFiles, fileList.size());
            for (File f : filesToDelete)
                f.delete();
            return true;
        }
        return false;
    }

}
