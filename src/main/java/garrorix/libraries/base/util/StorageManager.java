/*
 * Persists objects in app-private files with Java serialization and offers per-data-type helpers
 * that store lists as Gson JSON strings. Each helper builds a fresh StorageManager, turns the list
 * into JSON, and saves or reads it under a fixed filename. Writes go through a Runnable that holds
 * the pending WriteParams; callers set the params and then invoke run on the same thread. Clearing
 * writes a serialized null, which reading treats the same as a missing file.
 */
package garrorix.libraries.base.util;

import android.content.Context;

import garrorix.libraries.base.R;
import garrorix.libraries.base.data.json.CardJson;
import garrorix.libraries.base.data.json.GeofenceJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.PlaylistJson;
import garrorix.libraries.base.data.json.SongJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class StorageManager {

	Context mContext;
	
	/**
	 * One writer serves every write from this instance, so setParams and run must happen as a
	 * pair; params from a later call replace earlier ones.
	 */
	WriteObjectToFile writer;
	/**
	 * worker.run() executes the Runnable directly on the calling thread; the Thread is never
	 * started here, so each save or clear finishes before the method returns.
	 */
	Thread worker;
	
	public StorageManager(Context context) {
		mContext = context;
		writer = new WriteObjectToFile();
		worker = new Thread(writer);
	}
	
	/*
	 * Public methods
	 */
	
	public void saveObjectData(Object obj, String filename) {
		// A null object is only logged; the existing file, if any, is left unchanged, unlike in
		// clearObjectData.
		if(obj == null) {
			LogConfig.d(getClass().getName(), "write: no data to write");
		}else {
			writer.setParams(new WriteParams(obj, filename));
			worker.run();	
		}
	}
	
	public Object readObjectData(String filename) {
		Object object = readObjectFromFile(filename);
		// A null result covers a missing file, a read error and a cleared file, so callers cannot
		// tell these apart.
		if(object == null) {
			LogConfig.d(getClass().getName(), "read: no data");
			return null;
		}
		LogConfig.d(getClass().getName(), "read: data found");
		return object;
	}
	
	public void clearObjectData(String filename) {
		// Writing null stores a serialized null reference in place of the old contents, so the
		// next read returns null.
		writer.setParams(new WriteParams(null, filename));
		worker.run();
	}
	
	/*
	 * Private helpers
	 */
	
	private Object readObjectFromFile(String filename) {
	    FileInputStream fileIn = null;
	    ObjectInputStream inputStream = null;
	    Object obj = null;

	    try {
	        // openFileInput throws FileNotFoundException when nothing was saved under this name,
	        // which ends as a null return.
	        fileIn = mContext.getApplicationContext().openFileInput(filename);
	        inputStream = new ObjectInputStream(fileIn);
	        obj = inputStream.readObject();

	    } catch (FileNotFoundException e) {
	        // Ignored. means we have no saved content
	    } catch (IOException | ClassNotFoundException e) {
	        // A corrupt stream or a class that cannot be found is printed and also yields null.
	        e.printStackTrace();
	    } finally {
	        // The object stream is closed before the file stream it wraps; close failures are
	        // ignored so the read result is still returned.
	        if (inputStream != null) try {inputStream.close();} catch (IOException ignored) {}
	        if (fileIn != null) try {fileIn.close();} catch (IOException ignored) {}
	    }
	    return obj;
	}
	
	/*
	 * Private classes
	 */
	
	/**
	 * Class is used to wrap the params for the writing thread
	 */
	private static class WriteParams {
		Object object;
		String filename;
		/**
		 * A null object here marks a clear rather than a save.
		 */
		public WriteParams(Object object, String filename) {
			this.object = object;
			this.filename = filename;
		}
		
		public Object getObject() {
			return object;
		}
		
		public String getFilename() {
			return filename;
		}
	}
	
	private class WriteObjectToFile implements Runnable{
		WriteParams params;
		
		public void setParams(WriteParams params) {
			this.params = params;
		}
		
		@Override
		public void run() {
			writeObjectToFile(params.getObject(), params.getFilename());
		}

		/**
		 * Returns false on any IOException, but run discards the result, so callers of save and
		 * clear see no failure.
		 */
		private boolean writeObjectToFile(Object obj, String filename) {
		    FileOutputStream fileOut = null;
		    ObjectOutputStream out = null;
		    
		    try {
		        // MODE_PRIVATE replaces any earlier contents of the file and keeps it private to
		        // the app.
		        fileOut = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
		        out = new ObjectOutputStream(fileOut);
		        out.writeObject(obj);
		        // sync asks the system to push what has reached the file descriptor onto storage.
		        fileOut.getFD().sync();
		    } catch(IOException e) {
		        e.printStackTrace();
		        return false;
		    }finally {
		    	try { if (out != null) out.close(); } catch (IOException ignored) { }
		    	try { if (fileOut != null) fileOut.close(); } catch (IOException ignored) { }
		    }
		    return true;
		}
	}

	/*
	 * Static helper methods
	 */
	
	public static void saveRecentLocations(Context context, ArrayList<LocationJson> recentLocations) {
		// Lists are stored as a single JSON String, so the readers cast the read object back to
		// String.
		String json = new Gson().toJson(recentLocations);
		StorageManager manager = new StorageManager(context);
		manager.saveObjectData(json, "recentLocationsJson");
	}
	
	public static ArrayList<LocationJson> getRecentLocations(Context context) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("recentLocationsJson");
		if(json == null)
			return null;
		
		// The TypeToken keeps the generic element type, which fromJson needs in order to build
		// LocationJson elements rather than generic maps.
		ArrayList<LocationJson> locations = new Gson().fromJson(json, new TypeToken<ArrayList<LocationJson>>() {}.getType());
		// An empty stored list is returned as null, the same as no saved data; otherwise a new
		// ArrayList copy of the parsed list is returned.
		if(locations == null || locations.size() == 0)
			return null;
		else
			return new ArrayList<LocationJson>(locations);
	}
	
	public static void clearRecentLocations(Context context) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("recentLocationsJson");
	}
	
	public static void saveFavoriteLocations(Context context, ArrayList<LocationJson> favoriteLocations) {
		String json = new Gson().toJson(favoriteLocations);
		StorageManager manager = new StorageManager(context);
		manager.saveObjectData(json, "favoriteLocationsJson");
	}
	
	public static ArrayList<LocationJson> getFavoriteLocations(Context context) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("favoriteLocationsJson");
		if(json == null)
			return null;
		
		ArrayList<LocationJson> locations = new Gson().fromJson(json, new TypeToken<ArrayList<LocationJson>>() {}.getType());
		if(locations == null || locations.size() == 0)
			return null;
		else
			return new ArrayList<LocationJson>(locations);
	}
	
	public static void clearFavoriteLocations(Context context) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("favoriteLocationsJson");
	}
	
	public static void saveCards(Context context, String currencyCode, ArrayList<CardJson> cards) {
		String json = new Gson().toJson(cards);
		StorageManager manager = new StorageManager(context);
		// The currency code is appended to the filename, so each currency has its own file; for
		// example code "X" gives "cardsJsonX".
		manager.saveObjectData(json, "cardsJson"+currencyCode);
	}
	
	public static ArrayList<CardJson> getCards(Context context, String currencyCode) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("cardsJson"+currencyCode);
		if(json == null)
			return null;
		
		ArrayList<CardJson> cards = new Gson().fromJson(json, new TypeToken<ArrayList<CardJson>>() {}.getType());
		if(cards == null || cards.size() == 0)
			return null;
		else
			return new ArrayList<CardJson>(cards);
	}
	
	public static void clearCards(Context context, String currencyCode) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("cardsJson"+currencyCode);
	}
	
	public static void saveFavoriteSongs(Context context, ArrayList<SongJson> favoriteSongs) {
		String json = new Gson().toJson(favoriteSongs);
		StorageManager manager = new StorageManager(context);
		manager.saveObjectData(json, "favoriteSongsJson");
	}
	
	public static ArrayList<SongJson> getFavoriteSongs(Context context) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("favoriteSongsJson");
		if(json == null)
			return null;
		
		ArrayList<SongJson> favoriteSongs = new Gson().fromJson(json, new TypeToken<ArrayList<SongJson>>() {}.getType());
		if(favoriteSongs == null || favoriteSongs.size() == 0)
			return null;
		else
			return new ArrayList<SongJson>(favoriteSongs);
	}
	
	public static void clearFavoriteSongs(Context context) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("favoriteSongsJson");
	}
	
	public static void savePlaylists(Context context, ArrayList<PlaylistJson> playlists) {
		String json = new Gson().toJson(playlists);
		StorageManager manager = new StorageManager(context);
		manager.saveObjectData(json, "playlistsJson");
	}
	
	public static ArrayList<PlaylistJson> getPlaylists(Context context) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("playlistsJson");
		if(json == null)
			return null;
		
		ArrayList<PlaylistJson> playlists = new Gson().fromJson(json, new TypeToken<ArrayList<PlaylistJson>>() {}.getType());
		if(playlists == null || playlists.size() == 0)
			return null;
		else
			return new ArrayList<PlaylistJson>(playlists);
	}
	
	public static void clearPlaylists(Context context) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("playlistsJson");
	}
	
	public static void saveGeofences(Context context, ArrayList<GeofenceJson> geofences) {
		String json = new Gson().toJson(geofences);
		StorageManager manager = new StorageManager(context);
		manager.saveObjectData(json, "geofencesJson");
	}
	
	public static ArrayList<GeofenceJson> getGeofences(Context context) {
		StorageManager manager = new StorageManager(context);
		String json = (String)manager.readObjectData("geofencesJson");
		if(json == null)
			return null;
		
		ArrayList<GeofenceJson> geofences = new Gson().fromJson(json, new TypeToken<ArrayList<GeofenceJson>>() {}.getType());
		if(geofences == null || geofences.size() == 0)
			return null;
		else
			return new ArrayList<GeofenceJson>(geofences);
	}
	
	/**
	 * Clears recent and favorite locations, cards for the two currency codes read from resources,
	 * favorite songs and playlists, each call opening its own manager.
	 */
	public static void clearAll(Context context) {
		clearRecentLocations(context);
		clearFavoriteLocations(context);
		clearCards(context, context.getString(R.string.currencyCAD));
		clearCards(context, context.getString(R.string.currencyUSD));
		clearFavoriteSongs(context);
		clearPlaylists(context);
	}
	
	/**
	 * Clears filenames without the Json suffix; because clearing writes a null object, each of
	 * these names exists afterwards holding a serialized null even if it was absent before.
	 */
	public static void clearDepricatedCache(Context context) {
		StorageManager manager = new StorageManager(context);
		manager.clearObjectData("recentLocations");
		manager.clearObjectData("favoriteLocations");
		manager.clearObjectData("cards"+context.getString(R.string.currencyCAD));
		manager.clearObjectData("cards"+context.getString(R.string.currencyUSD));
		manager.clearObjectData("favoriteSongs");
		manager.clearObjectData("playlists");
	}
}
