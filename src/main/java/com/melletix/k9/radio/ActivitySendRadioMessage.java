/*
 * Lets the user pick one of their channels and broadcast a text, a recorded or picked audio file,
 * or a camera or gallery picture to it. Three tab buttons switch which input layout is visible and
 * clear the pending paths of the other modes. Each send button checks the selected group and the
 * content, then showReplyDialog asks for a reply option before the matching send method passes the
 * data to the presenter. The presenter answers through onCreatedChannels, which fills the spinner,
 * and through onTextPosted, onAudioPosted and onPicturePosted, which on success store a
 * sent-message record in GroupDatabase and clear the form. Permission requests and picker or
 * camera results come back through numbered request codes that re-enter the method that asked for
 * them.
 */
package com.melletix.k9.radio;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.adapter.ChannelSpinnerAdapter;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.MediaGroupPresenter;
import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.PermissionUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.AllChannelsPojo;
import com.melletix.k9.utility.pojo.BroadcastResponsePojo;
import com.melletix.k9.utility.pojo.ChannelPojo;
import com.melletix.k9.utility.ToastUtils;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen for broadcasting a text, voice or picture message to a chosen channel. onTextPosted,
 * onAudioPosted and onPicturePosted handle the text, audio and image send results.
 */
public class ActivitySendRadioMessage extends K9Activity implements   ActionCallbacks.SearchListener {

    @BindView(R.id.mokhikDuration)
    TextView mokhikDuration;
    @BindView(R.id.buttonLikhein)
    ImageButton buttonLikhein;
    @BindView(R.id.likhein)
    TextView likhein;
    @BindView(R.id.buttonBolein)
    ImageButton buttonBolein;
    @BindView(R.id.bolein)
    TextView bolein;
    @BindView(R.id.selectFromCamera)
    ImageButton selectFromCamera;
    @BindView(R.id.selectFromGallery)
    ImageButton selectFromGallery;
    @BindView(R.id.reviewImage)
    Button reviewImage;
    @BindView(R.id.selectedImageView)
    ImageView selectedImageView;
    @BindView(R.id.chitraBhejeLayout)
    RelativeLayout chitraBhejeLayout;
    @BindView(R.id.buttonChitrBheje)
    ImageButton buttonChitrBheje;
    @BindView(R.id.picBheje)
    TextView picBheje;
    @BindView(R.id.sendChitrMessage)
    Button sendChitrMessage;
    @BindView(R.id.progress)
    RelativeLayout progress;
    @BindView(R.id.broadcastSubject)
    TextInputLayout broadcastSubject;
    @BindView(R.id.likhitSandeshContent)
    TextInputLayout likhitSandeshContent;
    @BindView(R.id.sendLikhitMessage)
    Button sendLikhitMessage;
    @BindView(R.id.likhitLayout)
    RelativeLayout likhitLayout;
    @BindView(R.id.samiksha)
    Button samiksha;
    @BindView(R.id.sendMokhikMessage)
    Button sendMokhikMessage;
    @BindView(R.id.img_btn_voice)
    ImageButton imgBtnVoice;
    @BindView(R.id.mokhikLAyout)
    RelativeLayout mokhikLAyout;
    @BindView(R.id.spinnerChannels)
    Spinner spinnerChannels;
    @BindView(R.id.recordMokhikMesage)
    LottieAnimationView recordMokhikMesage;

    /**
     * Wraps the same channels list object, so clearing and refilling that list followed by
     * notifyDataSetChanged is enough to refresh the spinner.
     */
    private ChannelSpinnerAdapter channelAdapter;
    /**
     * Assigned only in onPrepareOptionsMenu; toggleRecording and the max-duration listener enable
     * and disable it, so they depend on the menu having been prepared first.
     */
    private MenuItem chooseFileItem;
    private UserModel userModel;
    /**
     * Built with this activity as its view, so fetch and post results arrive back here through the
     * callback methods below.
     */
    private StringCallbacks.ContentListener presenter;
    /**
     * Position from the "groupname" extra; -1 means no preselection. onCreatedChannels adds one to
     * it because the placeholder row sits at position 0.
     */
    private int initialGroupIndex = -1;
    /**
     * Name of the channel that messages go to; null whenever the placeholder, a special row or an
     * empty channel is selected, and every send path refuses to continue while it is null.
     */
    private String selectedGroupName = null;
    private Activity activity;
    /**
     * Spinner rows: a placeholder first, then the server's channels minus locally deleted ones,
     * then the create and tune rows; a member count of -1 marks every row that is not a real
     * channel.
     */
    private ArrayList<ChannelPojo> channels = new ArrayList<>();
    /**
     * A new recorder is built by configureRecorder for each recording and released when it stops.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Path of the recorded or attached audio, null when there is none; a non-null value also makes
     * requestRecordAudio ask before a new recording replaces it.
     */
    private String audioPath = null;
    /**
     * Path of the picture to send, set by openCamera before capture or by the gallery result;
     * replaced by the compressed copy in sendImageMessage.
     */
    private String imagePath = null;
    /**
     * True between a successful start and any stop path; it makes the next toggle stop rather than
     * start and blocks playback.
     */
    private boolean isRecording = false;
    /**
     * Created on the thread that builds the activity, so timerRunnable runs on the main thread and
     * may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Uptime clock value taken when recording starts; the timer measures from it, so it is
     * unaffected by wall-clock changes.
     */
    private long recordStartTime = 0L;
    /**
     * Timer bookkeeping: milliseconds since recordStartTime, an accumulated earlier part, and
     * their sum shown on screen; all three return to zero on every stop.
     */
    long currentSegmentMillis = 0L;
    long previousMillis = 0L;
    long totalMillis = 0l;
    /**
     * Either "no" or "all"; sent with every post and stored with sent text messages.
     */
    private String replyOption = "no";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before setupChannelSpinner and the action bar setup touch them, and
        // the presenter must exist before loadChannels uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_radio_message);
        ButterKnife.bind(this);
        setTitle(R.string.label_send_message);
        activity = this;
        getSupportActionBar().setIcon(R.drawable.ic_action_sandesh_bhaje);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userModel = AppPrefs.getUserModel(activity);
        presenter = new MediaGroupPresenter(this);

