/*
 * Runs one-off server calls in the background, choosing the call from the intent action in
 * onHandleWork. The calls cover push token registration and unregistration, OTP failure reports,
 * alias lookup, notification settings and a group join. Most calls read the saved user model for
 * identity and sign the request with a Hasher digest of the concatenated request fields. Replies
 * are handled only in the Volley listeners, which save results back through AppPrefs and otherwise
 * just log. Exceptions are printed and swallowed, so a failed call leaves stored state unchanged.
 */
package com.melletix.k9.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.ralvalor.text.Base64Encoder;
import com.melletix.k9.utility.ApiConstants;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.http.ApiClient;
import com.melletix.k9.utility.pojo.NotificationSettingPojo;
import com.melletix.k9.utility.pojo.TuneChannelPojo;
import com.melletix.k9.utility.crypto.Hasher;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each caller hands work to this service through enqueue; the work is dispatched by action string.
 */
public class CallApiService extends JobIntentService {
    private static final String TAG = "CallApiService";
    /**
     * Values passed to registerToken; only registerType is checked, so any other string sends an
     * unregister request.
     */
    private final String unregisterType = "unregister";
    private final String registerType = "register";

    public CallApiService() {
    }


    /**
     * All work for this service shares job id 25, and JobIntentService needs one id per service
     * class.
     */
    public static void enqueue(Context context, Intent serviceIntent) {
        enqueueWork(context, CallApiService.class, 25, serviceIntent);
    }


