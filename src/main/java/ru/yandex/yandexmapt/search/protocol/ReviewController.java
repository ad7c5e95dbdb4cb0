/*
 * Sends organization-review requests (send, fetch one, fetch a page, delete, vote) to a native
 * controller. The constructor builds a callback proxy and hands it to nativeInit; each request
 * passes the native handle and its own ReviewResult callback. Every request also looks up the
 * current user id, and read requests add a time-zone offset that is fixed when the class loads.
 */
package ru.yandex.yandexmapt.search.protocol;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.yandex.core.CoreApplication;

import unnamed.AccountProvider2;
import unnamed.StringPair;
import unnamed.NativeParcel;
import unnamed.OrganizationReview;
import unnamed.ReviewCallback;
import unnamed.ReviewCallbackProxy;
import unnamed.ReviewResult;

public class ReviewController {
    private static final String LOG_TAG = "ReviewController";
    
    /**
     * Vote codes; voteForReview passes its value to the native call unchanged.
     */
    public static final int VOTE_NONE = 0;
    public static final int VOTE_UP = 1;
    public static final int VOTE_DOWN = 2;
    
    private long nativeHandle;
    private ReviewCallbackProxy listenerWrapper;
    
	/**
	 * Set once when the class loads, using the "Z" pattern, which gives for example "+0300" for a
	 * zone three hours ahead of UTC. It is not recomputed later.
	 */
	static String timeZoneOffset;
	static {
        Date now = Calendar.getInstance().getTime();
		timeZoneOffset = new SimpleDateFormat("Z").format(now);
	}

	/**
	 * Reads the saved account on each call, so a login or logout between requests is picked up.
	 * Returns the pair's first element, or null when no account is stored; null is then passed to
	 * native code as the user id.
	 */
	private static String getUserId() {
		StringPair currentAccount = AccountProvider2.restoreAccount(CoreApplication.getApplicationContext());
		if (currentAccount != null) {
			return currentAccount.first;
		}
		else {
			return null;
		}
	}

    public ReviewController(WeakReference<ReviewCallback> listener) {
        listenerWrapper = new ReviewCallbackProxy(listener);
        nativeHandle = nativeInit(listenerWrapper);
    }
    
    public void destroy(){
        nativeDestroy(nativeHandle);
    }

    /**
     * The whole review is serialised into a NativeParcel and sent as a buffer.
     */
    public void sendReview(OrganizationReview review, ReviewResult callback) {
        NativeParcel np = new NativeParcel();
        np.writeObject(review);
        nativeSendReview(nativeHandle, np.getBuffer(), callback, getUserId());
    }
    
    public void getReview(String oid, ReviewResult callback) {
    	nativeGetReview(nativeHandle, oid, callback, timeZoneOffset, getUserId());
    }

    public void deleteReview(OrganizationReview review, ReviewResult callback) {
    	// Only the review id is sent, in the parameter the native call names oid.
    	nativeDeleteReview(nativeHandle, review.getReviewId(), callback, getUserId());
    }
    
    public void getReviews(String oid, int offset, int limit, ReviewResult callback) {
        // offset and limit select one page of the organization's reviews.
        nativeGetReviews(nativeHandle, oid, offset, limit, callback, timeZoneOffset, getUserId());
    }

    public void voteForReview(OrganizationReview review, int value, ReviewResult callback) {
        NativeParcel np = new NativeParcel();
        np.writeObject(review);
        nativeVoteForReview(nativeHandle, np.getBuffer(), value, callback, getUserId());
    }

    private native long nativeInit(ReviewCallbackProxy listener);
    private native void nativeDestroy(long handle);
    private native void nativeSendReview(long handle, ByteBuffer searchPoint, ReviewResult callback, String userId);
    private native void nativeGetReviews(long handle, String oid, int offset, int limit, ReviewResult callback, String timeZoneOffset, String userId);
    private native void nativeGetReview(long handle, String oid, ReviewResult callback, String timeZoneOffset, String userId);
    private native void nativeDeleteReview(long handle, String oid, ReviewResult callback, String userId);
    private native void nativeVoteForReview(long handle, ByteBuffer searchPoint, int value, ReviewResult callback, String userId);
}