        // The adapter has to exist before loadChannels, because the fetch result calls
        // notifyDataSetChanged on it.
        setupChannelSpinner();


        // Without extras initialGroupIndex stays -1 and no channel is preselected.
        if (getIntent().getExtras() != null) {
            initialGroupIndex = getIntent().getExtras().getInt("groupname");
        }
        loadChannels();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; the up button and home item route here too.
        finish();
    }

    @Override
    protected void onDestroy() {
        // a recording still running is stopped, which releases the microphone and ends the timer
        if (isRecording)
            toggleRecording();
        super.onDestroy();
    }

    /**
     * Recomputes the elapsed time and writes it as mm:ss; for example totalMillis 75500 gives 75
     * seconds, so minutes 1 and seconds 15, shown as "01:15".
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            currentSegmentMillis = SystemClock.uptimeMillis() - recordStartTime;
            totalMillis = previousMillis + currentSegmentMillis;
            int seconds = (int) (totalMillis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            mokhikDuration.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            // Reposts itself with no delay, so the label keeps refreshing until a stop path calls
            // removeCallbacks.
            handler.postDelayed(this, 0);
        }
    };




    /**
     * Asks who may reply, then sends the message for the given button id; nothing is sent unless
     * OK is pressed.
     */
    private void showReplyDialog(final int action, final String message) {

        // Reset each time so a choice made for an earlier message does not carry over when the
        // user confirms without touching the radio buttons.
        replyOption = "no";

        View view = LayoutInflater.from(activity ).inflate(R.layout.view_rply_options, null);
        RadioGroup radioGroup = view.findViewById(R.id.radioOtionGroup);


        // The noCanReply button maps to "no"; any other checked button maps to "all".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.noCanReply) {
                    replyOption = "no";
                } else {
                    replyOption = "all";
                }
            }
        });



        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(getString(R.string.reply_title_))
                .setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(replyOption == null || replyOption.length()==0){
                            return;
                        }

                        dialog.dismiss();

                        // Dispatch on the originating button: text, audio, and anything else
                        // treated as a picture. Network availability is checked here, at
                        // confirmation time, not when the send button was pressed.
                        if (action == R.id.sendLikhitMessage) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                sendTextMessage(message);
                            } else {
                                ToastUtils.showToast(activity, getString(R.string.no_internet));
                            }
                        } else if (action == R.id.sendMokhikMessage) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                sendAudioMessage(message);
                            } else {
                                ToastUtils.showToast(activity, getString(R.string.no_internet));

                            }
                        } else {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                sendImageMessage(message);
                            } else {
                                ToastUtils.showToast(activity, getString(R.string.no_internet));

                            }
                        }
                    }
                })
                .create()
                .show();



    }


    /**
     * Copies the chosen audio into the DataRadio_Send folder under a fresh timestamped name and
     * points audioPath at the copy, so the rest of the screen treats it like a recording.
     */
    private  void  copyFileToSendFolder(File inputFile)
    {
        FileChannel in = null;
        FileChannel out = null;

        try {
            File sd = Environment.getExternalStorageDirectory();
            String folderPath=sd.toString()+"/DataRadio_Send";

            File folder=new File(folderPath);
            if(!folder.exists()) {
                folder.mkdirs();
            }

            String audioFileName = createFileName(true);
            // audioPath is set before the copy starts; the IOException handler nulls it, which is
            // how attachFile learns the copy failed.
            audioPath = folderPath+"/"+audioFileName;
            File newFile=new File(audioPath);

            File existingFile =new File(folderPath+"/"+inputFile.getName());


            if (!existingFile.exists() && !newFile.exists())
            {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            in = new FileInputStream(inputFile).getChannel();
            // Opening a FileOutputStream creates or truncates the target file.
            out = new FileOutputStream(newFile).getChannel();

            if(in!=null)
                out.transferFrom(in, 0, in.size());
        } catch (IOException e) {

            e.printStackTrace();
            audioPath = null;
        }
        finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }

        }


    }

    /**
     * Accepts a picked audio file only when its path resolved and it is under 120000 bytes; for
     * example 119999 bytes is copied, 120000 bytes is refused with a toast. A null path, from a
     * Uri that could not be resolved, is silently ignored.
     */
    private void attachFile(String filePath)
    {
        if(filePath!=null)
        {
            File f=new File(filePath);
            if(f.length()<120000)
            {


                copyFileToSendFolder(f);

                // a failed copy leaves no file to send
                if (audioPath != null)
                    ToastUtils.showToast(activity, "File attached");

            }
            else
            {
                ToastUtils.showToast(activity, "File Size Should Be Less than 120 Kb");
            }
        }
    }


    /**
     * Fills the spinner from the shared channels list and turns each selection into
     * selectedGroupName or a navigation.
     */
    private void setupChannelSpinner() {
        channelAdapter = new ChannelSpinnerAdapter(channels);
        spinnerChannels.setAdapter(channelAdapter);
        spinnerChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ChannelPojo pojo = channels.get(i);
                // Rows with a real member count are channels; rows marked -1 are the placeholder
                // or one of the two special rows.
                if (pojo.getNoofuser() != -1) {
                    if (channels.get(i).getNoofuser() > 0) {
                        selectedGroupName = channels.get(i).getGroupName();
                    } else {
                        ToastUtils.showToast(activity, "This group has no members !");
                        selectedGroupName = null;
                        // Jumping back to the placeholder row fires this listener again, which
                        // keeps selectedGroupName null.
                        spinnerChannels.setSelection(0);
                    }
                } else {
                    // Special rows are recognised by their display text, so these labels must stay
                    // identical to the ones built in addSpecialChannelItems.
                    if (pojo.getGroupName().equalsIgnoreCase("+ " + getString(R.string.create_channel))) {
                        selectedGroupName = null;
                        startActivity(new Intent(activity, ActivityCreateChannel.class));
                        // Finishing means this screen is rebuilt, and its channel list fetched
                        // again, when the user comes back.
                        finish();
                    } else if (pojo.getGroupName().equalsIgnoreCase("+ " + getString(R.string.tuneChannel))) {
                        startActivity(new Intent(activity, ActivityTuneChannel.class));
                        finish();
                        selectedGroupName = null;
                    } else {
                        selectedGroupName = null;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedGroupName = null;
            }
        });

        // Starts in text mode; buttonLikhein being selected is also what onPrepareOptionsMenu
        // reads to hide the file chooser.
        likhein.setTextColor(Color.parseColor("#6bccec"));
        buttonLikhein.setSelected(true);

    }

    /**
     * Asks the presenter for the user's channels by mobile number and email; the answer arrives in
     * onCreatedChannels or onError. Offline, only a toast is shown and the spinner stays empty.
     */
    private void loadChannels() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.fetchCreatedChannels(userModel.getMobileNumber(), userModel.getEmailId());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    /**
     * Appends the create and tune rows at the end of the list; the -1 member count keeps them from
     * being taken as channels.
     */
    private void addSpecialChannelItems() {
        ChannelPojo createChannelPojo = new ChannelPojo();
        createChannelPojo.setGroupName("+ " + getString(R.string.create_channel));
        createChannelPojo.setNoofuser(-1);

        ChannelPojo tuneChannelPojo = new ChannelPojo();
        tuneChannelPojo.setGroupName("+ " + getString(R.string.tuneChannel));
        tuneChannelPojo.setNoofuser(-1);

        channels.add(createChannelPojo);
        channels.add(tuneChannelPojo);
    }

    /**
     * Handles the three mode tabs, the send buttons and the media actions for each mode.
     */
    @OnClick({R.id.buttonLikhein, R.id.buttonBolein, R.id.buttonChitrBheje, R.id.sendLikhitMessage, R.id.recordMokhikMesage, R.id.samiksha, R.id.img_btn_voice, R.id.sendMokhikMessage, R.id.selectFromCamera, R.id.selectFromGallery, R.id.reviewImage, R.id.sendChitrMessage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Text mode drops both pending file paths; invalidateOptionsMenu re-runs
            // onPrepareOptionsMenu to hide the file chooser.
            case R.id.buttonLikhein:
                buttonLikhein.setSelected(true);
                buttonBolein.setSelected(false);
                buttonChitrBheje.setSelected(false);
                likhitLayout.setVisibility(View.VISIBLE);
                mokhikLAyout.setVisibility(View.GONE);
                chitraBhejeLayout.setVisibility(View.GONE);
                likhein.setTextColor(Color.parseColor("#6bccec"));
                bolein.setTextColor(Color.parseColor("#cccccc"));
                picBheje.setTextColor(Color.parseColor("#cccccc"));
                audioPath = null;
                imagePath = null;
                invalidateOptionsMenu();
                break;

            // Voice mode keeps audioPath, so a recording survives switching away to text content
            // and back; only the image and the text body are cleared.
            case R.id.buttonBolein:
                buttonLikhein.setSelected(false);
                buttonBolein.setSelected(true);
                buttonChitrBheje.setSelected(false);
                likhitLayout.setVisibility(View.GONE);
                mokhikLAyout.setVisibility(View.VISIBLE);
                chitraBhejeLayout.setVisibility(View.GONE);
                likhein.setTextColor(Color.parseColor("#cccccc"));
                bolein.setTextColor(Color.parseColor("#6bccec"));
                picBheje.setTextColor(Color.parseColor("#cccccc"));
                imagePath = null;
                likhitSandeshContent.getEditText().setText("");
                invalidateOptionsMenu();
                break;

            // Picture mode drops any audio and text body. The subject field is left alone by all
            // three tabs.
            case R.id.buttonChitrBheje:
                buttonLikhein.setSelected(false);
                buttonBolein.setSelected(false);
                buttonChitrBheje.setSelected(true);
                likhitLayout.setVisibility(View.GONE);
                mokhikLAyout.setVisibility(View.GONE);
                chitraBhejeLayout.setVisibility(View.VISIBLE);
                likhein.setTextColor(Color.parseColor("#cccccc"));
                bolein.setTextColor(Color.parseColor("#cccccc"));
                picBheje.setTextColor(Color.parseColor("#6bccec"));
                audioPath = null;
                likhitSandeshContent.getEditText().setText("");
                invalidateOptionsMenu();
                break;

            case R.id.sendLikhitMessage:
                // A blank subject falls back to a default string; this value travels through
                // showReplyDialog as the subject of the post.
                String message = broadcastSubject.getEditText().getText().toString().trim().length() == 0 ? getString(R.string.txt_msg_textmessage) : broadcastSubject.getEditText().getText().toString().trim();
                    if (selectedGroupName == null) {
                        ToastUtils.showToast(activity, "Select a group first");
                        return;
                    }
                    if (likhitSandeshContent.getEditText().getText().toString().trim().length() == 0) {
                        ToastUtils.showToast(activity, "Enter your message");
                        return;
                    }

                    showReplyDialog(R.id.sendLikhitMessage, message);
                break;

            // Both the animation view and the voice button start or stop recording.
            case R.id.recordMokhikMesage:
            case R.id.img_btn_voice:
                requestRecordAudio();
                break;

            case R.id.samiksha:
                // Playback requests storage permissions under code 10, which calls playAudio again
                // once granted.
                if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    playAudio();
                } else {
                    PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                }
                break;

            case R.id.sendMokhikMessage:
                String message1 = broadcastSubject.getEditText().getText().toString().trim().length() == 0 ? getString(R.string.txt_msg_voicemessage) : broadcastSubject.getEditText().getText().toString().trim();
                    if (selectedGroupName == null) {
                        ToastUtils.showToast(activity, "Select a group first");
                        return;
                    }
                    // Covers both an empty path and null, so a voice message needs a recording or
                    // an attached file first.
                    if (TextUtils.isEmpty(audioPath)) {
                        ToastUtils.showToast(activity, getString(R.string.txt_choosefilefirst));
                        return;
                    }

                    showReplyDialog(R.id.sendMokhikMessage, message1);
                    break;


            case R.id.selectFromCamera:
                // The camera writes into external storage, so all three permissions are requested
                // together under code 13.
                if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    openCamera();
                } else {
                    PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 13);
                }
                break;

            case R.id.selectFromGallery:
                if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    openImagePicker();
                } else {
                    PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
                }

                break;

            case R.id.reviewImage:
                if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    reviewImage();
                } else {
                    PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                }

                break;

            case R.id.sendChitrMessage:
                String message2 = broadcastSubject.getEditText().getText().toString().trim().length() == 0 ? getString(R.string.txt_msg_picmessage) : broadcastSubject.getEditText().getText().toString().trim();
                    if (selectedGroupName == null) {
                        ToastUtils.showToast(activity, "Select a group first");
                        return;
                    }
                    // Only checks that a path exists; the file type and existence are checked
                    // later in sendImageMessage.
                    if (TextUtils.isEmpty(imagePath)) {
                        ToastUtils.showToast(activity, "Please select a file to broadcast");
                        return;
                    }

                    showReplyDialog(R.id.sendChitrMessage, message2);
                    break;
        }
    }


    /**
     * Records straight away when stopping a running recording or when no audio exists yet;
     * otherwise a confirmation dialog comes first, because a new recording replaces audioPath.
     */
    private void requestRecordAudio() {
        if (isRecording || audioPath == null) {
            // Without permission the request uses code 12, whose result calls toggleRecording
            // directly.
            if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                toggleRecording();
            } else {
                PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
            }
        } else {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.alert));
            builder.setMessage(getString(R.string.alert_audio_content));
            builder.setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        toggleRecording();
                    } else {
                        PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    }
                }
            }).setNegativeButton(getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void openImagePicker() {
        openFilePicker(false);
    }

    /**
     * Chooses the output file before launching the camera so the result handler can load it even
     * when the camera returns no data.
     */
    private void openCamera() {
        File sd = Environment.getExternalStorageDirectory();

        String folderPath = sd.getPath() + "/DataRadio_Capture";

        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // imagePath is set here, before capture, and is what the code-19 result falls back to.
        imagePath = folderPath + "/" + createFileName(false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputFileUrl = Uri.fromFile(new File(imagePath));
        // Below Android N a file Uri is passed; from N on, handing a file Uri to another app
        // throws, so a FileProvider content Uri is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUrl);
        } else {
            File imagefile = new File(outputFileUrl.getPath());
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.xgenplus.pata.provider", imagefile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        // Lets the camera app write to, and read, the content Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


        // When no installed app handles image capture, only a toast is shown and nothing is
        // launched.
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, 19);
        } else {
            ToastUtils.showToast(activity, "No app found to resolve intent.");

        }
    }

    /**
     * Opens the current picture in an external viewer, only if imagePath names an existing file.
     */
    private void reviewImage() {
        if (imagePath != null && imagePath.trim().length() != 0 && new File(imagePath).exists()) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            File file = new File(imagePath);
            Uri contentUri;

            // Same Uri choice as in openCamera: a file Uri below N, a FileProvider Uri from N on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(file), "image/*");

            } else {
                contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.xgenplus.pata.provider", file);
                intent.setDataAndType(contentUri, "image/*");

            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(intent);
        } else {
            ToastUtils.showToast(activity, getString(R.string.select_picture_first));
        }
    }

    /**
     * Opens the recorded or attached audio in an external player; refused while recording and when
     * the file is missing.
     */
    private void playAudio() {
        if (audioPath != null && audioPath.trim().length() != 0 && !isRecording && new File(audioPath).exists()) {
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);

                File file = new File(audioPath);


                // Always a FileProvider Uri here, whatever the Android version; any failure, such
                // as no app handling audio, is only logged.
                Uri   contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.xgenplus.pata.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "audio/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(activity, getString(R.string.txt_choosefilefirst));
        }

    }

    /**
     * Starts a recording when idle and stops it when running; the start path also locks the other
     * tabs, review, send and the file chooser until a stop path unlocks them.
     */
    private void toggleRecording() {
        if (!isRecording) {
            isRecording = true;

            File sd = Environment.getExternalStorageDirectory();
            String folderPath = sd.toString() + "/DataRadio_Send";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Every recording gets a new timestamped file in DataRadio_Send, so the previous
            // recording's file is left on disk.
            String audioFileName = createFileName(true);
            audioPath = folderPath + "/" + audioFileName;

            // configureRecorder needs audioPath set first, because it becomes the recorder's
            // output file.
            configureRecorder();

            try {
                // prepare must come before start; either may throw IllegalStateException or
                // IOException, handled below.
                mediaRecorder.prepare();
                mediaRecorder.start();
                recordMokhikMesage.playAnimation();
                recordStartTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerRunnable, 0);
                buttonLikhein.setEnabled(false);
                buttonChitrBheje.setEnabled(false);
                samiksha.setEnabled(false);
                sendMokhikMessage.setEnabled(false);
                chooseFileItem.setEnabled(false);
                mokhikDuration.setText("00:00");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recordMokhikMesage.cancelAnimation();
                recordMokhikMesage.setProgress(0f);

                isRecording = false;
                mediaRecorder.release();
                mediaRecorder = null;


                previousMillis += currentSegmentMillis;

                handler.removeCallbacks(timerRunnable);
                recordStartTime = 0L;
                currentSegmentMillis = 0L;
                previousMillis = 0L;
                totalMillis = 0l;
                buttonLikhein.setEnabled(true);
                buttonChitrBheje.setEnabled(true);
                samiksha.setEnabled(true);
                chooseFileItem.setEnabled(true);
                sendMokhikMessage.setEnabled(true);
                mokhikDuration.setText("00:00");
            } catch (IOException e) {
                e.printStackTrace();
                isRecording = false;
                mediaRecorder.release();
                mediaRecorder = null;


                previousMillis += currentSegmentMillis;

                handler.removeCallbacks(timerRunnable);
                recordStartTime = 0L;
                currentSegmentMillis = 0L;
                previousMillis = 0L;
                totalMillis = 0l;
                buttonLikhein.setEnabled(true);
                buttonChitrBheje.setEnabled(true);
                samiksha.setEnabled(true);
                sendMokhikMessage.setEnabled(true);
                mokhikDuration.setText("00:00");
            }
        } else {
            try {
                isRecording = false;
                if (mediaRecorder != null) {
                    // stop() throws when nothing was recorded yet; the recorder is released and the
                    // screen reset all the same
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    mediaRecorder.release();

                    recordMokhikMesage.cancelAnimation();
                    recordMokhikMesage.setProgress(0f);

                    previousMillis += currentSegmentMillis;

                    handler.removeCallbacks(timerRunnable);
                    recordStartTime = 0L;
                    currentSegmentMillis = 0L;
                    previousMillis = 0L;
                    totalMillis = 0l;

                    buttonLikhein.setEnabled(true);
                    buttonChitrBheje.setEnabled(true);
                    samiksha.setEnabled(true);
                    chooseFileItem.setEnabled(true);
                    sendMokhikMessage.setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the recorder for audioPath; MediaRecorder needs the source, then the format, then the
     * encoder, then the output file, in this order before prepare.
     */
    private void configureRecorder() {
        mediaRecorder = new MediaRecorder();
        // The limit is in milliseconds, so recordings stop on their own after 60 seconds.
        mediaRecorder.setMaxDuration(60000);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(audioPath);

        // When the maximum duration is reached this stops, releases and resets everything just as
        // a manual stop does, including the duration label.
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder recorder, int i, int i1) {
                Log.d("tag", i + "");
                if (i == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {


                    try {
                        isRecording = false;
                        if (mediaRecorder != null) {
                            mediaRecorder.stop();
                            mediaRecorder.release();

                            recordMokhikMesage.cancelAnimation();
                            recordMokhikMesage.setProgress(0f);

                            previousMillis += currentSegmentMillis;

                            handler.removeCallbacks(timerRunnable);
                            recordStartTime = 0L;

                            currentSegmentMillis = 0L;
                            previousMillis = 0L;
                            totalMillis = 0l;

                            buttonLikhein.setEnabled(true);
                            buttonChitrBheje.setEnabled(true);
                            samiksha.setEnabled(true);
                            chooseFileItem.setEnabled(true);
                            sendMokhikMessage.setEnabled(true);
                            mokhikDuration.setText("00:00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Stores the bitmap in the shared image collection via MediaStore and returns the Uri the call
     * gives back, which onActivityResult then resolves to a path.
     */
    public Uri saveBitmapToUri(Bitmap bitmapImage) {
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapImage, "Title", null);
        return Uri.parse(url);
    }

    /**
     * Builds a file name from a fixed prefix, the current time in milliseconds and an extension;
     * two calls in the same millisecond give the same name.
     */
    public String createFileName(boolean audio) {
        if (audio) {
            return "datamailappvoice" + System.currentTimeMillis() + ".wav";
        } else {
            return "img" + System.currentTimeMillis() + ".jpg";
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Presenter errors, including a failed channel fetch, are only shown as a toast.
        ToastUtils.showToast(activity, errorMsg);
    }

    @Override
    public void onCreatedChannels(JSONObject result) {
        // The list is rebuilt only when the parsed reply has a true status; otherwise the current
        // rows stay as they are.
        AllChannelsPojo pojo = new Gson().fromJson(result.toString(), AllChannelsPojo.class);
        if (pojo != null && pojo.getStatus()) {
            channels.clear();
            if (pojo.getMessage() != null && pojo.getMessage().size() > 0) {
                ChannelPojo defaultSelectPojo = new ChannelPojo();
                defaultSelectPojo.setGroupName(getString(R.string.select_channel_spinner));
                defaultSelectPojo.setNoofuser(-1);
                channels.add(defaultSelectPojo);
                // Channels the user deleted locally are left out by exact name match.
                ArrayList<String> deletedGroups=GroupDatabase.getInstance(activity).getDeletedGroupNames();
                for (ChannelPojo groupName : pojo.getMessage()) {
                    if(!deletedGroups.contains(groupName.getGroupName())) {
                        channels.add(groupName);
                    }
                }

                addSpecialChannelItems();
                // The +1 skips the placeholder row; for example initialGroupIndex 2 selects
                // position 3, the third channel after filtering.
                if(initialGroupIndex!=-1){
                    spinnerChannels.setSelection(initialGroupIndex+1);
                }

            } else {
                // With no channels the spinner still offers the placeholder and the two special
                // rows.
                ChannelPojo createChannelPojo = new ChannelPojo();
                createChannelPojo.setGroupName(getString(R.string.select_channel_spinner));
                createChannelPojo.setNoofuser(-1);
                channels.add(createChannelPojo);
                addSpecialChannelItems();
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextPosted(String response) {
        BroadcastResponsePojo broadcastResponsePojo = new Gson().fromJson(response, BroadcastResponsePojo.class);
        if (broadcastResponsePojo != null && broadcastResponsePojo.getStatus().equalsIgnoreCase("success")) {

            ToastUtils.showToast(activity, getString(R.string.txt_broadcast_successful));

            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setReplyType(replyOption);
            channelInfo.setReplyEmailId("");
            // Fields are read here, when the reply arrives, so they must not be cleared between
            // sending and this callback.
            channelInfo.setSubject(broadcastSubject.getEditText().getText().toString().trim());
            channelInfo.setMessage(likhitSandeshContent.getEditText().getText().toString().trim());
            channelInfo.setFilePath("");
            channelInfo.setFileUrl("");
            channelInfo.setGroupName(selectedGroupName);
            channelInfo.setEmailId(userModel.getEmailId());
            channelInfo.setTime(System.currentTimeMillis() + "");
            GroupDatabase.getInstance(activity).addSentMessage(channelInfo);

            broadcastSubject.getEditText().setText("");
            likhitSandeshContent.getEditText().setText("");

        } else {
            // Shows the server's message when there is one, otherwise a generic error text.
            ToastUtils.showToast(activity, broadcastResponsePojo != null && !TextUtils.isEmpty(broadcastResponsePojo.getMessage()) ? broadcastResponsePojo.getMessage() : "error occured");
        }

    }

    @Override
    public void onAudioPosted(String response) {
        BroadcastResponsePojo broadcastResponsePojo = new Gson().fromJson(response, BroadcastResponsePojo.class);
        if (broadcastResponsePojo != null && broadcastResponsePojo.getStatus().equalsIgnoreCase("success")) {

            ToastUtils.showToast(activity, getString(R.string.txt_broadcast_successful));

            if(audioPath!=null && !audioPath.isEmpty()){
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(audioPath))));
            }

            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setSubject(broadcastSubject.getEditText().getText().toString().trim());
            channelInfo.setMessage("");
            channelInfo.setFilePath(audioPath);
            channelInfo.setFileUrl("");
            channelInfo.setGroupName(selectedGroupName);
            channelInfo.setEmailId(userModel.getEmailId());
            channelInfo.setTime(System.currentTimeMillis() + "");
            GroupDatabase.getInstance(activity).addSentMessage(channelInfo);

            audioPath = null;
            mokhikDuration.setText("00:00");
            broadcastSubject.getEditText().setText("");

        } else {
            ToastUtils.showToast(activity, broadcastResponsePojo != null && !TextUtils.isEmpty(broadcastResponsePojo.getMessage()) ? broadcastResponsePojo.getMessage() : "error occured");
        }

    }

    @Override
    public void onPicturePosted(String response) {
        BroadcastResponsePojo broadcastResponsePojo = new Gson().fromJson(response, BroadcastResponsePojo.class);
        if (broadcastResponsePojo != null && broadcastResponsePojo.getStatus().equalsIgnoreCase("success")) {

            ToastUtils.showToast(activity, getString(R.string.txt_broadcast_successful));

            selectedImageView.setImageResource(0);

            if(imagePath!=null && !imagePath.isEmpty()){
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));

                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setSubject(broadcastSubject.getEditText().getText().toString().trim());
                channelInfo.setMessage("");
                channelInfo.setFilePath(imagePath);
                channelInfo.setFileUrl("");
                channelInfo.setGroupName(selectedGroupName);
                channelInfo.setEmailId(userModel.getEmailId());
                channelInfo.setTime(System.currentTimeMillis() + "");
                GroupDatabase.getInstance(activity).addSentMessage(channelInfo);

                ToastUtils.showToast(activity, getString(R.string.txt_broadcast_successful));

                imagePath = null;
                broadcastSubject.getEditText().setText("");
            }

        } else {
            ToastUtils.showToast(activity, broadcastResponsePojo != null && !TextUtils.isEmpty(broadcastResponsePojo.getMessage()) ? broadcastResponsePojo.getMessage() : "error occured");
        }
    }

    /**
     * Launches a picker for audio or images; the result returns under code 15 or 16 for audio, by
     * Android version, and 17 for images.
     */
    public void openFilePicker(boolean isAudioFile) {
        if (isAudioFile) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 15);

            } else {

                // From KitKat on, audio is opened through the document picker under code 16, whose
                // result takes a persistable permission on the Uri.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("audio/*");


                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                startActivityForResult(intent, 16);

            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 17);
        }
    }

    /**
     * Reads the body at send time; the subject comes from the send button handler and the reply
     * option from the dialog.
     */
    public void sendTextMessage(String subject) {
        String message = likhitSandeshContent.getEditText().getText().toString().trim();
        presenter.postText("", subject, message,replyOption, userModel.getEmailId(), selectedGroupName);
    }

    public void sendAudioMessage(String subject) {
        // Rechecks that the file exists, since it could have been removed after it was chosen.
        if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
            presenter.postAudio(audioPath, subject, "",replyOption, userModel.getEmailId(), selectedGroupName);
        } else {
            ToastUtils.showToast(activity, getString(R.string.txt_choosefilefirst));
        }
    }

    public void sendImageMessage(String subject) {
        // Only paths ending in .jpeg, .jpg or .png are sent.
        if (imagePath != null && (imagePath.endsWith(".jpeg") || imagePath.endsWith(".jpg") || imagePath.endsWith(".png")) && new File(imagePath).exists()) {


            String resizedImagePath=NetworkUtils.compressImage(activity, imagePath);

            Log.d("compressed_path", resizedImagePath);

            // The compressed file replaces imagePath, so the success callback records the file
            // that was actually posted.
            imagePath = resizedImagePath;
            presenter.postPicture(imagePath, subject, "",replyOption, userModel.getEmailId(), selectedGroupName);
        } else {
            ToastUtils.showToast(activity, "Please select a file to broadcast");
        }
    }

    @java.lang.Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radio, menu);
        return true;

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Called by the presenter around its network calls to show the progress overlay.
     */
    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Resolves picker and camera results into audioPath or imagePath; only RESULT_OK results are
     * handled.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        if (resultCode == RESULT_OK) {
            if (returnIntent != null) {
                if (requestCode == 15) {
                    Uri audioUri = returnIntent.getData();
                    String path = NetworkUtils.getPath(activity, audioUri);
                    // attachFile copies the resolved file into the send folder and sets audioPath
                    // on success.
                    attachFile(path);

                } else if (requestCode == 16) {
                    getContentResolver().takePersistableUriPermission(returnIntent.getData(), 0);


                    Uri audioUri = returnIntent.getData();
                    String path = NetworkUtils.getPath(activity, audioUri);
                    attachFile(path);

                } else if (requestCode == 17) {
                    Uri imageUri = returnIntent.getData();


                    // The resolved path is shown in a toast and loaded into the preview.
                    imagePath = NetworkUtils.getPath(activity, imageUri);
                    ToastUtils.showToast(activity, imagePath);
                    Glide.with(activity).load(imagePath).into(selectedImageView);
                } else if (requestCode == 18) {
                    getContentResolver().takePersistableUriPermission(returnIntent.getData(), 0);
                    Uri imageUri = returnIntent.getData();
                    imagePath = NetworkUtils.getPath(activity, imageUri);
                    Glide.with(activity).load(imagePath).into(selectedImageView);
                } else if (requestCode == 19) {
                    if (returnIntent.getData() != null) {
                        Uri imageUri = returnIntent.getData();
                        imagePath = NetworkUtils.getPath(activity, imageUri);
                    } else if (returnIntent.getExtras() != null && !new File(imagePath).exists()) {
                        // Without a data Uri and without the photo written to imagePath (chosen in
                        // openCamera), the small bitmap in the "data" extra is saved to MediaStore
                        // so a file path can be resolved for it.
                        Bitmap photo = (Bitmap) returnIntent.getExtras().get("data");
                        Uri imageUri = saveBitmapToUri(photo);
                        imagePath = NetworkUtils.getPath(activity, imageUri);
                    }
                    Glide.with(activity).load(imagePath).into(selectedImageView);
                }


            } else {
                // With no result intent the camera is taken to have written to the path chosen in
                // openCamera, so the preview loads that path.
                if (requestCode == 19) {
                    Glide.with(activity).load(imagePath).into(selectedImageView);
                }
            }


        }
    }

    @java.lang.Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chooseFile:
                openFilePicker(true);
                return true;
            case R.id.radioMenu:
                RadioUtils.showPopupMenu(activity, findViewById(R.id.radioMenu), true);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        chooseFileItem = menu.findItem(R.id.chooseFile);
        {
            if (buttonLikhein.isSelected()) {
                chooseFileItem.setVisible(false);
            } else if (buttonChitrBheje.isSelected()) {
                chooseFileItem.setVisible(false);
            } else {
                chooseFileItem.setVisible(true);
            }
        }

        return true;
    }

    /**
     * Any denied entry marks the whole request as refused; each known code then retries the action
     * that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        switch (requestCode) {
            /*Permission required for playing back the recorded audio*/
            case 10:
                if (granted) {//permission granted.
                    playAudio();
                } else {
                    ToastUtils.showToast(activity, "You denied permissions that are needed. Go to app settings and enable permissions.");
                }
                break;

            /*Permission required for reviewing the selected image*/
            case 11:
                if (granted) {//permission granted.
                    reviewImage();
                } else {
                    ToastUtils.showToast(activity, "You denied permissions that are needed. Go to app settings and enable permissions.");
                }
                break;

            /*Permission required for recording audio*/
            case 12:
                if (granted) {//permission granted.
                    toggleRecording();
                } else {
                    ToastUtils.showToast(activity, "You denied permissions that are needed. Go to app settings and enable permissions.");
                }
                break;

            /*Permission required for taking a picture with the camera*/
            case 13:
                if (granted) {//permission granted.
                    openCamera();
                } else {
                    ToastUtils.showToast(activity, "You denied permissions that are needed. Go to app settings and enable permissions.");
                }
                break;

            /*Permission required for picking an image from the gallery*/
            case 14:
                if (granted) {//permission granted.
                    openImagePicker();
                } else {
                    ToastUtils.showToast(activity, "You denied permissions that are needed. Go to app settings and enable permissions.");
                }
                break;
            default:
                // Codes this screen does not use are passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


}
