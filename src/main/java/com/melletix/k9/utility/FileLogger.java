/*
 * Appends one tab-separated line per log call to a per-day text file in a folder on external
 * storage, and mirrors the same call to the Android log. A single instance, created on first use,
 * prepares the folder and file when it is built and again before every write. Every I/O failure is
 * printed and swallowed, so logging never throws to callers.
 */
package com.melletix.k9.utility;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    final boolean enabled = true;

    public static final String DATA_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "DataMail";

    private static FileLogger instance = null;

    /**
     * Replaced on every prepareLogFile call, so it names the file for the day of the most recent
     * write.
     */
    public File logFile = null;
    /**
     * Set at the end of prepareLogFile; if preparation throws earlier it stays null, and writing
     * it in writeEntry then fails inside the general catch.
     */
    private String lineSeparator = null;
    private char fieldSeparator = '\t';

    /**
     * No pattern is given, so timestamps use the default locale's short date and time style.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat();

    private FileLogger() {
        prepareLogFile();
    }

    public static FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    private void writeEntry(String logLevel, String tag, String value) {
        BufferedWriter writer = null;
        try {
            // Preparing again on each entry sends a write made after midnight into the new day's
            // file; the stream is opened in append mode and closed in the finally block.
            prepareLogFile();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    logFile, true)));

            writer.write(dateFormat.format(new Date()));
            writer.write(fieldSeparator);
            writer.write(logLevel);
            writer.write(fieldSeparator);
            // Concatenating with an empty string writes a null tag or value as the text "null"
            // instead of throwing.
            writer.write("" + tag);
            writer.write(fieldSeparator);
            writer.write("" + value);
            writer.write(lineSeparator);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareLogFile() {
        try {
            File logFolder = new File(DATA_DIR);

            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }

            logFile = new File(logFolder, buildLogFileName());

            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            lineSeparator = System.getProperty("line.separator");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the day of month without a leading zero, the default locale's short month name and the
     * year with hyphens, then adds ".txt"; day 5 gives a name starting "5-".
     */
    private static String buildLogFileName() {
        Calendar cal = Calendar.getInstance();

        String fileName = cal.get(Calendar.DATE) + "-"
                + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + "-"
                + cal.get(Calendar.YEAR) + ".txt";

        return fileName;
    }

    public void info(String tag, String value) {

        writeEntry("I : ", tag, value);

        android.util.Log.i("" + tag, "" + value);
    }

    public void error(String tag, String value) {

        writeEntry("E : ", tag, value);

        android.util.Log.e("" + tag, "" + value);
    }

    public void debug(String tag, String value) {

        writeEntry("D : ", tag, value);

        android.util.Log.d("" + tag, "" + value);
    }
}
