// Stand-in for the Places SDK's search screen (com.google.android.libraries:places), written from
// the app's calls: typed text is looked up with the device geocoder, and the tapped result is
// returned as a place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    private static final int MAX_RESULTS = 5;

    private final List<Address> results = new ArrayList<>();
    /** One geocoder for the screen (a Robolectric test feeds it through its shadow). */
    private Geocoder geocoder;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> fields;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        geocoder = new Geocoder(this);

        EditText searchText = new EditText(this);
        searchText.setSingleLine(true);
        searchText.setHint("Search");
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> pick(results.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(searchText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Asks the geocoder for up to 5 matches. Android 13+ answers through a listener (possibly on
     * another thread); older versions answer at once. An answer for an older query is dropped.
     */
    private void search(String text) {
        query = text;
        if (text.isEmpty()) {
            show(text, new ArrayList<Address>());
        } else if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, MAX_RESULTS, addresses -> runOnUiThread(() -> show(text, addresses)));
        } else {
            try {
                show(text, geocoder.getFromLocationName(text, MAX_RESULTS));
            } catch (IOException e) {
                // A failed lookup only empties the list, so this stub never finishes with the
                // SDK's AutocompleteActivity.RESULT_ERROR.
                show(text, new ArrayList<Address>());
            }
        }
    }

    private void show(String text, List<Address> addresses) {
        if (!text.equals(query)) {
            return;
        }
        results.clear();
        results.addAll(addresses);
        adapter.clear();
        for (Address address : addresses) {
            adapter.add(name(address) + "\n" + address.getAddressLine(0));
        }
    }

    /** The feature name ("Kingdom Centre"), or the typed text when the geocoder gives none. */
    private String name(Address address) {
        return address.getFeatureName() != null ? address.getFeatureName() : query;
    }

    /**
     * Returns RESULT_OK with the requested fields of the tapped address; its id is "lat,lng".
     */
    private void pick(Address address) {
        Intent data = new Intent();
        if (fields.contains(Place.Field.ID.name())) {
            // The SDK puts a Places place ID here, so this "lat,lng" id cannot be looked up
            // through the Places API.
            data.putExtra(Autocomplete.EXTRA_ID, address.getLatitude() + "," + address.getLongitude());
        }
        if (fields.contains(Place.Field.NAME.name())) {
            data.putExtra(Autocomplete.EXTRA_NAME, name(address));
        }
        if (fields.contains(Place.Field.ADDRESS.name())) {
            data.putExtra(Autocomplete.EXTRA_ADDRESS, address.getAddressLine(0));
        }
        if (fields.contains(Place.Field.LAT_LNG.name())) {
            data.putExtra(Autocomplete.EXTRA_LAT, address.getLatitude());
            data.putExtra(Autocomplete.EXTRA_LNG, address.getLongitude());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
