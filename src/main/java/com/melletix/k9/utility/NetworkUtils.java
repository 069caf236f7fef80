/*
 * Gathers stateless helpers that screens call around network work: connectivity checks and error
 * text, the verification SMS text, and file handling for images, picked content and downloads.
 * None of them keeps state between calls. downloadFile routes its URL through ApiConstants.url, so
 * the server setting also applies to downloads, and the SMS text depends on Hasher's digest.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melletix.k9.utility.crypto.Hasher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetworkUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only names the window whose soft keyboard is closed, and flag 0 asks for no
        // special handling.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means no active network and counts as offline. A network that exists but
        // is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * NoConnectionError and TimeoutError carry no server response, so they are tested first. A
     * reply with an error status such as 500 gives "Server error (500)". In all other cases the
     * raw message is returned, and it may be null.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof NoConnectionError)
            return "No internet connection";
        if (error instanceof TimeoutError)
            return "Connection timed out";
        if (error.networkResponse != null)
            return "Server error (" + error.networkResponse.statusCode + ")";
        return error.getMessage();
    }

    /**
     * The text the user sends by SMS to prove the number. The same number always gives the same
     * text, which the SMS server reports back as "D".
     */
    public static String buildSmsBody(Context context, String mobile) {
        // The package name and the number are joined, hashed to 64 hex chars, cut to the first 8
        // and upper-cased, so the result is "VERIFY " plus 8 chars from 0-9 and A-F. Locale.US
        // makes the upper-casing the same on every device.
        return "VERIFY " + Hasher.hash(context.getPackageName() + mobile).substring(0, 8).toUpperCase(Locale.US);
    }

    /**
     * Formats a time given as milliseconds text. Text that is not a number is returned as it is.
     */
    public static String formatDate(String millis) {
        try {
            // SimpleDateFormat keeps internal state while it formats, so a new one is made on each
            // call instead of sharing one across threads. Surrounding spaces are trimmed first. A
            // null argument throws NullPointerException from trim and is not returned.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * Writes a scaled-down JPEG copy (longest side at most 1280 px) into DataRadio_Send and returns
     * its path, or the given path when the image cannot be read or written.
     */
    public static String compressImage(Context context, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For a 4000x3000 image, 4000/2 =
        // 2000 is still too big, while 4000/4 = 1000 fits, so the sample size is 4. For an
        // unreadable file the loop ends at once, and the second decode then returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null)
            return imagePath;
        File folder = new File(Environment.getExternalStorageDirectory(), "DataRadio_Send");
        // The result of mkdirs is ignored. If the folder cannot be made, opening the stream
        // throws, and the original path is returned.
        folder.mkdirs();
        // The millisecond time in the name gives calls made at least a millisecond apart their own
        // files.
        File file = new File(folder, "img" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        }
    }

    /**
     * File path of a picked file or media item, or null when the provider does not tell one.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:rest". For media documents, type is image, audio or
            // video and rest is the row id. An id with no colon leaves one entry, and split[1]
            // then throws ArrayIndexOutOfBoundsException.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any type other than image or audio is looked up among the videos.
                uri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.MediaColumns._ID + "=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        // Other content URIs are queried directly, with no selection, for their DATA column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null)
            return null;
        try {
            // An empty result gives null, and the finally closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The radio message URL that the last push left in the preferences.
     */
    public static String getRadioMessageUrl(Context context) {
        return AppPrefs.getPreferences(context).getString("radio_msg_url", "");
    }

    /**
     * Downloads the URL (following the server setting) into folderPath/fileName. True when the
     * server answered 200 and the whole file was written.
     */
    public static boolean downloadFile(String fileUrl, String fileName, String folderPath) {
        try {
            // MalformedURLException is an IOException, so a bad URL also ends in the catch and
            // gives false.
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstants.url(fileUrl)).openConnection();
            try {
                // Any status other than 200 gives false before anything is written to disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                File folder = new File(folderPath);
                folder.mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks until the end of the stream. A read or write error
                    // partway through leaves a partial file behind and gives false.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                return true;
            } finally {
                // This also runs after the early return, so the connection is always released.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Addresses of a comma or semicolon separated list; "Name <a@b>" gives "a@b".
     */
    public static ArrayList<String> parseAddressList(String addressList) {
        ArrayList<String> addresses = new ArrayList<>();
        // Example: "Team <a@b>; c@d" splits into "Team <a@b>" and " c@d", which gives [a@b, c@d].
        // A comma inside a display name splits that entry as well.
        for (String part : addressList.split("[,;]")) {
            String address = part.trim();
            // lastIndexOf takes the last '<', so a name that itself contains '<' still yields the
            // address.
            int open = address.lastIndexOf('<');
            if (open >= 0 && address.endsWith(">"))
                address = address.substring(open + 1, address.length() - 1).trim();
            // Blank parts, from ",," or from an empty input, are dropped.
            if (!address.isEmpty())
                addresses.add(address);
        }
        return addresses;
    }

    public static String join(List<String> items) {
        // An empty list gives empty text.
        return TextUtils.join(", ", items);
    }
}
