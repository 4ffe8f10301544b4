/*
 * Holds one downloaded wallpaper: its stored file name, the URL it came from, and a selected flag
 * that WallpaperStore sets on the current entry.
 */
package li.muhammada.gainos.data;

public class WallpaperEntry {

	// Constructor
	public WallpaperEntry(String fileName, String url) {

		this.fileName = fileName;
		this.url = url;
	}

	// Getters and setters
	public String getFileName() {
		return fileName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSelected() {
		return selected;
	}

	// Variables
	private String fileName;
	private String url;
	private boolean selected;
}
