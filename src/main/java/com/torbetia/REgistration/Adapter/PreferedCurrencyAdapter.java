/*
 * Lists currencies as rows reading "country name( symbol )", each with a checkbox that shows
 * whether the currency is preferred. Every row sends its clicks to one listener supplied by the
 * caller. That listener learns which row was tapped from the position stored as the row's tag.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.models.CountryListModel;

import java.util.ArrayList;

public class PreferedCurrencyAdapter extends RecyclerView.Adapter<PreferedCurrencyAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * One listener is shared by all rows. It has to read the clicked view's tag as an Integer
     * position to find the currency.
     */
    private View.OnClickListener onClickListener;
    private ArrayList<CountryListModel.DataBean> currencies;

    public PreferedCurrencyAdapter(Context context, View.OnClickListener onClickListener,   ArrayList<CountryListModel.DataBean> currencies) {
        this.mContext = context;
        this.onClickListener = onClickListener;
        this.currencies=currencies;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prefered_language, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For example, a currency with country name France and symbol € reads "France( € )".
        holder.tv_currencyName.setText(currencies.get(position).getCountryName()+"( "+currencies.get(position).getSymbol()+" )");
        // The checkbox is set in both branches because rows are recycled and would otherwise keep
        // an old state. Only a flag of exactly 1 counts as preferred.
        if (currencies.get(position).getIsPrefered()==1) {
            holder.check_countryName.setChecked(true);
        }else {
            holder.check_countryName.setChecked(false);
        }
        holder.lin_preferedCureency.setOnClickListener(onClickListener);
        // The tag holds the position at bind time. If the list changes, the caller must notify the
        // adapter so that the tags are rebound.
        holder.lin_preferedCureency.setTag(position);
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_currencyName;
        private CheckBox check_countryName;

        private LinearLayout lin_preferedCureency;

        public MyViewHolder(View view) {
            super(view);
            tv_currencyName = view.findViewById(R.id.tv_currencyName);
            check_countryName = view.findViewById(R.id.check_countryName);
            lin_preferedCureency = view.findViewById(R.id.lin_preferedCureency);
        }
    }

}
