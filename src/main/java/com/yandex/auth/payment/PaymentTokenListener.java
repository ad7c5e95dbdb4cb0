package com.yandex.auth.payment;

/**
 * Implemented by the activity or the target fragment that asks for a payment token; it gets the
 * token, or learns that the user cancelled the password dialog.
 */
public interface PaymentTokenListener {
    void paymentTokenAcquired(String token);

    /**
     * This is called instead of paymentTokenAcquired when the user dismisses the password dialog.
     */
    void paymentTokenCancelled();
}
