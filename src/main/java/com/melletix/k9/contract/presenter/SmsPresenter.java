/*
 * Contract for verifying a number and checking the status of its SMS.
 */
package com.melletix.k9.contract.presenter;

public interface SmsPresenter {
    void verifyNumber(String number, String domain);
    void checkSmsStatus(String mobile, String smsHash, String count);
}
