/*
 * Contract for requesting an OTP for a mobile number in a mail domain.
 */
package com.melletix.k9.contract.presenter;

public interface OtpPresenter {
    void sendOtp(String mobile, String domain);
}