    /**
     * Sends the current Firebase token for the first configured account only; with no token or no
     * accounts, nothing is sent.
     */
    private void registerToken(final String type) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            List<Account> accountList = Preferences.getPreferences(getApplicationContext()).getAccounts();
            if (accountList.size() > 0) {
                Account account = accountList.get(0);
                try {
                    Map postParams = new HashMap();
                    String[] split = account.getEmail().split("@");
                    String mn = "";
                    if (split.length > 0) {
                        mn = split[0];
                    }
                    // The two payloads differ only in the fifth field, "1" for register and "0"
                    // for unregister. Both are pipe-joined and Base64-encoded into the single "p"
                    // parameter.
                    if (type.equalsIgnoreCase(registerType)) {
                        String pData = token + "|" + "Android" + "|" + account.getEmail() + "|" +
                                mn + "|" + "1" + "|" + "4" + "|" + AppPrefs.getOrCreateImei(getApplicationContext()) + "|" + getPackageName() + "|" + "1.0";
                        postParams.put("p", Base64Encoder.encode(pData));
                    } else {
                        String pData = token + "|" + "Android" + "|" + account.getEmail() + "|" +
                                mn + "|" + "0" + "|" + "4" + "|" + AppPrefs.getOrCreateImei(getApplicationContext()) + "|" + getPackageName() + "|" + "1.0";
                        postParams.put("p", Base64Encoder.encode(pData));
                    }
                    ApiClient.post("https://service.example/webapi/push/pn.jsp", postParams, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.d(TAG, "onResponse: Suffix" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                // Codes "100" and "107" both count as success; any other code is
                                // only logged.
                                if (jsonObject.optString("code", "").trim().equals("100")) {
                                    Log.d(TAG, "registerUnRegisterToken : " + type + " success");
                                } else if (jsonObject.optString("code", "").trim().equals("107")) {
                                    Log.d(TAG, "registerUnRegisterToken : " + type + " success");
                                } else {
                                    Log.d(TAG, "registerUnRegisterToken : " + type + " ERROR " + jsonObject.optString("code", ""));
                                }
                                // The "s" value is stored as the read-receipt suffix whatever the
                                // code was. It is only stored if a user model is already saved.
                                if (jsonObject.has("s")) {
                                    String suffix = jsonObject.optString("s", "");
                                    UserModel userModel = AppPrefs.getUserModel(getApplicationContext());
                                    if (userModel != null) {
                                        userModel.setReadRcptSuffix(suffix);
                                        AppPrefs.saveUserModel(getApplicationContext(), userModel);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.d(TAG, "unRegisterFCMToken : " + type + "->" + NetworkUtils.getErrorMessage(volleyError));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reports a failed OTP for the "mobile" extra of the intent. An intent without that extra
     * sends a null number.
     */
    private void reportOtpFailure(Intent intent) {
        String serviceUrl = "https://service.example/" + ApiConstants.SERVICE_PATH;
        String mobile = intent.getStringExtra("mobile");
        String domainName = AppPrefs.getDomain(this);
        String flag = "sendmail";
        int appVersion = 6;
        String appName = "com.xgenplus.pata";
        // The digest covers "sendmail" + the runtime package name + 6 + mobile + domain. The
        // body's "appnm" field sends the fixed appName instead of the package name.
        String key = Hasher.hash(flag + getPackageName() + appVersion + mobile + domainName);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flag", flag);
            jsonObject.put("appnm", appName);
            jsonObject.put("appver", appVersion);
            jsonObject.put("mn", mobile);
            jsonObject.put("dn", domainName);
            jsonObject.put("key", key);
            ApiClient.post(serviceUrl, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonResonse) {
                    // A null response and a false or missing "status" are both logged as failure;
                    // optBoolean gives false when the key is absent.
                    if (jsonResonse != null) {
                        boolean status = jsonResonse.optBoolean("status");
                        if (status) {
                            Log.d(TAG, "onResponse: failedOtp report sent SUCCESS");
                        } else {
                            Log.d(TAG, "onResponse: failedOtp report sent FAILURE");
                        }
                    } else {
                        Log.d(TAG, "onResponse: failedOtp report sent FAILURE");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "onErrorResponse: " + NetworkUtils.getErrorMessage(error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fetches the user's mail aliases and alias domains and stores them on the saved user model.
     * Nothing happens without a saved model.
     */
    private void fetchUserAliases() {
        final UserModel userModel = AppPrefs.getUserModel(getApplicationContext());
        if (userModel != null) {
            String flag = "getAlias";
            String eid = userModel.getEmailId();
            String source = "mo";
            // The digest input is "getAlias" + email + "mo", matching the eid and source fields
            // sent.
            String key = Hasher.hash(flag + eid + source);
            String serviceUrl = "https://service.example/" + ApiConstants.SERVICE_PATH;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eid", eid);
                jsonObject.put("source", source);
                jsonObject.put("flag", flag);
                jsonObject.put("key", key);
                ApiClient.post(serviceUrl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonResponse) {
                        try {
                            // A missing "aliasList" yields "", which JSONArray cannot parse. The
                            // outer catch then ends handling with nothing saved.
                            if (jsonResponse.optBoolean("status")) {

                                String aliasList = jsonResponse.optString("aliasList");
                                if (aliasList != null) {
                                    String aliasEmails = "";
                                    JSONArray jsonArray = new JSONArray(aliasList);
                                    if (jsonArray.length() > 0) {
                                        // Builds a comma-joined list with no separator after the
                                        // last index, so aliases a, b and c give "a,b,c".
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.optJSONObject(i);
                                            if (object != null) {
                                                String email = object.optString("aliasEmail");
                                                if (i == jsonArray.length() - 1) {
                                                    aliasEmails += email;
                                                } else {
                                                    aliasEmails += email + ",";
                                                }
                                                // An alias marked "1" becomes the auto-downgrading
                                                // address; if several are marked, the last one in
                                                // array order wins.
                                                if (object.has("defaultalias")) {
                                                    String defaultAlias = object.getString("defaultalias");
                                                    if (defaultAlias.trim().equals("1")) {
                                                        userModel.setAutoDowngradingEmail(email);

                                                    }
                                                }
                                            }
                                        }
                                        // A comma-separated domain string is stored as a JSON
                                        // array string, so "x.com,y.com" becomes
                                        // ["x.com","y.com"]. An empty or missing value leaves the
                                        // stored domain aliases as they were.
                                        String aliasDomainList = jsonResponse.optString("aliasDomainList");
                                        if (aliasDomainList != null && aliasDomainList.length() > 0) {
                                            String[] domainList = aliasDomainList.split(",");
                                            try {
                                                JSONArray jsonArray1 = new JSONArray();
                                                for (String domain: domainList) {
                                                    jsonArray1.put(domain);
                                                }
                                                userModel.setDomainAliases(jsonArray1.toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Saving happens only inside the non-empty branch, so an
                                        // empty alias array leaves the stored model untouched.
                                        userModel.setEmailAliases(aliasEmails);
                                        AppPrefs.saveUserModel(getApplicationContext(), userModel);

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "getUserAlises : " + NetworkUtils.getErrorMessage(error));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Fetches per-type notification switches and stores them, replacing the saved settings as a
     * whole. Nothing happens without a saved user model.
     */
    private void fetchNotificationSettings() {
        UserModel userModel = AppPrefs.getUserModel(getApplicationContext());
        if (userModel != null) {
            String mailId = userModel.getEmailId();
            String flag = "pns";
            String key = Hasher.hash(flag + mailId);
            String serviceUrl = "https://service.example/" + ApiConstants.SERVICE_PATH;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("flag", flag);
                jsonObject.put("source", "mo");
                jsonObject.put("eid", mailId);
                jsonObject.put("key", key);
                jsonObject.put("encr", true);
                ApiClient.post(serviceUrl, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            NotificationSettingPojo pojo = new NotificationSettingPojo();
                            // Each setting is on only when its numbered key equals 1; optInt gives
                            // 0 for a missing key. So {"1":1,"4":0} turns on new-mail and turns
                            // off data radio, and the missing keys turn off the rest.
                            pojo.setDataRadio(response.optInt("4") == 1);
                            pojo.setEmailRead(response.optInt("2") == 1);
                            pojo.setPassword(response.optInt("5") == 1);
                            pojo.setNewMail(response.optInt("1") == 1);
                            pojo.setMailDelivery(response.optInt("3") == 1);
                            AppPrefs.saveNotificationSetting(getApplicationContext(), pojo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "getNotificationSettings : " + NetworkUtils.getErrorMessage(error));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the server to add the user to the fixed "PATA" group, using the user's email as the
     * ugrp value. The outcome is only logged.
     */
    private void joinGroup() {
        final UserModel userModel = AppPrefs.getUserModel(getApplicationContext());
        try {
            String serviceUrl = "https://service.example/" + ApiConstants.SERVICE_PATH;
            String flag = "addUsersInGrp";
            String mn = userModel.getMobileNumber();
            String eid = userModel.getEmailId();
            String key = "PATA";
            String groupName = key;
            String ugrp = eid;
            // The digest input is "addUsersInGrp" + email + mobile + "PATA" + email, in that
            // order.
            String secureKey = Hasher.hash(flag + eid + mn + key + ugrp);
            JSONObject object = new JSONObject();
            object.put("flag", flag);
            object.put("eid", eid);
            object.put("mn", mn);
            object.put("grpnm", groupName);
            object.put("ugrp", ugrp);
            object.put("key", secureKey);
            object.put("source", "mo");
            ApiClient.post(serviceUrl, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The JSON reply is re-parsed with Gson only to read its message. An empty
                    // message is logged as " error occured".
                    TuneChannelPojo eventPojo = new Gson().fromJson(response.toString(), TuneChannelPojo.class);
                    if (eventPojo != null) {
                        Log.d(TAG, "adduserInGrp : " + (TextUtils.isEmpty(eventPojo.getMessage()) ? " error occured" : eventPojo.getMessage()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "adduserInGrp : " + NetworkUtils.getErrorMessage(error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Intents with a null or empty action are ignored, as are actions not listed below.
        // "GETVERSION" is accepted but does nothing.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "GETVERSION":
                    break;

                case "REGISTER_TOKEN":
                    registerToken(registerType);

                    break;
                case "NOTIFICATION_SETTING":
                    fetchNotificationSettings();
                    break;

                case "GROUPJOIN":
                    joinGroup();
                    break;

                case "USER_ALISES":
                    fetchUserAliases();
                    break;

                case "UN_REGISTER_TOKEN":
                    registerToken(unregisterType);
                    break;
                case "OTP_FAILED_REPORT":
                    reportOtpFailure(intent);
                    break;
            }
        }
    }
}
