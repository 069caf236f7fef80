/*
 * Lets the user view and edit one account's name, display name and signature, and share its email
 * address. start passes the account's UUID as the "account" extra, and onCreate resolves it
 * through Preferences. onResume fills the fields from the account, and onPause writes non-blank
 * values back and saves. The email field is filled but disabled and is never written back.
 */
package com.melletix.k9.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.xgenplus.pata.R;

public class ActivityAccountInfo extends K9Activity {

    @BindView(R.id.userEmailAddress)
    TextInputLayout userEmailAddress;
    @BindView(R.id.shareEmail)
    ImageButton shareEmail;
    @BindView(R.id.displyName)
    TextInputLayout displayName;
    @BindView(R.id.accountName)
    TextInputLayout accountName;
    @BindView(R.id.userSignature)
    TextInputLayout userSignature;
    private Account account;

    /**
     * Callers should open the screen through this method or pass the same "account" extra; without
     * it, account stays null and the screen shows and saves nothing.
     */
    public static void start(Context ctx, Account account) {
        Intent intent = new Intent(ctx, ActivityAccountInfo.class);
        intent.putExtra("account", account.getUuid());
        ctx.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        setTitle(R.string.label_account_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        String accUuid = getIntent().getStringExtra("account");
        // With no extra, account stays null, and onResume and onPause both check for that before
        // they touch it.
        if (accUuid != null) {
            account = Preferences.getPreferences(this).getAccount(accUuid);
        }
    }

    /**
     * Saves on every pause, when there is an account. Only non-blank trimmed values overwrite, so
     * clearing a field keeps the stored value instead of blanking it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (account == null)
            return;
        if(!TextUtils.isEmpty(accountName.getEditText().getText().toString().trim())){
            account.setName(accountName.getEditText().getText().toString().trim());
        }
        if(!TextUtils.isEmpty(displayName.getEditText().getText().toString().trim())){
            account.setDisplayName(displayName.getEditText().getText().toString().trim());
        }
        if(!TextUtils.isEmpty(userSignature.getEditText().getText().toString().trim())){
            account.setSignature(userSignature.getEditText().getText().toString().trim());
        }
        // The save runs on every pause, even when no field was changed.
        account.save(Preferences.getPreferences(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites the fields with the stored values, so a field that was cleared
        // before a pause shows its saved value again.
        if(account!=null){
            userEmailAddress.getEditText().setText(account.getEmail());
            userEmailAddress.setEnabled(false);
            accountName.getEditText().setText(account.getName());
            displayName.getEditText().setText(account.getDisplayName());
            userSignature.getEditText().setText(account.getSignature());
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed subject and the email inside the message
     * text, then lets the user pick the receiving app through a chooser.
     */
    @OnClick(R.id.shareEmail)
    public void onViewClicked() {
        String message="My Email Address is "+account.getEmail()+". "+"Shared via Nimbus app.";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Email Id");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
}
