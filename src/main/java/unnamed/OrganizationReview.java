/*
 * Holds one review of an organization as read from a native parcel. It carries the author, texts,
 * vote data, address, date, feedback link and moderation state. Score, response and reply text can
 * be changed after reading. The parcel constructor must read fields in exactly the order the
 * native side wrote them. equals and hashCode go by reviewId alone.
 */
package unnamed;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrganizationReview implements NativeParcelable {
	private static final String TAG = "OrganizationReview";
	
	public static final int SCORE_MIN = 0;
	public static final int SCORE_UNSET = -1;

	public static final int KIND_NONE = 0;
	public static final int KIND_SINGLE = 1;
	
	public static final int MODE_NONE = 0;
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;

	public static final int ATTR_0 = 0;
	public static final int ATTR_1 = 1;
	public static final int ATTR_2 = 2;
	public static final int ATTR_3 = 3;
	public static final int ATTR_4 = 4;
	public static final int ATTR_5 = 5;
	public static final int ATTR_6 = 6;
	public static final int ATTR_7 = 7;
	public static final int ATTR_8 = 8;
	public static final int ATTR_9 = 9;
	public static final int ATTR_10 = 10;
	public static final int ATTR_11 = 11;
	public static final int ATTR_12 = 12;
	public static final int ATTR_13 = 13;
	public static final int ATTR_14 = 14;
	public static final int ATTR_15 = 15;
	public static final int ATTR_16 = 16;

    ReviewAuthor author;
	private final String name;
	private final String reviewId;
	private final String summary;
	private final String comment;
	private final Vote ratingInfo;
	private Integer score;
	private String response;
	private ArrayList<ReviewFeature> features;
	private String replyText;
	
	/**
	 * Not read from the parcel, so every newly read review starts unedited.
	 */
	private boolean edited;
	
	public static final NativeCreator<OrganizationReview> CREATOR = new NativeCreator<OrganizationReview>() {
		@Override
		public OrganizationReview createFromNativeParcel(NativeParcel source) {
			return new OrganizationReview(source);
		}
	};

	/**
	 * Reads run strictly in sequence; moving any one read shifts every field after it.
	 */
	OrganizationReview(NativeParcel source) {
		author = source.readParcelable(ReviewAuthor.CREATOR);
        name = source.readString();
		reviewId = source.readNullableString();
		summary = source.readNullableString();
		comment = source.readNullableString();
		ratingInfo = source.readParcelable(Vote.CREATOR);

		address = source.readNullableString();
		date = readDate(source);
		feedback = source.readParcelable(ReviewUserInfo.CREATOR);
		moderation = source.readParcelable(ReviewModeration.CREATOR);

        // score is read as an Integer that may be null, so getScore can return null unless
        // setScore has been called.
        score = source.readInteger();
        response = source.readNullableString();
        features = source.readParcelableList(ReviewFeature.CREATOR);
        replyText = source.readNullableString();
	}
	
	@Override
	public void writeToNativeParcel(NativeParcel dest) {

        dest.writeParcelable(author);
		dest.writeString(name);
		dest.writeNullableString(reviewId);
		dest.writeNullableString(summary);
		dest.writeParcelable(ratingInfo);
		dest.writeInteger(score);
		dest.writeNullableString(response);
		dest.writeParcelableList(features);
		dest.writeNullableString(replyText);
	}
	
	public String getName() {
		return name;
	}

	public String getReviewId() {
		return reviewId;
	}

	public String getComment() {
		return comment;
	}

	public Vote getRatingInfo() {
		return ratingInfo;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public List<ReviewFeature> getFeatures() {
		// Callers get a read-only view over the internal list, so they cannot add or remove
		// features through it.
		return Collections.unmodifiableList(features);
	}
	
	public String getReplyText() {
		return replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}
	
	public ReviewAuthor getAuthor() {
		return author;
	}
	
	public String getAddress() {
		return address;
	}

	public Time getDate() {
		return date;
	}

	public ReviewUserInfo getFeedback() {
		return feedback;
	}

	public ReviewModeration getModeration() {
		return moderation;
	}

	/**
	 * True when the parcel carried no review id; all such reviews compare equal to each other.
	 */
	public boolean isIdMissing() {
		return reviewId == null;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}

    private final String address;
    private final Time date;
    private final ReviewUserInfo feedback;
    private final ReviewModeration moderation;

    /**
     * Reads a presence flag first. When it is false nothing more is consumed and the date is null.
     * When it is true, year, month and monthDay follow as three ints, and the other Time fields
     * keep their defaults.
     */
    Time readDate(NativeParcel parcel) {
        boolean isSpecified = parcel.readBoolean();
        Time time;
        if (!isSpecified) {
            time = null;
        } else {
            time = new Time();
            time.year = parcel.readInt();
            time.month = parcel.readInt();
            time.monthDay = parcel.readInt();
        }
        return time;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only reviewId feeds the hash, matching equals: a null id gives 31, and any other id
		// gives 31 plus the id's hash.
		result = prime * result + ((reviewId == null) ? 0 : reviewId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals an
		// OrganizationReview.
		if (getClass() != obj.getClass())
			return false;
		OrganizationReview other = (OrganizationReview) obj;
		if (reviewId == null) {
			if (other.reviewId != null)
				return false;
		} else if (!reviewId.equals(other.reviewId))
			return false;
		return true;
	}
}
