/*
 * Keeps a list of UserLocation objects in an app-private file using Java serialization, through
 * one shared instance. A read deserializes the whole list and gives an empty list if the file is
 * missing or unreadable. Adding a location reads the list, appends the location and rewrites the
 * whole file, all in one task on ExecutorUtil's general pool under the instance lock, so
 * concurrent adds do not overwrite each other.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FailedLocLogger {
    private static final String TAG = "inmarket." + FailedLocLogger.class.getSimpleName();

    /**
     * The name is resolved inside the app's private files directory by openFileInput and
     * openFileOutput.
     */
    private static final String FILENAME = "locationloc";

    private Context context;
    private static FailedLocLogger instance = null;
    private ArrayList<UserLocation> locations = null;
    
    /**
     * Serializes the read-modify-write in addLocation with writes in _save. _save takes the lock
     * again on the same thread, which is allowed because the monitor is reentrant.
     */
    private Object lock = new Object();

    private FailedLocLogger(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list each call, so callers may change it freely. The cast is unchecked, so a
     * file holding another type fails later at use, or is caught here as a ClassCastException if
     * the read object is not a list.
     */
    public ArrayList<UserLocation> getFailedLocationLocs() {
        FileInputStream fileInput = null;
        ObjectInputStream in;
        ArrayList<UserLocation> locs = new ArrayList<>();

        // Any exception, including a corrupt stream, is logged and leaves the list empty instead
        // of failing the caller.
        try {
            fileInput = context.openFileInput(FILENAME);
            in = new ObjectInputStream(fileInput);
            ArrayList<UserLocation> readUserDefTriggers = (ArrayList<UserLocation>)(in.readObject());

            if (readUserDefTriggers != null) {
                locs.addAll(readUserDefTriggers);
            }

            in.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG,"Exception",e);
        } finally {
            if (fileInput != null) {
                try { fileInput.close(); } catch (Exception ignored) { }
            }
        }

        return locs;
    }

    /**
     * Read-modify-write. The read and the write both happen later on the shared pool, so a read
     * right after this call may not include the new location. Null is ignored.
     */
    public void addLocation(final UserLocation loc) {
        if(loc != null) {
            ExecutorUtil.executeTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        ArrayList<UserLocation> l = getFailedLocationLocs();
                        l.add(loc);
                        _save(l);
                    }
                }
            });
        }
    }

    private void save(final ArrayList<UserLocation> l) {
        ExecutorUtil.executeTask(new Runnable() {
            @Override
            public void run() {
                _save(l);
            }
        });
    }

    /**
     * MODE_PRIVATE replaces the existing file contents, so the list written here becomes the whole
     * stored set.
     */
    private void _save(ArrayList<UserLocation> l) {
        FileOutputStream fileOut = null;
        ObjectOutputStream out;
        try {
            fileOut = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fileOut);
            synchronized (lock) {
                out.writeObject(l);
            }
            out.close();

            Log.v(TAG, "Success writing " + l.size() + " locations to '" + FILENAME + "' to local storage directory");
        } catch (Exception e) {
            Log.e(TAG, "Error writing LocationLogger to " + StringUtil.asLiteral(FILENAME), e);
        } finally {
            if (fileOut != null) {
                try { fileOut.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Holds the context from the first call. Later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized FailedLocLogger logger(Context context){
        if(instance == null){
            instance = new FailedLocLogger(context);
        }

        return instance;
    }
}
