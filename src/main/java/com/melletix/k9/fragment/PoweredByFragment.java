/*
 * Shows the fixed "powered by" layout and holds no state or logic.
 */
package com.melletix.k9.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xgenplus.pata.R;

/**
 * The "powered by" tab of the about screen.
 */
public class PoweredByFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_powered_by, container, false);
    }
}
