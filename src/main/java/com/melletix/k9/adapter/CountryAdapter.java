/*
 * Backs a Spinner with a list of Country objects, using one bind method for both the closed view
 * and the drop-down rows.
 */
package com.melletix.k9.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melletix.k9.utility.pojo.Country;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each country as "name (dial code)".
 */
public class CountryAdapter extends BaseAdapter {

    private ArrayList<Country> countries;

    public CountryAdapter(ArrayList<Country> countries) {
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindView(int i, View view, ViewGroup viewGroup, int layout) {
        // A recycled view is reused. Only when none is given is a new one inflated, without
        // attaching it, because the spinner adds it itself.
        if (view == null)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        Country country = countries.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(country.getName() + " (" + country.getDialCode() + ")");
        return view;
    }
}
