package com.melletix.k9.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.GroupAddPresenter;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.xgenplus.pata.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for creating a channel. The user's channels are fetched first (onCreatedChannels); a name
 * that is already among them is only shown again locally, any other name is sent to the server
 * (onChannelCreated).
 */
public class ActivityCreateChannel extends K9Activity implements ActionCallbacks.SaveListener {

    @BindView(R.id.channelName)
    TextInputLayout channelName;
    @BindView(R.id.btnCreateChannel)
    Button btnCreateChannel;
    @BindView(R.id.progress)
    RelativeLayout progress;

    private Activity activity;
    private StringCallbacks.RegisterListener presenter;
    private UserModel userModel;
    private String pendingName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_channel);
        ButterKnife.bind(this);
        setTitle(R.string.create_channel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        userModel = AppPrefs.getUserModel(activity);
        presenter = new GroupAddPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_radio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.radioMenu:
                RadioUtils.showPopupMenu(activity, findViewById(R.id.radioMenu), true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnCreateChannel)
    public void onViewClicked() {
        String cName = channelName.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(cName)) {
            ToastUtils.showToast(activity, getString(R.string.txt30_channelnameempty));
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            NetworkUtils.hideKeyboard(activity, channelName.getEditText());
            pendingName = cName;
            presenter.fetchCreatedChannels(userModel.getMobileNumber(), userModel.getEmailId());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    @Override
    public void onCreatedChannels(JSONObject json) {
        JSONArray groups = json.optJSONArray("message");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group != null && pendingName.equalsIgnoreCase(group.optString("group_name"))) {
                GroupDatabase.getInstance(activity).removeDeletedGroup(group.optString("group_name"));
                ToastUtils.showToast(activity, getString(R.string.channel_exists, pendingName));
                return;
            }
        }
        presenter.createChannel(pendingName, userModel.getEmailId(), userModel.getMobileNumber());
    }

    @Override
    public void onChannelCreated(JSONObject json) {
        String message = json.optString("message");
        if (json.optBoolean("status")) {
            // a channel of this name hidden earlier is shown again
            GroupDatabase.getInstance(activity).removeDeletedGroup(pendingName);
            ToastUtils.showToast(activity, getString(R.string.channel_created, pendingName));
            channelName.getEditText().setText("");
        } else {
            ToastUtils.showToast(activity, !TextUtils.isEmpty(message) ? message : "error occured");
        }
    }

    @Override
    public void onError(String errorMessage) {
        ToastUtils.showToast(activity, errorMessage);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
