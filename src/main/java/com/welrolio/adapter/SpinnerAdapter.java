/*
 * Renders spinner entries as single text rows in the app's font. getView for the closed spinner
 * and getDropDownView for the open list both go through getCustomView, so the two look the same.
 */
package com.welrolio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrolio.utils.android.utils.Utils;
import com.landmark89.kamasutra.free.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    Activity context;
    /**
     * The same list passed to ArrayAdapter; getCustomView reads its text from here.
     */
    ArrayList<String> data;
    Typeface tf;

    /**
     * spinner_row_res is only handed to ArrayAdapter; the rows built here always use row_spinner.
     */
    public SpinnerAdapter(Activity context, int spinner_row_res, ArrayList<String> data) {
        super(context, spinner_row_res, data);
        this.context = context;
        this.data = data;
        tf = Utils.getTypeFace(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reusing convertView. The text comes from data at
     * the given index, so the index must be within the list.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(R.layout.row_spinner, parent, false);
        TextView tvname = row.findViewById(R.id.tvname);
        tvname.setTypeface(tf);
        tvname.setText(data.get(position));

        return row;
    }
}
