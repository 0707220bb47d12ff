/*
 * Builds the listing filter screen. The user picks one sort order and one posted-within period,
 * types a price range, and can open the map to choose a place. Sort and period choices are written
 * to Prefrencess the moment a button is tapped. The price range is written only when OK is
 * pressed, which then restarts HomeActivity as a fresh task with "filterActive" set to "1". Reset
 * restores the unselected look, empties both price fields and stores empty sort and period values.
 * The two button groups are independent: each onClick case restyles only the four views of its own
 * group.
 */
package com.torbetia.REgistration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torbetia.R;
import com.torbetia.REgistration.Adapter.VerticalAdapter;
import com.torbetia.REgistration.GoogleMap.MapsActivity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.VerticalListModel;

import java.util.ArrayList;

/**
 * The eight sort and period views share this activity's onClick. Reset, OK, map and back use their
 * own anonymous listeners set up in onCreate.
 */
public class FilterPriceData extends Activity implements View.OnClickListener {

    TextView allproduct_act, hightolowPrice_act, newestOne_act, lowtohighPrice_act, reset_act, ok_act, twentyfour_hr,
            sevendays_act, thirtydays_act, catFilter_act, closestOne_act, subCatfilter_act, locationName;
    EditText from_act, to_act;
    VerticalAdapter verticalAdapter;
    ArrayList<VerticalListModel> filterPriceArraylist;
    TextView latlongTv;
    ImageView mapView;
    RelativeLayout catTvRl;
    ImageView cross1_act, cross2_act;
    /**
     * flagsort holds "1" to "4" for closest, high-to-low, low-to-high and newest. flagwithin holds
     * "1" to "4" for 24 hours, seven days, thirty days and all products. Both are assigned only in
     * onClick and mirror the value just sent to Prefrencess.
     */
    String priceFrom_, priceTo_, flagsort, flagwithin, message, FilterBack = "1";
    SweetAlertDialog pDialog;
    String locationName_, Latitude, Longitude, addressIntent;
    LinearLayout linearLayout;
    ImageView backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterpricedata);
        // Marks the filter as active as soon as the screen opens, before any choice is made, so
        // the flag stays set even if the user leaves through the back arrow.
        Prefrencess.setCheckFilterActive(getApplicationContext(), "1");


        backbtn = findViewById(R.id.backArrowPrice);
        mapView = findViewById(R.id.mapView);
        linearLayout = findViewById(R.id.linearLayout);
        twentyfour_hr = findViewById(R.id.twentyfourhrs);
        sevendays_act = findViewById(R.id.sevendays);
        thirtydays_act = findViewById(R.id.thirtydays);
        allproduct_act = findViewById(R.id.allproducts);

        // These period buttons route to onClick below, where the switch tells them apart by view
        // id.
        twentyfour_hr.setOnClickListener(this);
        sevendays_act.setOnClickListener(this);
        thirtydays_act.setOnClickListener(this);
        allproduct_act.setOnClickListener(this);


        catFilter_act = findViewById(R.id.catFilter);
        subCatfilter_act = findViewById(R.id.subCatFilter);
        catTvRl = findViewById(R.id.catTvRl);

        to_act = findViewById(R.id.toED);
        from_act = findViewById(R.id.fromED);
        locationName = findViewById(R.id.searchlocation);

        Prefrencess.getAddress(getApplicationContext());

        locationName.getText().toString();

        // A "place" extra, when present, overwrites the stored address before the location field
        // is filled, so that field shows the new place. Without the extra, the previously stored
        // address is shown.
        addressIntent = getIntent().getStringExtra("place");

        if (addressIntent != null) {
            Prefrencess.setAddress(getApplicationContext(), addressIntent);
        }

        String subCategoryNameFromPr = com.torbetia.REgistration.Helper.Prefrencess.getFilterSubCategoryName(getApplicationContext());

        // The category row is shown only when a subcategory name is stored. When that name is an
        // empty string the row is hidden, although the category and subcategory texts are still
        // set further down.
        if (subCategoryNameFromPr.equals("")) {
            catTvRl.setVisibility(View.GONE);
        } else {
            catTvRl.setVisibility(View.VISIBLE);
        }

        // The location field shows the place the filter sends, e.g. the one picked on the map.
        locationName.setText(Prefrencess.getAddress(getApplicationContext()));


        /*
         * For Sort
         * */
        closestOne_act = findViewById(R.id.closestfirst);
        hightolowPrice_act = findViewById(R.id.hightolow);
        lowtohighPrice_act = findViewById(R.id.lowtohigh);
        newestOne_act = findViewById(R.id.newestfirst);

        // The sort buttons also go to onClick. Nothing here reads the stored sort or period back,
        // so all buttons start with the look the layout gives them.
        closestOne_act.setOnClickListener(this);
        hightolowPrice_act.setOnClickListener(this);
        lowtohighPrice_act.setOnClickListener(this);
        newestOne_act.setOnClickListener(this);


        reset_act = findViewById(R.id.reset_last);
        ok_act = findViewById(R.id.ok_last);

        // These names are display only; this screen never writes the category or subcategory back
        // to Prefrencess.
        String categoryName = Prefrencess.getFilterCategoryName(this);
        String subCategoryName = Prefrencess.getFilterSubCategoryName(this);

        catFilter_act.setText(categoryName);
        subCatfilter_act.setText(subCategoryName);

        reset_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns every button of both groups to the unselected look: the gray background
                // with #FF6C6C6B text, the same pair onClick gives to buttons that were not
                // chosen.
                twentyfour_hr.setBackgroundResource(R.drawable.filtergraybg);
                sevendays_act.setBackgroundResource(R.drawable.filtergraybg);
                thirtydays_act.setBackgroundResource(R.drawable.filtergraybg);
                allproduct_act.setBackgroundResource(R.drawable.filtergraybg);

                twentyfour_hr.setTextColor(Color.parseColor("#FF6C6C6B"));
                sevendays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                thirtydays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                allproduct_act.setTextColor(Color.parseColor("#FF6C6C6B"));

                closestOne_act.setBackgroundResource(R.drawable.filtergraybg);
                hightolowPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                lowtohighPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                newestOne_act.setBackgroundResource(R.drawable.filtergraybg);

                closestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                hightolowPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                lowtohighPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                newestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));

                // Clearing the fields stores nothing by itself. The empty prices are saved only
                // when OK is pressed, so leaving through back after a reset keeps the old price
                // range in Prefrencess.
                to_act.getText().clear();
                from_act.getText().clear();
                // OK sends what the screen shows: no sort and no posted-within choice.
                Prefrencess.setSort(getApplicationContext(), "");
                Prefrencess.setPostwithin(getApplicationContext(), "");
            }
        });

        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extras are "0" for this entry point. startActivity expects no result, so a
                // chosen place can only reach this screen through the "place" extra or the stored
                // address read in onCreate.
                Intent intent = new Intent(FilterPriceData.this, MapsActivity.class);
                intent.putExtra("checkNearMe", "0");
                intent.putExtra("IntentDataFilter", "0");
                startActivity(intent);
            }
        });


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving the typed prices. Any sort and period taps made here were
                // already stored and stay in effect.
                finish();
            }
        });

        ok_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prices are kept as trimmed text with no numeric check. For example, " 100 "
                // becomes "100" and an empty field is stored as "". A from value larger than the
                // to value is passed on unchanged.
                priceFrom_ = from_act.getText().toString().trim();
                priceTo_ = to_act.getText().toString().trim();


                Prefrencess.setPricefrom(getApplicationContext(), priceFrom_);
                Prefrencess.setPriceto(getApplicationContext(), priceTo_);

                Intent intent = new Intent(FilterPriceData.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the whole task, so HomeActivity becomes
                // its only activity and back cannot return to this filter screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("filterActive", "1");
                startActivity(intent);
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each case stores its flag first, then paints the chosen button with the purple
        // background and white text and turns the other three of its group gray. For example,
        // tapping the low-to-high view stores sort "3" and leaves the period group untouched.
        switch (v.getId()) {
            case R.id.closestfirst:
                flagsort = "1";
                Prefrencess.setSort(getApplicationContext(), flagsort);

                closestOne_act.setBackgroundResource(R.drawable.filterpurpalbg);
                hightolowPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                lowtohighPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                newestOne_act.setBackgroundResource(R.drawable.filtergraybg);

                closestOne_act.setTextColor(Color.parseColor("#FFFFFF"));
                hightolowPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                lowtohighPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                newestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;

            case R.id.hightolow:
                flagsort = "2";
                Prefrencess.setSort(getApplicationContext(), flagsort);

                closestOne_act.setBackgroundResource(R.drawable.filtergraybg);
                hightolowPrice_act.setBackgroundResource(R.drawable.filterpurpalbg);
                lowtohighPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                newestOne_act.setBackgroundResource(R.drawable.filtergraybg);

                closestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                hightolowPrice_act.setTextColor(Color.parseColor("#FFFFFF"));
                lowtohighPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                newestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;

            case R.id.lowtohigh:
                flagsort = "3";
                Prefrencess.setSort(getApplicationContext(), flagsort);

                closestOne_act.setBackgroundResource(R.drawable.filtergraybg);
                hightolowPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                lowtohighPrice_act.setBackgroundResource(R.drawable.filterpurpalbg);
                newestOne_act.setBackgroundResource(R.drawable.filtergraybg);

                closestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                hightolowPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                lowtohighPrice_act.setTextColor(Color.parseColor("#FFFFFF"));
                newestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;

            case R.id.newestfirst:
                flagsort = "4";
                Prefrencess.setSort(getApplicationContext(), flagsort);

                closestOne_act.setBackgroundResource(R.drawable.filtergraybg);
                hightolowPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                lowtohighPrice_act.setBackgroundResource(R.drawable.filtergraybg);
                newestOne_act.setBackgroundResource(R.drawable.filterpurpalbg);

                closestOne_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                hightolowPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                lowtohighPrice_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                newestOne_act.setTextColor(Color.parseColor("#FFFFFF"));
                break;


            // Period cases follow the same pattern, but they are not listed in value order: seven
            // days is "2", thirty days "3", all products "4", and 24 hours, handled last, is "1".
            case R.id.sevendays:
                flagwithin = "2";
                Prefrencess.setPostwithin(getApplicationContext(), flagwithin);

                twentyfour_hr.setBackgroundResource(R.drawable.filtergraybg);
                sevendays_act.setBackgroundResource(R.drawable.filterpurpalbg);
                thirtydays_act.setBackgroundResource(R.drawable.filtergraybg);
                allproduct_act.setBackgroundResource(R.drawable.filtergraybg);

                twentyfour_hr.setTextColor(Color.parseColor("#FF6C6C6B"));
                sevendays_act.setTextColor(Color.parseColor("#FFFFFF"));
                thirtydays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                allproduct_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;

            case R.id.thirtydays:
                flagwithin = "3";
                Prefrencess.setPostwithin(getApplicationContext(), flagwithin);

                twentyfour_hr.setBackgroundResource(R.drawable.filtergraybg);
                sevendays_act.setBackgroundResource(R.drawable.filtergraybg);
                thirtydays_act.setBackgroundResource(R.drawable.filterpurpalbg);
                allproduct_act.setBackgroundResource(R.drawable.filtergraybg);

                twentyfour_hr.setTextColor(Color.parseColor("#FF6C6C6B"));
                sevendays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                thirtydays_act.setTextColor(Color.parseColor("#FFFFFF"));
                allproduct_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;

            case R.id.allproducts:
                flagwithin = "4";
                Prefrencess.setPostwithin(getApplicationContext(), flagwithin);

                twentyfour_hr.setBackgroundResource(R.drawable.filtergraybg);
                sevendays_act.setBackgroundResource(R.drawable.filtergraybg);
                thirtydays_act.setBackgroundResource(R.drawable.filtergraybg);
                allproduct_act.setBackgroundResource(R.drawable.filterpurpalbg);


                twentyfour_hr.setTextColor(Color.parseColor("#FF6C6C6B"));
                sevendays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                thirtydays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                allproduct_act.setTextColor(Color.parseColor("#FFFFFF"));
                break;

            case R.id.twentyfourhrs:
                flagwithin = "1";
                Prefrencess.setPostwithin(getApplicationContext(), flagwithin);

                twentyfour_hr.setBackgroundResource(R.drawable.filterpurpalbg);
                sevendays_act.setBackgroundResource(R.drawable.filtergraybg);
                thirtydays_act.setBackgroundResource(R.drawable.filtergraybg);
                allproduct_act.setBackgroundResource(R.drawable.filtergraybg);

                twentyfour_hr.setTextColor(Color.parseColor("#FFFFFF"));
                sevendays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                thirtydays_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                allproduct_act.setTextColor(Color.parseColor("#FF6C6C6B"));
                break;
        }
    }
}
