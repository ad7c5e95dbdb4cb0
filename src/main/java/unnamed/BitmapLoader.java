/*
 * Saves notification image bytes to a file in app storage, named from a hash of the media URL, and
 * returns a key of the form package:fileName. The load method splits such a key, opens the named
 * file through a context created for that package, and decodes it to an ARGB_8888 bitmap. The key
 * the save side returns is the input the load side expects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class BitmapLoader {

	public static final String SEPARATOR = ":";

	private static final String FILE_PREFIX = "ypl_notice_";
	private static final String TAG = BitmapLoader.class.getSimpleName();

	private BitmapLoader() {
	}

	public static final String saveNoticeImage(final Context context, final byte[] data, final String mediaUrl) {

		// String.hashCode can be negative, so the name may contain a minus sign. Two URLs with
		// equal hashes map to the same file, and the later write replaces the earlier one.
		final int mediaHash = mediaUrl.hashCode();
		final String fileName = FILE_PREFIX + String.valueOf(mediaHash);
		FileOutputStream mediaFOS = null;

		try {
			mediaFOS = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			mediaFOS.write(data);
			if (mediaFOS != null) {
				mediaFOS.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// The key is returned even when the write threw.
		return context.getPackageName() + SEPARATOR + fileName;
	}

	public static final Bitmap loadNoticeImage(final String key, final Context context) {

		Bitmap bitmap = null;

		// An empty key or a null context gives null without touching storage.
		if (!StringListUtils.isEmpty(key) && context != null) {

			final String[] keys = key.split(SEPARATOR);

			FileInputStream fis = null;
			try {
				// keys[0] is the package that wrote the file. A key without a separator makes
				// keys[1] throw, and the catch turns that into a null result.
				final Context pkgContext = context.createPackageContext(keys[0], Context.CONTEXT_IGNORE_SECURITY);
				fis = pkgContext.openFileInput(keys[1]);
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(fis, null, options);
			} catch (final Exception e) {
				/* NOP */
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}

				} catch (final Exception e) {
					/* NOP */
				}
			}
		}

		return bitmap;
	}
}
