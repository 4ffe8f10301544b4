/*
 * Feeds a list of WallpaperEntry objects to an Android adapter view, building a CarouselItemView
 * for a position or reusing a recycled one, then giving it that position's entry to show as a
 * thumbnail.
 */
package li.muhammada.gainos.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import li.muhammada.gainos.ui.CarouselItemView;

public class WallpaperAdapter extends BaseAdapter {

	// Constructor
	public WallpaperAdapter(Context c, List list) {

		// The list is kept by reference, so later changes to it show up in getCount and getView.
		items = list;
		context = c;
	}

	// From Adapter
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id of -1, so items have no stable ids.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CarouselItemView itemView;
		if (convertView == null) {

			itemView = new CarouselItemView(context, null);

		} else {

			itemView = (CarouselItemView) convertView;
		}

		// Every item in the list must be a WallpaperEntry, or this cast throws ClassCastException.
		itemView.setThumbnail((WallpaperEntry) items.get(position));
		return itemView;
	}

	// Variables
	private List items;
	private Context context;
}
