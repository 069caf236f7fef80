/*
 * Lists the user's channels on a two-tab screen. onCreate binds the views, builds the presenter
 * and requests the created list. Each tab click restyles the tabs and asks the presenter for that
 * tab's list when the network is up. Answers arrive in the presenter callbacks, which rebuild the
 * adapter over channels or tunedChannelList and attach it only while tunedMode still matches the
 * answer's tab. Row actions come into onItemAction as numbered codes and lead to sharing, message
 * screens, sending or a confirmed delete.
 */
package com.melletix.k9.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.adapter.DatamailAdapter;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.GroupPresenter;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.AllChannelsPojo;
import com.melletix.k9.utility.pojo.ChannelPojo;
import com.melletix.k9.utility.pojo.RemoveTunedChannelPojo;
import com.melletix.k9.utility.pojo.TunedChannelsPojo;
import com.melletix.k9.view.EmptyRecyclerView;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen with two tabs, created channels and tuned channels, that share one list view and one
 * adapter field. tunedMode records which tab is shown. The presenter reports created channels
 * through onCreatedChannels, tuned channels through onTunedChannels, and removal of a tuned channel
 * through onTunedChannelRemoved.
 */
public class ActivityAllChannels extends K9Activity implements DatamailAdapter.OnItemActionListener,
        ActionCallbacks.SendListener {

    @BindView(R.id.createdChannels)
    ImageView createdChannels;
    @BindView(R.id.textCreatedChannels)
    TextView textCreatedChannels;
    @BindView(R.id.tunedChannels)
    ImageView tunedChannels;
    @BindView(R.id.textTunedChannels)
    TextView textTunedChannels;
    @BindView(R.id.listViewChannels)
    EmptyRecyclerView listViewChannels;
    @BindView(R.id.progress)
    RelativeLayout progress;
    @BindView(R.id.image_empty_view)
    ImageView imageEmptyView;
    @BindView(R.id.button_empty_click)
    Button buttonEmptyClick;
    @BindView(R.id.emptyViewContainer)
    RelativeLayout emptyViewContainer;
    /**
     * Set to this in onCreate and used as the Context for toasts, intents, dialogs and
     * GroupDatabase.
     */
    private Activity activity;
    /**
     * Replaced on each accepted list answer, so it wraps whichever of the two lists was loaded
     * last; the delete paths notify it of removed rows.
     */
    private DatamailAdapter adapter;
    /**
     * Created in onCreate; the two fetches and the tuned removal all go through it, and its
     * results come back through the callbacks below.
     */
    private StringCallbacks.SessionListener presenter;
    private UserModel userModel;
    /**
     * Created channels from the last accepted answer; positions for action codes 4 and 5, and for
     * deletes on the created tab, index into this list.
     */
    private ArrayList<ChannelPojo> channels = new ArrayList<>();
    /**
     * Tuned channels from the last accepted answer; positions for action code 1, for deletes on
     * the tuned tab and for removal replies index into it.
     */
    private ArrayList<TunedChannelsPojo.Channel> tunedChannelList = new ArrayList<>();
    /**
     * Changed by showCreatedChannels and showTunedChannels before the fetch is sent, so an answer
     * for the other tab that arrives late fails the checks in the callbacks.
     */
    private boolean tunedMode = false;

    /**
     * The position goes to the presenter and comes back in onTunedChannelRemoved, so the row
     * is dropped only after the server answers.
     */
    private void removeTunedChannel(String groupname, int postion) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.removeTunedChannel(userModel.getMobileNumber(), userModel.getEmailId(), groupname, postion);
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    /**
     * Opens the system share chooser with plain text built from the channel name, using request
     * code 2.
     */
    private void shareChannel(String name) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "DataRadio");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.radio_shareown, name));
        startActivityForResult(Intent.createChooser(intent, "Share via"), 2);
    }

    /**
     * Offline, only a toast is shown and the list keeps its current rows.
     */
    private void loadCreatedChannels() {


        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.fetchCreatedChannels(userModel.getMobileNumber(), userModel.getEmailId());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    /**
     * Puts the screen in its first state with the created tab selected and highlighted; no adapter
     * is attached until the first answer arrives.
     */
    private void setupViews() {
        createdChannels.setSelected(true);
        imageEmptyView.setImageResource(R.drawable.ic_empty_radio_list);
        buttonEmptyClick.setText(getString(R.string.create_channel));
        buttonEmptyClick.setTextColor(getResources().getColor(R.color.colorPrimary));
        textCreatedChannels.setTextColor(Color.parseColor("#2899dc"));
        listViewChannels.setLayoutManager(new LinearLayoutManager(activity));
        listViewChannels.setEmptyView(emptyViewContainer);
    }

    /**
     * The flag is set before the fetch so that onCreatedChannels accepts the reply. Until the
     * reply arrives, or if the device is offline, the list keeps showing the previous tab's rows.
     */
    private void showCreatedChannels() {
        tunedMode = false;
        createdChannels.setSelected(true);
        tunedChannels.setSelected(false);
        textCreatedChannels.setTextColor(Color.parseColor("#2899dc"));
        textTunedChannels.setTextColor(Color.parseColor("#98989a"));
        buttonEmptyClick.setText(getString(R.string.create_channel));
        loadCreatedChannels();

    }


    /**
     * Same steps as showCreatedChannels for the tuned tab: the flag is set first, then the styles,
     * then the fetch.
     */
    private void showTunedChannels() {
        tunedMode = true;
        createdChannels.setSelected(false);
        tunedChannels.setSelected(true);
        textTunedChannels.setTextColor(Color.parseColor("#2899dc"));
        textCreatedChannels.setTextColor(Color.parseColor("#98989a"));
        buttonEmptyClick.setText(getString(R.string.tuneChannel));
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.fetchTunedChannels(userModel.getMobileNumber(), userModel.getEmailId());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }


    }

    /**
     * Codes 0 to 2 act on tuned rows and 3 to 6 on created rows, which matches the item types cast
     * in cases 0 and 3 and the lists indexed in the others; any other code does nothing.
     */
    @Override
    public void onItemAction(Object item, int position, int action) {
        Intent messageIntent;
        switch (action) {
            case 0:
                shareChannel(((TunedChannelsPojo.Channel) item).getGroupName());
                break;
            // Passes listtypereceiver under the listtypesender key, while case 5 passes
            // listtypesender under the same key, so the message screen can tell which side the
            // list is for.
            case 1:
                messageIntent = new Intent(activity, ActivityAllMessages.class);
                messageIntent.putExtra("groupname", tunedChannelList.get(position).getGroupName());
                messageIntent.putExtra("listtypesender", "listtypereceiver");
                startActivity(messageIntent);
                break;

            case 2:
                deleteChannel(position);
                break;
            case 3:
                shareChannel(((ChannelPojo) item).getGroupName());

                break;
            case 4:


                // Opening the send screen needs getNoofuser above zero; with zero users only a
                // toast is shown.
                if (channels.get(position).getNoofuser() > 0) {
                    Intent intent = new Intent(activity, ActivitySendRadioMessage.class);
                    intent.putExtra("groupname", position);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(activity, getString(R.string.no_listeners));
                }

                break;

            case 5:


                messageIntent = new Intent(activity, ActivityAllMessages.class);
                messageIntent.putExtra("groupname", channels.get(position).getGroupName());
                messageIntent.putExtra("listtypesender", "listtypesender");
                startActivity(messageIntent);
                break;

            // Both delete codes lead to the same dialog, which picks the list by tunedMode and not
            // by the code.
            case 6:
                deleteChannel(position);
                break;
        }
    }

    /**
     * Errors from the presenter only show a toast; the lists and the adapter stay as they were.
     */
    @Override
    public void onError(String errorMsg) {
        ToastUtils.showToast(activity, errorMsg);
    }

    @Override
    public void onCreatedChannels(JSONObject jsonObject) {
        // The JSONObject is turned back into a string so that Gson can parse it into the typed
        // answer.
        AllChannelsPojo pojo = new Gson().fromJson(jsonObject.toString(), AllChannelsPojo.class);
        // A false status, or an answer that comes after the user moved to the tuned tab, leaves the
        // current list and adapter as they were.
        if (pojo.getStatus() && !tunedMode) {
            channels.clear();
            // channels the user removed locally are not shown again
            ArrayList<String> groupNameList = GroupDatabase.getInstance(activity).getDeletedGroupNames();
            // Example: an answer with A, B and C and a deleted-name list holding B leaves channels
            // as A and C.
            for (ChannelPojo channel : pojo.getMessage()) {
                if (!groupNameList.contains(channel.getGroupName())) {
                    channels.add(channel);
                }
            }
            // A new adapter is built over the filtered list, so row positions match indexes in
            // channels.
            adapter = new DatamailAdapter(channels, this);
            listViewChannels.setAdapter(adapter);
        }
    }

    /**
     * The position is the one sent with the request. If the list has changed so that it no longer
     * fits, the exception from remove is caught and printed, and the toast is still shown.
     */
    @Override
    public void onTunedChannelRemoved(JSONObject jsonObject, int postion) {

        RemoveTunedChannelPojo pojo = new Gson().fromJson(jsonObject.toString(), RemoveTunedChannelPojo.class);
        if (pojo.getStatus())
            try {
                tunedChannelList.remove(postion);
                adapter.notifyItemRemoved(postion);
                // Rows after the removed one are rebound so that they get fresh positions.
                // Example: a list of 3 with position 1 shrinks to 2, and the range starts at 1
                // with count 2.
                adapter.notifyItemRangeChanged(postion, tunedChannelList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The server message is shown whatever the status; when it is null or empty, a fixed
        // fallback text is used.
        ToastUtils.showToast(activity, !TextUtils.isEmpty(pojo.getMessage()) ? pojo.getMessage() : "erorr occured");
    }

    @Override
    public void onTunedChannels(JSONObject jsonObject) {
        // Works like onCreatedChannels, but without the deleted-name filter: the whole tuned
        // answer is copied in.
        TunedChannelsPojo pojo = new Gson().fromJson(jsonObject.toString(), TunedChannelsPojo.class);

        if (pojo.getStatus() && tunedMode) {
            tunedChannelList.clear();
            tunedChannelList.addAll(pojo.getMessage());
            adapter = new DatamailAdapter(tunedChannelList, this);
            listViewChannels.setAdapter(adapter);
        }

    }

    /**
     * setCancelable(false) keeps back presses and outside touches from closing the dialog, so only
     * the two buttons do. The position is final because the button listener captures it.
     */
    public void deleteChannel(final int position) {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(getString(R.string.txt30_cnfdeletegroup));
        builder.setCancelable(false);
        builder.setPositiveButton
                (getString(R.string.okay_action), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        if (!tunedMode) {
                            // created channels are only hidden locally
                            GroupDatabase.getInstance(activity).addDeletedGroup(channels.get(position).getGroupName());
                            // On this tab the row goes away at once, with no server call.
                            channels.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, channels.size());
                        } else {
                            // The dialog closes while the tuned row stays; onTunedChannelRemoved
                            // drops it once the reply reports success, and offline only a toast is
                            // shown.
                            removeTunedChannel(tunedChannelList.get(position).getGroupName(), position);
                        }
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton(getString(R.string.cancel_action),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        //display dialog
        builder.create().show();

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow takes the same route as Back, which finishes this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_channels);
        // Binding must come before setupViews, which uses the bound views; activity and userModel
        // must be set before the presenter and loadCreatedChannels use them.
        ButterKnife.bind(this);
        setTitle(R.string.label_dataradio_channels);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        userModel = AppPrefs.getUserModel(activity);
        setupViews();

        presenter = new GroupPresenter(this);
        loadCreatedChannels();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radio, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        // Home finishes the screen, radioMenu opens a popup anchored to that item's view, and any
        // other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.radioMenu:

                RadioUtils.showPopupMenu(activity, findViewById(R.id.radioMenu), true);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * The tab icons switch lists. The empty-state button opens the create or the tune screen
     * according to the current tab and finishes this one, so this screen is not left on the back
     * stack.
     */
    @OnClick({R.id.createdChannels, R.id.tunedChannels, R.id.button_empty_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.createdChannels:
                showCreatedChannels();
                break;
            case R.id.tunedChannels:
                showTunedChannels();
                break;

            case R.id.button_empty_click:
                if (tunedMode) {
                    startActivity(new Intent(activity, ActivityTuneChannel.class));
                    finish();
                } else {
                    startActivity(new Intent(activity, ActivityCreateChannel.class));
                    finish();
                }
                break;
        }
    }
}
