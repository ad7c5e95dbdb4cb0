/*
 * One feature of a review, read from and written to a native parcel. It holds a type, a name, a
 * text value and, for rating features, an extra int. Reading and writing branch on the type the
 * same way, so the stream stays aligned.
 */
package unnamed;

import android.util.Log;

public class ReviewFeature implements NativeParcelable {
	private static final String TAG = "OrganizatinoReview.Feature";
	
	public static final int TYPE_UNKNOWN = -1;
	public static final int FEATURE_TEXT = 0;
	public static final int FEATURE_RATING = 1;

	private final int type;
	private final String name;
	private final String value;
	/**
	 * Holds the rating for FEATURE_RATING; text and unknown types leave it at 0.
	 */
	private final int intValue;

	public static final NativeCreator<ReviewFeature> CREATOR = new NativeCreator<ReviewFeature>() {
		@Override
		public ReviewFeature createFromNativeParcel(NativeParcel source) {
			return new ReviewFeature(source);
		}
	};

	/**
	 * The reads follow the order type, name, value, and then an int only for FEATURE_RATING.
	 */
	ReviewFeature(NativeParcel source) {
		type = source.readInt();
		name = source.readString();
		value = source.readString();

		switch (type) {
		case FEATURE_RATING:
			intValue = source.readInt();
			break;

		case FEATURE_TEXT:
			intValue = 0;
			break;

		// An unknown type is logged and treated as having no int, so the next read starts right
		// after value.
		default:
            intValue = 0;
            Log.e(TAG, String.format("Unexpected feature type: %d", type));
		}
	}
	
	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getIntValue() {
		return intValue;
	}

	@Override
	public void writeToNativeParcel(NativeParcel dest) {
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(value);

		// This must stay in step with the constructor, so the int is written only for
		// FEATURE_RATING.
		switch (type) {
		case FEATURE_RATING:
			dest.writeInt(intValue);
			break;

		case FEATURE_TEXT:
			break;

		default:
            Log.e(TAG, String.format("Unexpected feature type: %d", type));
		}
	}
}
