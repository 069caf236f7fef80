/*
 * Groups static helpers for the radio feature: a multipart upload of a message or file, a popup
 * menu that opens the radio screens, email-domain and script-language checks, and building a reply
 * address list. The popup helper keeps its window in one static field that the click handlers read
 * when pressed. postMessage does blocking network I/O on the calling thread and returns either the
 * server text or an error string instead of throwing. The remaining checks depend only on their
 * arguments, and buildAddressList relies on NetworkUtils to split the recipient text.
 */
package com.melletix.k9.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvalor.text.Base64Encoder;
import com.melletix.k9.radio.ActivityAllChannels;
import com.melletix.k9.radio.ActivityAllMessages;
import com.melletix.k9.radio.ActivityCreateChannel;
import com.melletix.k9.radio.ActivitySendRadioMessage;
import com.melletix.k9.radio.ActivityTuneChannel;
import com.melletix.k9.utility.crypto.Hasher;
import com.xgenplus.pata.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RadioUtils {

    /**
     * Reassigned on every showPopupMenu call; each click handler dismisses whatever window this
     * field holds at the moment of the click.
     */
    private static PopupWindow popupWindow;

    // Returns the value at the first position whose flag is "1", or "" when that position has no
    // value; both lists are comma-separated.
    public static String pickValueByFlag(String flag, String value){
        // Example: flag "0,1,1" with value "a,b,c" returns "b". Flag entries are not trimmed, so "
        // 1" does not count. A "1" whose index is past the last value is skipped, and since every
        // later index is past it too, the result is "".
        String returnValue = "";
        if(!TextUtils.isEmpty(flag) && !TextUtils.isEmpty(value)) {
            String[] values = value.split(",");

            if (flag != null && flag.trim().length()>0) {
                String flags[] = flag.split(",");
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i].equalsIgnoreCase("1") && i < values.length) {
                        returnValue = values[i];
                        break;
                    }
                }
            }
        }
        return returnValue;
    }

    // Sends either the file (when the message is blank) or the text message; the key is derived from the sent fields.
    public static String postMessage(String fileName, String subject, String message, String recipient, String emailId, String groupName) {
        // message must be non-null, and when it is blank, fileName must name the file to upload.
        // The key is built from "bn", the email, the group, the subject, the message when present,
        // and "mo", which are the same constants sent in the flag and source fields. Subject and
        // message enter the key untrimmed, although the body sends them trimmed and encoded with
        // Base64Encoder.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(ApiConstants.url("https://radio.example/" + ApiConstants.RADIO_MESSAGE_PATH));

        String responseEntity;
        try {
            String hashKey;
            MultipartEntity multipartEntity = new MultipartEntity();
            if (message.trim().length() == 0){
                hashKey = Hasher.hash("bn"+emailId+groupName+subject+"mo");
                File file = new File(fileName);
                FileBody fileBodyHandler = new FileBody(file);
                multipartEntity.addPart("fname", fileBodyHandler);
            } else {
                hashKey = Hasher.hash("bn"+emailId+groupName+subject+message+"mo");
                StringBody plainTextBody = new StringBody(Base64Encoder.encode(message.trim()));
                multipartEntity.addPart("msg", plainTextBody);
            }

            multipartEntity.addPart("rt", new StringBody(recipient));
            multipartEntity.addPart("flag", new StringBody("bn"));
            multipartEntity.addPart("subject", new StringBody(Base64Encoder.encode(subject.trim())));
            multipartEntity.addPart("grpnm", new StringBody(Base64Encoder.encode(groupName.trim())));
            multipartEntity.addPart("eid", new StringBody(Base64Encoder.encode(emailId)));
            multipartEntity.addPart("source", new StringBody("mo"));
            multipartEntity.addPart("key", new StringBody(hashKey));

            postRequest.setEntity(multipartEntity);
            // execute blocks until the server replies, so this must run off the Android main
            // thread, where network calls throw.
            HttpResponse postResponse = httpClient.execute(postRequest);
            HttpEntity resEntity = postResponse.getEntity();

            int statusCode = postResponse.getStatusLine().getStatusCode();
            // Only status 200 returns the body. Any other status gives a message with the code,
            // and an IOException gives its toString, so callers receive text in every case and
            // must inspect it to tell success from failure.
            if (statusCode == HttpStatus.SC_OK) {
                responseEntity = EntityUtils.toString(resEntity);
            } else {
                responseEntity = "Error occurred! Http Status Code: "
                        + statusCode;
            }
        } catch (IOException e) {
            responseEntity = e.toString();
        }

        return responseEntity.trim();
    }

    public static ArrayList<String> getSupportedDomains(){
        // A new list is built on each call, so callers may modify it without affecting later
        // calls.
        ArrayList<String> domains = new ArrayList<>();
        domains.add("mail.example");
        domains.add("hi.mail.example");
        domains.add("gu.mail.example");
        domains.add("ur.mail.example");
        domains.add("pa.mail.example");
        domains.add("bn.mail.example");
        domains.add("te.mail.example");
        domains.add("ta.mail.example");

        return domains;
    }

    /**
     * Builds a new popup below view with six entries, and each handler dismisses the popup before
     * starting the next screen. The send and received entries finish the current activity only
     * when it is not already that screen. Create, tune and channel list always finish it when
     * finishAfter is true, and the video channel link never finishes it.
     */
    public static void showPopupMenu(final Activity activity,View view, final boolean finishAfter){

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.view_popup_dataradio, null);

        View sendMessage = popupView.findViewById(R.id.sendMessage);
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                activity.startActivity(new Intent(activity, ActivitySendRadioMessage.class));
                if(finishAfter && !(activity instanceof ActivitySendRadioMessage)) activity.finish();
            }
        });

        View receivedMessage = popupView.findViewById(R.id.receivedMessage);
        receivedMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                activity.startActivity(new Intent(activity, ActivityAllMessages.class));
                if(finishAfter && !(activity instanceof ActivityAllMessages)) activity.finish();
            }
        });

        View createChannel = popupView.findViewById(R.id.createChannel);
        createChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                activity.startActivity(new Intent(activity, ActivityCreateChannel.class));
                if(finishAfter) activity.finish();
            }
        });

        View tuneChannel = popupView.findViewById(R.id.tuneChannel);
        tuneChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                activity.startActivity(new Intent(activity, ActivityTuneChannel.class));
                if(finishAfter) activity.finish();
            }
        });

        View channels = popupView.findViewById(R.id.channels);
        channels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                activity.startActivity(new Intent(activity, ActivityAllChannels.class));
                if(finishAfter) activity.finish();
            }
        });

        View youtubeChannel = popupView.findViewById(R.id.youtubeChannel);
        youtubeChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/c/ExampleChannel"));
                activity.startActivity(intent);
            }
        });

        // A background drawable is set together with outside-touchable and focusable, so touches
        // outside the window and the back key dismiss it.
        popupWindow = new PopupWindow(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CCffffff")));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupView);

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setWindowLayoutMode(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            // Shown 20 px below the anchor's bottom edge and sized to its content.
            popupWindow.showAsDropDown(view, 0, 20);
            popupWindow.update();
        }
    }

    public static boolean isSupportedEmailDomain(String email){
        if(TextUtils.isEmpty(email))
            return false;

        ArrayList<String> domains = getSupportedDomains();
        String[] parts = email.split("@");
        if(parts.length < 2)
            return false;
        String domain = parts[1].toLowerCase(Locale.ROOT);

        if(domains.contains(domain))
            return true;

        return false;
    }

    /**
     * Returns a script code only when the whole text, 1 to 256 characters long, lies in one
     * Unicode block plus digits and the symbols + . _ % -. Spaces, mixed scripts and text over 256
     * characters all give -1. Blocks are tried in order, so digits alone, such as "123", match the
     * first pattern and return 0. English-only text and unmatched text both give -1.
     */
    public static int detectScriptLanguage(String text){

        if(TextUtils.isEmpty(text)) return -1;

        /** text contains only hindi **/
        Pattern hinPattern = Pattern.compile("[0-9\\u0900-\\u097F\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher hindiMatcher = hinPattern.matcher(text);

        if(hindiMatcher.matches()){
            return 0;
        }

        /** text contains only Gujarati **/
        Pattern gujaratiWordPattern = Pattern.compile("[0-9\\u0A81-\\u0AD0\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher gujaratiWordMatcher = gujaratiWordPattern.matcher(text);

        if(gujaratiWordMatcher.matches()){
            return 1;
        }

        /** text contains only Gurmukhi **/
        Pattern gurmukhiWordPattern = Pattern.compile("[0-9\\u0A00-\\u0A7F\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher gurumukhiWordMatcher = gurmukhiWordPattern.matcher(text);

        if(gurumukhiWordMatcher.matches()){
            return 2;
        }

        /** text contains only tamil **/
        Pattern tamilWordPattern = Pattern.compile("[0-9\\u0B80-\\u0BFF\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher tamilWordMatcher = tamilWordPattern.matcher(text);

        if(tamilWordMatcher.matches()){
            return 4;
        }

        /** text contains only telugu **/
        Pattern teluguWordPattern = Pattern.compile("[0-9\\u0C00-\\u0C7F\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher teluguWordMatcher = teluguWordPattern.matcher(text);

        if(teluguWordMatcher.matches()){
            return 5;
        }

        /** text contains only bengali **/
        Pattern bnPattern = Pattern.compile("[0-9\\u0980-\\u09FF\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher benglishMatcher = bnPattern.matcher(text);

        if(benglishMatcher.matches()){
            return 8;
        }

        /** text contains only marathi (same range as hindi, which matches first) **/
        Pattern marathiWordPattern = Pattern.compile("[0-9\\u0900-\\u097F\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher marathiWordMatcher = marathiWordPattern.matcher(text);

        if(marathiWordMatcher.matches()){
            return 10;
        }

        /** text contains only english; it has no script code **/
        Pattern englishLeterPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}");
        Matcher englishLetterMatcher = englishLeterPattern.matcher(text);

        if(englishLetterMatcher.matches()){
            return -1;
        }

        return -1;
    }

    /**
     * Puts from first, followed by the parsed recipients with every copy of from removed and
     * duplicates dropped; because of the HashSet, their order is not kept. If parseAddressList
     * yields a, b, a, me and from is me, the result is me followed by a and b in set order. A null
     * recipientList gives just [from], and an empty or null from gives an empty list whatever the
     * recipients. Matching is exact, so from written in another case stays in the list.
     */
    public static ArrayList buildAddressList(String recipientList, String from) {
        ArrayList addressList = new ArrayList();
        if(recipientList != null && !TextUtils.isEmpty(from)) {
            ArrayList<String> recipients = NetworkUtils.parseAddressList(recipientList);
            if(recipients.contains(from)) recipients.remove(from);

            HashSet set = new HashSet();
            set.addAll(recipients);
            set.remove(from);
            addressList.addAll(set);
            addressList.add(0, from);
        } else if(!TextUtils.isEmpty(from)) {
            addressList.add(from);
        }

        return addressList;
    }
}
