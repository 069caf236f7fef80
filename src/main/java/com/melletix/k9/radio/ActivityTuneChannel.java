/*
 * Screen where the user types a channel name and asks to join it. A button click trims and checks
 * the name, then hands it with the stored user's email and mobile number to a GroupUserPresenter
 * created in onCreate. That presenter receives this activity as its listener, and the MoveListener
 * overrides here show or hide a progress overlay and report success or failure as toasts. The view
 * fields are filled by ButterKnife.bind in onCreate, so no handler may touch them before that
 * call.
 */
package com.melletix.k9.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.melletix.k9.l.presenter.GroupUserPresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.TuneChannelPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import org.json.JSONObject;

public class ActivityTuneChannel extends K9Activity implements ActionCallbacks.MoveListener {


    /**
     * Filled by ButterKnife.bind; the typed name is read through its inner EditText.
     */
    @BindView(R.id.channelName)
    TextInputLayout channelName;
    @BindView(R.id.btnTuneChannel)
    Button btnTuneChannel;
    /**
     * Overlay shown and hidden through the showProgress and hideProgress overrides.
     */
    @BindView(R.id.progress)
    RelativeLayout progress;

    private Activity activity;
    private StringCallbacks.SignInListener joiner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tune_channel);
        // Must run after setContentView so the bound views exist, and before any handler reads the
        // fields.
        ButterKnife.bind(this);
        setTitle(R.string.label_tune_channel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        // The activity passes itself, so the presenter can reach the listener overrides below.
        joiner=new GroupUserPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_radio, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, which finishes the activity.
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
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;
            case R.id.radioMenu:
                RadioUtils.showPopupMenu(activity, findViewById(R.id.radioMenu), true);
                isHandled = true;
                break;
        }

        // Items not matched above fall through to the framework's default handling.
        return isHandled || super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnTuneChannel)
    public void onViewClicked() {
        // Trimming means input of only spaces becomes "" and is rejected below.
        String cName = channelName.getEditText().getText().toString().trim();

        if(TextUtils.isEmpty(cName)){
            ToastUtils.showToast(activity, getString(R.string.txt30_channelnameempty));

        } else{
            // The keyboard is hidden before the request starts, so the progress overlay is not
            // covered.
            NetworkUtils.hideKeyboard(activity,channelName.getEditText());
            joinChannel(cName);
        }
    }

    private void joinChannel(String cName) {
        // The stored user is read again on every join attempt rather than cached.
        UserModel userModel=AppPrefs.getUserModel(activity);
        // No request is sent while offline; only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            joiner.tuneChannel(cName,userModel.getEmailId(),userModel.getMobileNumber());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    @Override
    public void onError(String errorMessage) {
        ToastUtils.showToast(activity,errorMessage);
    }

    @Override
    public void onSuccess(JSONObject responseJson) {
        // The whole response is mapped onto TuneChannelPojo, and its status flag decides which
        // branch runs.
        TuneChannelPojo pojo= new Gson().fromJson(responseJson.toString(),TuneChannelPojo.class);
        if(pojo!=null && pojo.getStatus()) {
            // The name is read back from the field, so it must be shown before the field is
            // cleared on the next line.
            ToastUtils.showToast(activity,"You have successfully joined the group "+ channelName.getEditText().getText().toString().trim());
            channelName.getEditText().setText("");
        }
        else  {
            // The server's message is shown when it is non-empty; otherwise a fixed fallback text
            // is used.
            ToastUtils.showToast(activity,!TextUtils.isEmpty(pojo.getMessage())?pojo.getMessage():"error occured");

        }


    }
}
