package li.muhammada.gainos.data;

// Interface to allow listening for changes in the history
public interface WallpaperListener {

	/**
	 * Called after removeAt and clear, but not after addEntry or setCurrent.
	 */
	public void onChanged();
}
