/*
 * Shows one stored channel message passed in the "data" extra and offers delete, reply and share.
 * onCreate reads the message and an optional list position. displayMessage then fills the subject
 * and text with bold labels, shows the reply button only for reply type "ALL", and renders an
 * attached non-".wav" file as an image in the WebView. Delete asks for confirmation, removes the
 * row from the received or sent store according to listType, and returns RESULT_OK with the
 * position; back and up return RESULT_CANCELED.
 */
package com.melletix.k9.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.xgenplus.pata.R;

import java.io.File;

public class ActivityShowMessage extends K9Activity {

    private ShowMsgPojo message;
    private Activity activity;
    /**
     * -1 means no position. It stays -1 only when the intent has no extras, since getInt on extras
     * without "pos" yields 0.
     */
    private int position = -1;

    private void displayMessage() {

        String subject = message.getSubject();

        Spannable subjectSpan = new SpannableString("Subject : " + subject);
        // Only the label is bold: the span runs from 0 to 10, the length of "Subject : ", and the
        // subject after it stays normal.
        subjectSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, "Subject : ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSubject.setText(subjectSpan);

        String text = message.getMessage();
        Spannable messageSpan = new SpannableString("Message : " + text);
        messageSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, "Message : ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textMessage.setText(messageSpan);

        // The comparison ignores case; any other or empty reply type leaves the button as the
        // layout set it.
        if (!TextUtils.isEmpty(message.getReplyType()) && message.getReplyType().equalsIgnoreCase("ALL")) {
            imgbtnReply.setVisibility(View.VISIBLE);
        }

        final String url = message.getFilePath();

        // Three cases for the path. A non-empty path with no file on disk hides the WebView and
        // shows a toast. An existing file not ending in ".wav" is shown as an image. An empty path
        // or a ".wav" file leaves the WebView untouched. Existence is tested on the untrimmed
        // path, while the ".wav" test trims it.
        if (!TextUtils.isEmpty(url) && !new File(url).exists()) {
            ToastUtils.showToast(activity, "Received media content not exist on storage");
            webView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(url) && new File(url).exists() && !url.trim().endsWith(".wav")) {

            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setAllowFileAccess(true);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            // Wide viewport with overview mode scales a large image to the view's width, and zoom
            // stays available by gesture with the on-screen controls hidden.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            String summary = "<html><body> <img src=\"file://" + url + "\"></body></html>";
            webView.loadDataWithBaseURL("", summary, "text/html", "utf-8", "");
        }

    }

    private void shareMessage() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if (!TextUtils.isEmpty(message.getFilePath())) {

            // The FileProvider authority given here must match the provider declared for the app,
            // or no content URI is produced.
            final Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.xgenplus.pata.provider", new File(message.getFilePath()));

            // a ".wav" file is a voice message; any other file is shown above as an image
            shareIntent.setType(message.getFilePath().trim().endsWith(".wav") ? "audio/*" : "image/*");

            // For a file, the subject extra carries the file path and no text extra is added.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message.getFilePath());

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this flag the receiving app could not read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {

            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, message.getSubject());
            shareIntent.putExtra(Intent.EXTRA_TEXT, message.getMessage());

        }

        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @BindView(R.id.text_subject)
    TextView textSubject;
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.imgbtnDelete)
    ImageButton imgbtnDelete;
    @BindView(R.id.imgbtnReply)
    ImageButton imgbtnReply;
    @BindView(R.id.imgbtnShare)
    ImageButton imgbtnShare;
    @BindView(R.id.progress)
    RelativeLayout progress;
    @OnClick({R.id.imgbtnDelete, R.id.imgbtnReply, R.id.imgbtnShare})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgbtnDelete:

                showDeleteDialog();

                break;
            case R.id.imgbtnReply: {

                // The reply screen reads the same "data" key, so the message reaches it under the
                // key it expects.
                startActivity(new Intent(activity, ActivityReplyRadioMsg.class).putExtra("data", message));

                break;
            }
            case R.id.imgbtnShare:

                shareMessage();

                break;
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.delete_cnf_message_allsendmsg));
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // "listtypereceiver" selects the received-message store. Any other list type
                // deletes from the sent store by the same id.
                if (message.getListType().equals("listtypereceiver")) {

                    GroupDatabase.getInstance(activity).deleteReceivedMessageById(message.getId());

                } else {
                    GroupDatabase.getInstance(activity).deleteSentMessageById(message.getId());
                }

                dialogInterface.dismiss();
                Bundle bundle = new Bundle();
                // pos is added only when position is not -1, so the result may carry an empty
                // bundle.
                if (position != -1) {
                    bundle.putInt("pos", position);
                }
                setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Log.d("TAG", "onActivityResult: success");
        } else {
            Log.d("TAG", "onActivityResult: ");
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        activity = this;

        if (getIntent() != null && getIntent().getExtras() != null) {
            message = getIntent().getExtras().getParcelable("data");
            position = getIntent().getExtras().getInt("pos");
        }

        // Without a message nothing is displayed, and the layout stays as inflated.
        if (message != null) {
            displayMessage();
        }
    }
}
