/*
 * Keeps a history of at most ten downloaded wallpapers and the index of the current one, mirrored
 * into the default shared preferences under numbered keys. A single instance, made by init, loads
 * the history when it is built. addEntry, removeAt, setCurrent and clear change the list, delete
 * removed entries' files and thumbnails, and write the result back. The entries' selected flags
 * and currentIndex move together through setCurrentIndex, which commits the index at once, and
 * removeAt and clear notify the one registered listener.
 */
package li.muhammada.gainos.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class WallpaperStore {

	// EXTERNAL values and methods

	// Singleton instance
	public static WallpaperStore instance = null;

	// Static methods
	public static void init(Context context) {

		// Only the first call builds the store, so the Context it keeps, and later uses to delete
		// files, is the first one passed in.
		if (instance == null)
			instance = new WallpaperStore(context);
	}

	// Getters and setters
	public List getEntries() {

		// Callers get a shallow copy: they cannot reorder the history, but selected changes on the
		// shared entries still show through.
		return new ArrayList(entries);
	}

	/**
	 * No bounds check is made, so an out-of-range index leaves nothing selected but is still
	 * saved; the listener is not notified.
	 */
	public void setCurrent(int index) {

		if (hasCurrent())
			entries.get(currentIndex).setSelected(false);
		setCurrentIndex(index);
	}

	public void addEntry(String fileName, String url) {

		if (hasCurrent())
			entries.get(currentIndex).setSelected(false);
		entries.add(new WallpaperEntry(fileName, url));
		// An eleventh entry pushes out the oldest at index 0 and deletes its files; e.g. size 11
		// becomes 10, and the new entry sits at index 9.
		if (entries.size() > 10)
			removeEntry(0, true);

		setCurrentIndex(entries.size() - 1);
		save();
	}

	public void setListener(WallpaperListener listener) {

		this.listener = listener;
	}

	public String getCurrentUrl() {

		// Gives an empty string when nothing is current, whereas getCurrentFileName gives null.
		String url = "";
		if (hasCurrent())
			url = entries.get(currentIndex).getUrl();
		return url;
	}

	public void removeAt(int index) {

		if (index < 0 || index >= entries.size())
			return;

		removeEntry(index, true);

		// Removing the current entry clears the selection, and removing one before it shifts the
		// index down, e.g. current 5, remove 2, current 4.
		if (currentIndex == index) {

			setCurrentIndex(-1);
		} else if (currentIndex > index) {

			setCurrentIndex(currentIndex - 1);
		}

		if (listener != null)
			listener.onChanged();
	}

	public String getCurrentFileName() {

		String fileName = null;

		if (hasCurrent())
			fileName = entries.get(currentIndex).getFileName();

		return fileName;
	}

	public int getCurrentIndex() {

		return currentIndex;
	}

	public boolean hasCurrent() {

		return currentIndex >= 0 && currentIndex < entries.size();
	}

	public void clear() {

		// Going backwards keeps the remaining indices valid, and the save is left to one write
		// after the loop.
		for (int i = entries.size() - 1; i >= 0; i--)
			removeEntry(i, false);

		save();
		setCurrentIndex(-1);

		if (listener != null)
			listener.onChanged();
	}

	// Private variables
	private SharedPreferences prefs;
	private List<WallpaperEntry> entries;
	private int currentIndex;
	private Context context;
	private WallpaperListener listener;

	// Constructor
	private WallpaperStore(Context context) {

		// create a snapshot of the history, read from shared preferences
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		entries = new ArrayList<WallpaperEntry>();

		// Slots 0 to 9 are read in order, and a slot missing either string is skipped, so later
		// entries move up in the list.
		for (int index = 0; index < 10; index++) {

			String fileName = prefs.getString("PREF_WALLPAPER_FILENAME_" + index, null);
			String url = prefs.getString("PREF_WALLPAPER_URL_" + index, null);
			if (fileName != null && url != null) {

				WallpaperEntry entry = new WallpaperEntry(fileName, url);
				entries.add(entry);
			}
		}

		// get the last-used index or set the selected one
		currentIndex = prefs.getInt("PREF_CURRENT_WALLPAPER_INDEX", -1);
		// A stored index outside the loaded entries leaves nothing selected.
		if (hasCurrent())
			entries.get(currentIndex).setSelected(true);
	}

	// Name of the thumbnail file for a wallpaper file
	public static String thumbnailName(String fileName) {

		return "thumb_" + fileName;
	}

	// Private methods
	private void removeEntry(int index, boolean save) {

		WallpaperEntry entry = entries.remove(index);

		// deleteFile removes from the app's private file storage, and its result is ignored when
		// the file is already gone.
		context.deleteFile(entry.getFileName());
		context.deleteFile(thumbnailName(entry.getFileName()));

		if (save)
			save();
	}

	private void setCurrentIndex(int value) {

		currentIndex = value;
		if (hasCurrent())
			entries.get(currentIndex).setSelected(true);

		Editor edit = prefs.edit();
		edit.putInt("PREF_CURRENT_WALLPAPER_INDEX", currentIndex);
		// commit writes synchronously, so the index is on disk before this returns.
		edit.commit();
	}

	private void save() {

		Editor editor = prefs.edit();

		for (int index = 0; index < entries.size(); index++) {

			// there must be a map between image names and urls from which they
			// were downloaded
			WallpaperEntry entry = entries.get(index);
			editor.putString("PREF_WALLPAPER_FILENAME_" + index, entry.getFileName());
			editor.putString("PREF_WALLPAPER_URL_" + index, entry.getUrl());
		}

		// blank out the entries beyond this one - or they will never get
		// deleted!
		for (int index = entries.size(); index < 10; index++) {

			// Putting null removes the key, so slots past the list's end are cleared and the
			// constructor will not load stale entries from them.
			editor.putString("PREF_WALLPAPER_FILENAME_" + index, null);
			editor.putString("PREF_WALLPAPER_URL_" + index, null);
		}

		editor.commit();
	}
}
