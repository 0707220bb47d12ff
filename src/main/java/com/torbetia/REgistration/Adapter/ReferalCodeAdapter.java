/*
 * BaseAdapter over the caller's list of ReferalCode.DataBean, letting a spinner show referrer
 * names and report the chosen bean and its id. getView reuses the recycled row the spinner passes
 * in and only rewrites its name text, and BaseAdapter's getDropDownView falls back to getView, so
 * the open list looks the same.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetia.R;
import com.torbetia.REgistration.Model.ReferalCode;

import java.util.ArrayList;

/**
 * Spinner adapter for the referrers at sign-up; each row shows the referrer's name. Positions are
 * those of the list.
 */
public class ReferalCodeAdapter extends BaseAdapter {

    private ArrayList<ReferalCode.DataBean> codeArrayList;
    private LayoutInflater inflater;

    public ReferalCodeAdapter(Context context, ArrayList<ReferalCode.DataBean> codeArrayList) {
        this.codeArrayList = codeArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return codeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return codeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the bean's own id, not the position, so the spinner's getSelectedItemId
        // gives the referrer id directly.
        return codeArrayList.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when there is none to reuse; otherwise only the name text below
        // changes.
        if (view == null) {
            view = inflater.inflate(R.layout.item_referal_code, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_referalName)).setText(codeArrayList.get(i).getName());
        return view;
    }
}
