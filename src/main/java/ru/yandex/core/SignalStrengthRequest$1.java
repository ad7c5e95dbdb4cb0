/*
 * Task posted by SignalStrengthRequest.start: unless the request was cancelled first, it reports
 * the last stored strength as valid, or 99 flagged invalid when none is known.
 */
package ru.yandex.core;

class SignalStrengthRequest$1 implements Runnable {
	final SignalStrengthRequest request;
	
    SignalStrengthRequest$1(SignalStrengthRequest paramSignalStrengthRequest) {
        this.request = paramSignalStrengthRequest;
    }

    @Override
    public void run() {
        if (this.request.cancelled)
            return;
        if (SignalStrengthRequest.lastSignalStrengthKnown) {
            SignalStrengthRequest.signal(this.request.nativeHandle, true, SignalStrengthRequest.lastSignalStrength);
        } else {
            SignalStrengthRequest.signal(this.request.nativeHandle, false, 99);
        }
    }
}
