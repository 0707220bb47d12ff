/*
 * Shows the category list passed in the intent as a vertical list and closes on the back arrow.
 * The categories arrive serialized in the starting intent, and FilterAdapter handles the taps on
 * each row.
 */
package com.torbetia.REgistration;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Adapter.FilterAdapter;
import com.torbetia.REgistration.Model.HomeCatModel;

import java.util.ArrayList;

/**
 * Filter screen: lists the categories of the "catSubcatArraylist" extra to filter by. A tapped
 * category opens FilterCategory (FilterAdapter).
 */
public class FilterActivity extends AppCompatActivity {

    RecyclerView filterRecyclerView;
    ImageView backbtn;
    ArrayList<HomeCatModel> catSubcatArraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // The extra is read by key and cast without a check. If the caller put no extra under this
        // key, the adapter receives null.
        catSubcatArraylist = (ArrayList<HomeCatModel>) getIntent().getSerializableExtra("catSubcatArraylist");

        backbtn = findViewById(R.id.backArrowFilter);
        filterRecyclerView = findViewById(R.id.filterRecyclerView);

        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterRecyclerView.setAdapter(new FilterAdapter(this, catSubcatArraylist));

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only closes this screen and returns to whatever activity started it.
                // Nothing is passed back to that activity.
                finish();
            }
        });
    }
}
