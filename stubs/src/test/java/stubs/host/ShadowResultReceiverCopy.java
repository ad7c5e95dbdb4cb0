package stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the host: Robolectric's ResultReceiver hands a result to the receiver it is called
 * on, so a copy read back from a Parcel (whose own onReceiveResult is empty) drops it, while
 * Android sends it on through the copy's binder to the original. The account SDK copies its
 * identifiers receiver this way ({@code AuthUtils.copyResultReceiver}). Here send runs Android's own code.
 */
@Implements(ResultReceiver.class)
public class ShadowResultReceiverCopy extends ShadowResultReceiver {
    @RealObject
    private ResultReceiver real;

    @Implementation
    @Override
    protected void send(int resultCode, Bundle resultData) {
        reflector(ResultReceiverReflector.class, real).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface ResultReceiverReflector {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
