/*
 * Little-endian decoding of shorts and ints from arrays or streams, array copy and removal helpers
 * that keep the runtime element type, and a distance formatter that rounds to a coarse step and
 * appends a metre or kilometre string. The stream readers share two static scratch buffers, so
 * each call overwrites the bytes of the previous one.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

public class MiscUtils {
	static byte[] shortBuffer = new byte[2], intBuffer = new byte[4];

	/**
	 * Decodes little-endian: byte 0 is the low byte, so {0x34, 0x12} gives 0x1234. A one-byte
	 * array gives just that byte, and an empty one gives 0.
	 */
	static short bytesToShort(byte[] b) {
		short result = 0;
		for (int i = 0; i < 2 && i < b.length; ++i) {
			result |= (b[i] & 0x00FF) << (i << 3);
		}
		return result;
	}

	/**
	 * If read throws, the loop never runs and 0 is returned; the exception is only printed.
	 */
	static short readShort(InputStream in) {
		short result = 0;
		try {
			in.read(shortBuffer);
			for (int i = 0; i < 2; ++i) {
				result |= (shortBuffer[i] & 0x00FF) << (i << 3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	static int bytesToInt(byte[] b) {
		int result = 0;
		for (int i = 0; i < 4 && i < b.length; ++i) {
			result |= (b[i] & 0x000000FF) << (i << 3);
		}
		return result;
	}

	static int readInt(InputStream in) {
		int result = 0;
		try {
			in.read(intBuffer);
			for (int i = 0; i < 4; ++i) {
				result |= (intBuffer[i] & 0x000000FF) << (i << 3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] copyRange(byte[] input, int from, int count) {
		byte[] result = new byte[count];
		System.arraycopy(input, from, result, 0, count);
		return result;
	}

	public static <T> T[] removeAt(T[] arr, int index) {
		return removeAtRange(arr, index, 0);
	}

	public static <T> T[] removeAtRange(T[] arr, int index, int length) {
		T[] result = null;
		if (arr != null) {
			// With length 0, as removeAt passes, the result is one element shorter than arr. A
			// result size of 0 or less returns null, as does a null arr.
			int len = length <= 0 ? (arr.length - 1 - length) : length - 1;
			if (len > 0) {
				// The element type comes from the component type of arr at run time.
				result = (T[]) Array.newInstance(arr.getClass().getComponentType(), len);
				// Example: with four elements and index 1, len is 3 and the result holds arr[0],
				// arr[2] and arr[3]. An index at or past len keeps the first len elements; index 0
				// or less drops the first.
				if (index > 0) {
					if (index < len) {
						System.arraycopy(arr, 0, result, 0, index);
						System.arraycopy(arr, index + 1, result, index, len
								- index);
					} else {
						System.arraycopy(arr, 0, result, 0, len);
					}
				} else {
					System.arraycopy(arr, 1, result, 0, len);
				}
			}
		}
		return result;
	}

	public static String formatDistance(Context context, long distance) {
		StringBuffer sb = new StringBuffer();
		// -1 skips the near text and lands in the 5-step branch, where it rounds to 0. Other
		// values under 10 show the near string.
		if (distance < 10 && distance != -1) {
			sb.append(context.getString(R.string.distance_near));
		} else if (distance < 50) {
			sb.append(Math.round(distance / 5.0f) * 5);
		} else if (distance < 100) {
			sb.append(Math.round(distance / 10.0f) * 10);
		} else if (distance < 500) {
			sb.append(Math.round(distance / 50.0f) * 50);
		} else if (distance < 1000) {
			int n = Math.round(distance / 100.0f) * 100;
			if (n == 1000) {
				// rounded up to a whole kilometre
				n = 1;
				distance = 1001;
			}
			sb.append(n);
		} else if (distance < 5000) {
			// Values from 1000 to 4999 are rounded to half kilometres.
			// For example, 1700 gives 1500, shown as 1.5.
			int m = Math.round(distance / 500.0f) * 500;
			sb.append(m % 1000 == 0 ? String.valueOf(m / 1000) : String.valueOf(m / 1000.0f));
		} else if (distance < 10000) {
			sb.append(Math.round(distance / 1000.0f));
		} else if (distance < 50000) {
			sb.append(Math.round(distance / 5000.0f) * 5);
		} else if (distance < 100000) {
			sb.append(Math.round(distance / 10000.0f) * 10);
		} else if (distance < 500000) {
			sb.append(Math.round(distance / 50000.0f) * 50);
		} else if (distance < 10000000) {
			sb.append(Math.round(distance / 100000.0f) * 100);
		} else {
			sb.append(Math.round(distance / 1000000.0f) * 1000);
		}
		// Exactly 1000 takes the kilometre unit.
		if (distance < 1000) {
			sb.append(" ").append(context.getString(R.string.distance_meter));
		} else {
			sb.append(" ").append(context.getString(R.string.distance_kilometer));
		}
		return sb.toString();
	}
}
