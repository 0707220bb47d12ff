/*
 * Supplies spinner rows for a country list; each row shows the country's code followed by its
 * symbol in parentheses.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetia.R;
import com.torbetia.REgistration.models.CountryListModel;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private ArrayList<CountryListModel.DataBean> countryList;
    private View.OnClickListener onClickListener;

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public CountryAdapter(Context applicationContext, View.OnClickListener onClickListener,
                          ArrayList<CountryListModel.DataBean> countryList) {
        this.context = applicationContext;
        this.onClickListener = onClickListener;
        this.countryList = countryList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing the view passed in. With a null
        // parent, the layout's root layout params are not applied.
        view = inflter.inflate(R.layout.item_country_spinor, null);
        TextView names = (TextView) view.findViewById(R.id.tv_stateName);
        // A code "EUR" with symbol "€" is shown as "EUR( € )"; the spacing comes from the literal
        // pieces.
        names.setText(countryList.get(i).getCode() + "( " + countryList.get(i).getSymbol() + " )");
        return view;
    }
}
