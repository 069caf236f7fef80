/*
 * Lists the selectable languages in a two-column grid and acts on a tap. Three languages, matched
 * by name, only get an explanatory dialog. Any other choice stores its name, id, locale and domain
 * in preferences and applies the locale. It then opens login marked as coming from account
 * creation and closes this screen.
 */
package com.melletix.k9.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.adapter.DatamailAdapter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.DialogUtils;
import com.melletix.k9.utility.LanguageSettings;
import com.melletix.k9.utility.LanguageUtils;
import com.melletix.k9.utility.pojo.Language;
import com.xgenplus.pata.R;

import java.util.ArrayList;

public class ActivitySelectLanguage extends K9Activity implements DatamailAdapter.OnItemActionListener {
    @BindView(R.id.languageList)
    RecyclerView languageList;
    private ActivitySelectLanguage activity;
    /**
     * Replaced in loadLanguages; onItemAction indexes the list held here, which is the same one
     * handed to the adapter.
     */
    private ArrayList<Language> languages = new ArrayList<>();

    private void loadLanguages() {
        languages = LanguageUtils.getLanguages();
        // Below Lollipop the list without Punjabi replaces the full one. The positions in
        // onItemAction index whichever list the adapter received.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            languages = LanguageUtils.getLanguagesWithoutPunjabi();
        }
        DatamailAdapter<Language> adapter = new DatamailAdapter<>(languages, this);
        languageList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        languageList.setAdapter(adapter);
    }

    @Override
    public void onItemAction(Object obj, final int position, int flag) {
        // Matching uses contains on the display name, so any name that includes one of these words
        // takes the dialog branch.
        if (languages.get(position).getLangName().contains("Kannada") || languages.get(position).getLangName().contains("Malayalam") || languages.get(position).getLangName().contains("Odia")) {
            try {
                // A failure building or showing the dialog is only printed, and the screen stays
                // as it is.
                DialogUtils.createDialog(this, DialogUtils.title, "We are not able to provide email address in " + languages.get(position).getLangName() + " language as we are waiting for the domain name from Govt. . As soon as we get the domain available from NIXI, we will start providing the support.").show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Handler handler = new Handler();
            // The save and navigation run 100 ms after the tap; position is final so the runnable
            // can read it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPrefs.setLanguage(activity, languages.get(position).getLangName());
                    AppPrefs.setLanguageId(activity, languages.get(position).getLangId());
                    // The locale is stored before LanguageSettings.setLanguage, which is given the
                    // value read back from preferences.
                    AppPrefs.setLocale(activity, languages.get(position).getLangLocale());
                    AppPrefs.setDomain(activity, languages.get(position).getLangDomain());
                    LanguageSettings.setLanguage(activity, AppPrefs.getLocale(activity));
                    Intent intent = new Intent(ActivitySelectLanguage.this, ActivityUserLogin.class);
                    intent.putExtra("from", "create");
                    startActivity(intent);
                    // Finishing means back from login does not return to this instance; login's
                    // own back handling starts a fresh one.
                    finish();
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ButterKnife.bind(this);
        activity = this;
        loadLanguages();
    }
}
