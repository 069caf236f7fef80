/*
 * Shows an about screen with two swipeable tabs, the first holding PoweredByFragment and the
 * second CreditsFragment, each titled from a string resource. onCreate binds the views with
 * ButterKnife before it touches pager or tabLayout. It then fills a FragmentTabAdapter in tab
 * order and links the TabLayout to the ViewPager, so tapping a tab and swiping the pager stay in
 * step.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.adapter.FragmentTabAdapter;
import com.melletix.k9.fragment.CreditsFragment;
import com.melletix.k9.fragment.PoweredByFragment;
import com.xgenplus.pata.R;

public class ActivityAboutUs extends K9Activity {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private Activity activity;
    private FragmentTabAdapter adapter;

    /**
     * The Up arrow only closes the screen, and returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must come after setContentView, because it looks pager and tabLayout up in the
        // inflated layout; until it runs, both fields are null.
        ButterKnife.bind(this);
        setTitle(R.string.label_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        adapter = new FragmentTabAdapter(getSupportFragmentManager());

        //Adding the Fragments
        adapter.addFragment(new PoweredByFragment(),getString(R.string.powered_by));
        adapter.addFragment(new CreditsFragment(),getString(R.string.credits));

        //Adapter Setup
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }
}
