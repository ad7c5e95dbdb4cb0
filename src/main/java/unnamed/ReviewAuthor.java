/*
 * Author of a review, read from a native parcel as three strings (name, login and an anonymity
 * value) and written back in that same order.
 */
package unnamed;

public class ReviewAuthor implements NativeParcelable {

    public static final String KEY_NAME = "NAME";
    public static final String KEY_LOGIN = "LOGIN";
    public static final String KEY_ANONYMOUS = "ANONIMOUS";

    private final String name;
    private final String login;
    private final String anonymous;

    public static final NativeCreator<ReviewAuthor> CREATOR = new NativeCreator<ReviewAuthor>() {
		@Override
		public ReviewAuthor createFromNativeParcel(NativeParcel source) {
			return new ReviewAuthor(source);
		}
    };

    /**
     * The read order must match writeToNativeParcel and the native writer: name, login, then
     * anonymous.
     */
    ReviewAuthor(NativeParcel source) {
        name = source.readString();
        login = source.readString();
        anonymous = source.readString();
    }

    @Override
    public void writeToNativeParcel(NativeParcel parcel) {
        parcel.writeString(name);
        parcel.writeString(login);
        parcel.writeString(anonymous);
    }
    
    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Returns the raw string read from the parcel, not a boolean.
     */
    public String isAnonymous() {
        return anonymous;
    }
}
