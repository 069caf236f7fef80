/*
 * Prints a mail message by composing an HTML page, loading it into an off-screen WebView and, once
 * loading finishes, passing the WebView's print adapter to the system print service on KitKat and
 * later. The page shows the logo, subject, sender, recipients and sent date, then the body. Extra
 * header rows follow only when the message reports them. Header text is HTML-escaped, while the
 * body text is appended as raw markup.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melletix.k9.helper.LocalizedFormatter;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mailstore.HeaderRow;
import com.melletix.k9.mailstore.MessageDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PrintUtils {

    /**
     * Starts with a horizontal rule, then writes one h5 line per header: the escaped label, three
     * non-breaking spaces, then the escaped value formatted by LocalizedFormatter. String.valueOf
     * turns a null label or value into "null".
     */
    private static String buildDetailsHtml(Context context,List<HeaderRow> headers) {
        String htmlBuilder = "";
        htmlBuilder += "<hr>";
        for (HeaderRow headerRow : headers){
            htmlBuilder += "<h5>" + escapeHtml(String.valueOf(headerRow.label)) + "&nbsp;&nbsp;&nbsp;"
                    + escapeHtml(String.valueOf(LocalizedFormatter.format(context, headerRow.value))) + "</h5><br/>";
        }
        return htmlBuilder;
    }


    /**
     * Renders each address as "Name <address>" when it has a display name and as the bare address
     * otherwise, then joins them with NetworkUtils.join. Callers escape the result, so the angle
     * brackets print as text.
     */
    private static String formatAddresses(Address[] addresses) {
        List<String> nicknames = new ArrayList<String>();

        for (Address address : addresses) {
            String personal = address.getPersonal();

            if (!TextUtils.isEmpty(personal)) {
                nicknames.add(personal + " <" + address.getAddress() + ">");
            } else {
                nicknames.add(address.getAddress());
            }
        }

        return NetworkUtils.join(nicknames);
    }

    // Escapes text for use inside HTML; null is passed through unchanged
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Loading is asynchronous, so printing starts only in onPageFinished; below KitKat the page
     * loads but no print job is created. The print job is named from the subject plus " Document".
     */
    public static void printMessage(final Context context, final MessageDetails messageDetails) {

        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("PrintUtils", "page finished loading " + url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                    PrintDocumentAdapter printAdapter =  webView.createPrintDocumentAdapter();
                    printManager.print(messageDetails.message.getSubject() + " Document", printAdapter,new PrintAttributes.Builder().build());
                }
            }
        });
        String webViewHtml = "";
        String docHtml = "<html><body>";

        webViewHtml +=  "<img src=\"logo.png\">";
        webViewHtml += "<hr>";

        webViewHtml +=  "<h3>" + escapeHtml(messageDetails.message.getSubject()) +"</h3>";
        webViewHtml += "<hr>";
        webViewHtml += "<h4>" + escapeHtml(formatAddresses(messageDetails.message.getFrom())) +"</h4>";
        webViewHtml += "<h5>To :" + escapeHtml(formatAddresses(messageDetails.message.getRecipients(Message.RecipientType.TO))) +"</h5>";
        // The pattern gives a four-digit year, the default locale's short month name, a two-digit
        // day and 24-hour time.
        webViewHtml += "<h6>Date :" +  new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss").format(messageDetails.message.getSentDate()) +"</h6>";
        webViewHtml += "<br/>";
        webViewHtml += "<br/>";
        webViewHtml += messageDetails.text;

        docHtml += webViewHtml;
        // Extra header rows go after the body and only when the message says it has them.
        if(messageDetails.message.hasExtraHeaders()){
            docHtml += buildDetailsHtml(context,messageDetails.extraHeaders);
        }
        docHtml += "</body></html>";

        // The asset base URL lets the relative "logo.png" resolve to the app's bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", docHtml, "text/HTML", "UTF-8", null);

    }
}
