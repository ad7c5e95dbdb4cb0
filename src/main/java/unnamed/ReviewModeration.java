/*
 * Moderation state of a review, read from a native parcel as a status int, an optional rejection
 * code and an optional message.
 */
package unnamed;

import android.util.Log;

public class ReviewModeration {

	private final int status;
	private final Integer rejectionCode;
	private final String rejectionMessage;
	
	public static final NativeCreator<ReviewModeration> CREATOR = new NativeCreator<ReviewModeration>() {
		@Override
		public ReviewModeration createFromNativeParcel(NativeParcel source) {
			return new ReviewModeration(source);
		}
	};

	ReviewModeration(NativeParcel parcel) {
		status = parcel.readInt();
		rejectionCode = parcel.readInteger();
		rejectionMessage = parcel.readNullableString();
		
        // Debug log only: a missing code prints as -1 and a missing message as "null", while the
        // fields themselves stay null.
        Log.d("OrganizationReview",
                String.format("Moderation()[status: %d, rejectionCode = %d, rejectionMessage: %s]",
                        status,
                        rejectionCode != null ? rejectionCode : -1,
                        rejectionMessage != null ? rejectionMessage : "null"));
	}
	
	public int getStatus() {
		return status;
	}

	public Integer getRejectionCode() {
		return rejectionCode;
	}

	public String getRejectionMessage() {
		return rejectionMessage;
	}
}
