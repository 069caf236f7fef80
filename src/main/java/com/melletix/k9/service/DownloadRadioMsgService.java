/*
 * Runs as a dispatcher job that downloads a radio voice message (.wav) from the stored URL into
 * external storage. On success it saves the message to the group database and starts the audio
 * playback service. On failure it shows an info notification. The download runs on an AsyncTask,
 * so onStartJob returns at once and the job is ended later through jobFinished, using the
 * parameters kept in a field.
 */
package com.melletix.k9.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.radio.service.ServiceAudioPlay;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

public class DownloadRadioMsgService extends JobService {

    /**
     * Kept so jobFinished can be called from onPostExecute, after onStartJob has returned.
     */
    private JobParameters jobParameters;

    private void downloadRadioMessage() {
        final UserModel userModel = AppPrefs.getUserModel(getApplicationContext());
        final String urlString = NetworkUtils.getRadioMessageUrl(getApplicationContext()).trim();
        // Only http(s) URLs ending in ".wav" are downloaded. Otherwise the job ends at once.
        if ((urlString.startsWith("http://") || urlString.startsWith("https://")) && urlString.endsWith(".wav")) {
            final String filename = urlString.substring(urlString.lastIndexOf('/') + 1);
            final String rootPath = Environment.getExternalStorageDirectory().toString();

            new AsyncTask<Void, Void, Void>() {
                // Set on the background thread and read in onPostExecute, which AsyncTask runs
                // after doInBackground finishes.
                boolean isDownload = false;

                @Override
                protected Void doInBackground(Void... voids) {
                    isDownload = NetworkUtils.downloadFile(urlString, filename, rootPath + "/DataRadio_Received");
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    if (isDownload) {
                        // Must match the folder passed to downloadFile above, or the stored path
                        // will not point at the file.
                        String localPath = rootPath + "/DataRadio_Received/" + filename;
                        // The saved record uses no reply type, an empty reply address and the
                        // group "DATAMAIL", timestamped with the current epoch milliseconds as a
                        // string.
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.setReplyType("no");
                        channelInfo.setReplyEmailId("");
                        channelInfo.setSubject(getString(R.string.txt_msg_voicemessage));
                        channelInfo.setMessage("");
                        channelInfo.setFilePath(localPath);
                        channelInfo.setFileUrl(urlString);
                        channelInfo.setGroupName("DATAMAIL");
                        channelInfo.setEmailId(userModel.getEmailId());
                        channelInfo.setTime("" + System.currentTimeMillis());
                        GroupDatabase.getInstance(getApplicationContext()).addReceivedMessage(channelInfo);
                        try {
                            Intent intent = new Intent(getApplicationContext(), ServiceAudioPlay.class);
                            intent.setAction("com.patammail.customnotification.action.startforeground");
                            ShowMsgPojo pojo = new ShowMsgPojo();
                            pojo.setSubject(channelInfo.getSubject());
                            // The saved message is always empty here, so the notification text
                            // falls back to the voice-message string.
                            pojo.setMessage(!TextUtils.isEmpty(channelInfo.getMessage()) ? channelInfo.getMessage() : getString(R.string.txt_msg_voicemessage));
                            pojo.setReplyType(channelInfo.getReplyType());
                            pojo.setEmailId(channelInfo.getReplyEmailId());
                            pojo.setId(channelInfo.getId() + "");
                            pojo.setGroupName(channelInfo.getGroupName());
                            pojo.setTime(channelInfo.getTime());
                            pojo.setListType("listtypereceiver");
                            pojo.setFilePath(channelInfo.getFilePath());
                            intent.putExtra("data", pojo);
                            startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String groupName = getApplication().getString(R.string.datamail_radio);
                        NotificationHelper.showTextNotification(getApplicationContext(), groupName, "Received audio message but unable to download.", "pataradio", NotificationHelper.NotificationType.TYPE_INFO);
                    }
                    // Both outcomes end the job with no reschedule request, so a failed download
                    // is not retried by the dispatcher.
                    jobFinished(jobParameters, false);
                }

            }.execute();
        } else {
            jobFinished(jobParameters, false);
        }

    }

    /**
     * Cancels the "download-radio-msg" job using FirebaseJobDispatcher.
     */
    public static void schedule(Context context) {
        // Any exception from building the dispatcher or cancelling is printed and ignored.
        try {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            dispatcher.cancel("download-radio-msg");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        this.jobParameters = job;
        downloadRadioMessage();
        // Returning true tells the dispatcher that work continues after this call; the job stays
        // open until jobFinished runs.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means a job stopped early is not rescheduled.
        return false;
    }
}
