/*
 * Forwards review outcomes, delivered as untyped result objects and serialized byte buffers, to a
 * ReviewCallback that is held only through a weak reference. Each method looks up the callback
 * first and does nothing if it has been collected, so the proxy never keeps the receiver alive.
 * Result arguments are cast to ReviewResult. Review payloads are decoded from a NativeParcel built
 * over the buffer and then handed on as OrganizationReview objects.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ReviewCallbackProxy {
    /**
     * Every method reads this reference once into a local before the null check, so the callback
     * cannot be cleared between the check and the call.
     */
    private WeakReference<ReviewCallback> callbackRef;

    public ReviewCallbackProxy(WeakReference<ReviewCallback> callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Callback2
    public void onError(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onError((ReviewResult)resultObj);
        }
    }
    @Callback2
    public void onHandled(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onHandled((ReviewResult)resultObj);
        }
    }

    @Callback2
    public void onWillBeHandled(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onWillBeHandled((ReviewResult)resultObj);
        }
    }

    @Callback2
    public void onAlreadyReviewed(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onAlreadyReviewed((ReviewResult)resultObj);
        }
    }

    @Callback2
    public void onReviewObtained(ByteBuffer parcelBytes, Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            ReviewResult result = (ReviewResult)resultObj;
            // A null buffer is passed on as a null review while the result is still delivered, so
            // the receiver learns the outcome even without review data.
            if (parcelBytes != null) {
                NativeParcel parcel = new NativeParcel(parcelBytes);
                callback.onReviewObtained(parcel.readParcelable(OrganizationReview.CREATOR), result);
            } else {
                callback.onReviewObtained(null, result);
            }
        }
    }

    @Callback2
    public void onReviewsObtained(ByteBuffer parcelBytes, int partsCount, int position, Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            ReviewResult result = (ReviewResult)resultObj;
            NativeParcel parcel = new NativeParcel(parcelBytes);
            // Decoded with the same CREATOR as the single-review path; partsCount and position are
            // forwarded unchanged alongside the list.
            ArrayList<OrganizationReview> reviews = parcel.readParcelableList(OrganizationReview.CREATOR);
            callback.onReviewsObtained(reviews, partsCount, position, result);
        }
    }

    @Callback2
    public void onEmptyReviewList(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            ReviewResult result = (ReviewResult)resultObj;
            callback.onEmptyReviewList(result);
        }
    }
    @Callback2
    public void onInvalidToken(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            ReviewResult result = (ReviewResult)resultObj;
            callback.onInvalidToken(result);
        }
    }
    @Callback2
    public void onBlockedAccount(Object resultObj) {
        ReviewCallback callback = callbackRef.get();
        if (callback != null) {
            ReviewResult result = (ReviewResult)resultObj;
            callback.onBlockedAccount(result);
        }
    }
}
