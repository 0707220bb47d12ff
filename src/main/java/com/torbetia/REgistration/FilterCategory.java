/*
 * Second step of the filter flow. It clears any earlier subcategory choice held in Prefrencess,
 * titles the screen with the category name read from there, and lists the subcategories passed in
 * the intent. The choice travels onward only through Prefrencess. This activity stays on the back
 * stack when next is pressed, so going back from FilterPriceData returns here.
 */
package com.torbetia.REgistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Adapter.FilterCategoryAdapter;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.HomeSubCatModel;

import java.util.ArrayList;

/**
 * Lists the subcategories of the "subCatArraylist" extra to filter by (FilterCategoryAdapter stores
 * the tapped one). A newly chosen category starts with no subcategory; next opens FilterPriceData.
 */
public class FilterCategory extends AppCompatActivity {

    RecyclerView subCategoryRecyclerView;
    ImageView backbtn;
    TextView categoryTitle, next;
    ArrayList<HomeSubCatModel> subCatArraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_category);

        // Name and id are both reset before the list appears, so the next step sees empty values
        // unless a row is tapped on this visit. The reset runs again whenever onCreate runs,
        // including when the activity is recreated.
        Prefrencess.setFilterSubCategoryName(getApplicationContext(), "");
        Prefrencess.setFilterSubcateId(getApplicationContext(), "");
        subCatArraylist = (ArrayList<HomeSubCatModel>) getIntent().getSerializableExtra("subCatArraylist");

        backbtn = findViewById(R.id.backArrowCategory);
        categoryTitle = findViewById(R.id.categoryTitle);
        next = findViewById(R.id.nextFilter);
        subCategoryRecyclerView = findViewById(R.id.subCategoryRecyclerView);

        // The title comes from preferences rather than from the intent, so it shows whatever
        // filter category name was last stored.
        categoryTitle.setText(Prefrencess.getFilterCategoryName(getApplicationContext()));
        subCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subCategoryRecyclerView.setAdapter(new FilterCategoryAdapter(this, subCatArraylist));

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed. The subcategory choice reaches the next screen only
                // through what FilterCategoryAdapter stored.
                startActivity(new Intent(FilterCategory.this, FilterPriceData.class));
            }
        });
    }
}
