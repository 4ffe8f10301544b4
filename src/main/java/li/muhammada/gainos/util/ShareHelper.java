/*
 * Turns a saved image from the app's private files into a JPEG in external storage and wraps it in
 * a share chooser intent. composeShareBitmap copies the image, and for users without premium
 * access it stamps a QR asset and promotional text on it. saveBitmapToFile then writes the result
 * as a JPEG. Each temp file's path is recorded in the shared singleton's set so that
 * deleteTempFiles can remove the files later.
 */
package li.muhammada.gainos.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import li.muhammada.gainos.R;

public class ShareHelper {
	/**
	 * Paths are only ever added, so the set keeps growing across shares, and deleteTempFiles
	 * deletes the files but keeps the entries.
	 */
	private final Set<String> tempFiles = new HashSet<String>();

	public static ShareHelper instance;

	static {
		instance = new ShareHelper();
	}

	public static Intent createShareIntent(String fileName, String data,
			Context context) {
		// A null file name gives a null intent, the same result as an IOException.
		if (fileName == null)
			return null;

		try {
			Intent intent = new Intent(Intent.ACTION_SEND);

			// createTempFile adds a random part between the timestamp prefix and .jpg, so two
			// shares within the same second still get distinct files.
			File file = File.createTempFile("Gainos Wallpaper "
					+ DateFormat.format("yyyy-MM-dd hh.mm.ssa", new Date())
					+ " ", ".jpg", Environment
					.getExternalStorageDirectory());

			// The path is recorded before writing, so a file left behind by a failed write is
			// still cleaned up.
			instance.tempFiles.add(file.getAbsolutePath());

			saveBitmapToFile(composeShareBitmap(fileName, context, data), file);

			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			
            return Intent.createChooser(intent, context
    				.getString(R.string.share_image_using));
		} catch (IOException e) {
			AppConfig.logError("Could not create share intent", e);
		}

		return null;
	}

	private static Bitmap composeShareBitmap(String fileName, Context context,
			String data) throws IOException {
		// fileName is resolved inside the app's private files directory, not in external storage.
		String fileStreamPath = context.getFileStreamPath(fileName)
				.getAbsolutePath();

		Bitmap source = BitmapFactory.decodeFile(fileStreamPath);

		// Drawing happens on a new mutable ARGB_8888 copy, because a decoded bitmap is immutable
		// by default.
		Bitmap result = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(source, 0, 0, null);

		String attribution = "";

		// With no data the attribution stays empty, and its draw calls below draw nothing.
		if (data != null && data.length() > 0)
			attribution = String.format(context.getString(R.string.share_source), 
					data);

		// Non-premium users get a QR code and promotional text stamped on the image
		if (!PurchaseChecker.hasPremiumAccess2(context)) {
			InputStream stampInput = context.getAssets()
					.open("google_play_qrshare_60.png");
			Bitmap stamp = BitmapFactory.decodeStream(stampInput);
			stampInput.close();

			// The stamp sits 10 px from the top-left corner.
			canvas.drawBitmap(stamp, 10, 10, null);

			String message = String.format(
					context.getString(R.string.share_message),
					context.getString(R.string.app_name));

			Paint outlinePaint = new Paint();
			outlinePaint.setColor(context.getResources().getColor(
					R.color.translucent_black));
			outlinePaint.setTextSize(20f);
			outlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(3);

			Paint fillPaint = new Paint();
			fillPaint.setColor(Color.WHITE);
			fillPaint.setTextSize(20f);
			fillPaint.setTypeface(Typeface.DEFAULT_BOLD);

			// Text starts 10 px to the right of the stamp, for example x = 80 for a stamp 60 px
			// wide, with baselines at y = 30 and y = 60. The translucent stroke is drawn first so
			// the white fill lands on top and appears outlined.
			canvas.drawText(message, 10 + stamp.getWidth() + 10, 10 + 20,
					outlinePaint);
			canvas.drawText(message, 10 + stamp.getWidth() + 10, 10 + 20,
					fillPaint);
			canvas.drawText(attribution, 10 + stamp.getWidth() + 10, 10 + 20
					+ 30, outlinePaint);
			canvas.drawText(attribution, 10 + stamp.getWidth() + 10, 10 + 20
					+ 30, fillPaint);
		}

		return result;
	}

	private static void saveBitmapToFile(Bitmap bitmap, File file)
			throws IOException {
		FileOutputStream stream = new FileOutputStream(file);
		try {
			// Quality 100 is the maximum, and the stream is closed even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} finally {
			stream.close();
		}
	}

	public void deleteTempFiles() {
		for (Iterator<String> iterator = tempFiles.iterator(); iterator
				.hasNext();) {
			String file = iterator.next();

			File f = new File(file);

			// Files that no longer exist are skipped, and the result of delete is ignored.
			if (f.exists())
				f.delete();
		}
	}
}
