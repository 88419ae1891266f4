package garrorix.libraries.base.util;

import garrorix.libraries.base.data.Config;

import android.content.Context;
import android.os.Environment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Applic extends MultiDexApplication implements LifecycleObserver {

	public static Boolean handleForegrounded = true;
	public static Boolean isBackgrounded = false;

	protected static Context mContext;
	public static final String BUGSENSE_KEY = "YOUR_BUGSENSE_KEY";

	private static Applic mInstance;

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 * <ul>
	 * <li>APP_TRACKER - Tracker used only in this app.</li>
	 * </ul>
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();


	/**
	 * Registers the application as a process lifecycle observer.
	 */
	public Applic() {
		super();
		mInstance = this;
		// Registering here, in the constructor, is what makes the ON_START and ON_STOP handlers
		// below receive events for the whole process rather than for one activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


	}

	@Override
	public void onCreate() {
		super.onCreate();
		checkToStartLogging();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onAppForegrounded() {
		// App in foreground

		handleForegrounded = true;
		isBackgrounded = false;
	}

	/**
	 * The flag is set on ON_STOP, not ON_PAUSE, so it stays false while the app is only
	 * paused. Only ON_START clears it again.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onAppBackgrounded() {
		// App in background
		isBackgrounded = true;
	}



	/**
	 * Application Context
	 */
	public static Context getContext() {

		// Falls back to the instance stored by the constructor, so a context is available even
		// before onCreate runs.
		if (mContext != null){
			return mContext;
		} else {
			return mInstance;
		}
	}

	public static synchronized Applic getInstance() {
		return mInstance;
	}

	/**
	 * Starts logcat collection to the AMIMusic/log directory on external
	 * storage when logging is enabled in the preferences.
	 * <p>
	 * Files are named logcat[epoch].txt
	 */
	private void checkToStartLogging() {
		// Nothing is captured unless the "logging" preference is on and external storage is
		// mounted writable.
		if (SharedPrefManager.INSTANCE.getBoolean("logging", false)
				&& isExternalStorageWritable()) {
			File fullFilePath = new File(Environment.getExternalStorageDirectory()
					+ "/AMIMusic");
			File logsDirPath = new File(fullFilePath + "/log");
			// The timestamp gives each app start its own file, which is why old files must be
			// pruned below.
			File file = new File(logsDirPath, "logcat" + System.currentTimeMillis()
					+ ".txt");
			// mkdir creates only one level, so the parent folder must exist before the log folder
			// is made.
			if (!fullFilePath.exists()) {
				fullFilePath.mkdir();
			}
			if (!logsDirPath.exists()) {
				logsDirPath.mkdir();
			}
			try {
				// The buffer is cleared first so the file starts with entries from this run rather
				// than older ones.
				Runtime.getRuntime().exec("logcat -c");
				Runtime.getRuntime().exec("logcat -f " + file);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Keeps only the Config.LOGS_MAX_NUM_OF_FILES newest files in the log folder.
			limitNumFilesInDirectory(logsDirPath, Config.LOGS_MAX_NUM_OF_FILES);
		} else {
			isExternalStorageReadable();
		}
	}

	/**
	 * Checks if external storage is available for read and write
	 */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if external storage is available to at least read
	 */
	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Limits the number of files in a directory.
	 * <ul>
	 * <li>sorts by date from most recent to oldest</li>
	 * <li>only the <code>maxNumFiles</code> most recent files are kept, the
	 * remaining files are deleted</li>
	 * </ul>
	 * 
	 * @param dir
	 * <br>
	 *            Directory to observe
	 * @param maxNumFiles
	 * <br>
	 *            Max number of files within a directory
	 * @return Whether the files are flushed or not
	 */
	private boolean limitNumFilesInDirectory(File dir, int maxNumFiles) {
		if (dir.isDirectory() == false) {
			return false;
		}
		// sort files from most recent to oldest:
		Comparator<File> comparator = (f1, f2) -> Long
				.compare(f1.lastModified(), f2.lastModified()) * -1;
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error, and this is treated the same as an empty folder.
		if (files == null) {
			files = new File[0];
		}
		List<File> listDirs = Arrays.asList(files);

		if (files.length >= maxNumFiles) {
			Collections.sort(listDirs, comparator);

			// Files are sorted newest first, so the tail holds the oldest. For example, with
			// maxNumFiles 5 and 7 files, entries 5 and 6 are deleted and true is returned. With
			// exactly 5 files nothing is deleted.
			if (listDirs.size() > maxNumFiles) {
				for (File file : listDirs.subList(maxNumFiles, listDirs.size())) {
					file.delete();
				}
				return true;
			}
		}
		return false;
	}

}
