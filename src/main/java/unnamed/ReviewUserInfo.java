/*
 * Holds a title and URL read from a native parcel in that order and exposed read-only; the read
 * order must match what the native side wrote.
 */
package unnamed;

public class ReviewUserInfo {

    private final String title;
    private final String url;

    public static final NativeCreator<ReviewUserInfo> CREATOR = new NativeCreator<ReviewUserInfo>() {
		@Override
		public ReviewUserInfo createFromNativeParcel(NativeParcel source) {
			return new ReviewUserInfo(source);
		}
    };

    ReviewUserInfo(NativeParcel parcel) {
        title = parcel.readString();
        url = parcel.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
