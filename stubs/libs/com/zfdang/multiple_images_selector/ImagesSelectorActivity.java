// Stand-in for ImagesSelectorActivity (com.zfdang:multiple-images-selector), written from the
// app's calls: lists the device's images (MediaStore) as check boxes and returns the chosen paths.
package com.zfdang.multiple_images_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Unlike the library's thumbnail grid, this stub lists MediaStore image paths as plain check
 * boxes, with no thumbnails, folders or camera entry. Checking one past the maximum (9 by default)
 * unchecks it and shows a toast. Done returns the chosen paths under SELECTOR_RESULTS with
 * RESULT_OK.
 */
public class ImagesSelectorActivity extends Activity {

    public static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    /** Read by the real selector; this stand-in has no camera row. */
    public static final String SELECTOR_SHOW_CAMERA = "selector_show_camera";
    public static final String SELECTOR_INITIAL_SELECTED_LIST = "selector_initial_selected_list";
    public static final String SELECTOR_RESULTS = "selector_results";

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> chosen;
    private int maxImages;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxImages = getIntent().getIntExtra(SELECTOR_MAX_IMAGE_NUMBER, 9);
        ArrayList<String> initial = getIntent().getStringArrayListExtra(SELECTOR_INITIAL_SELECTED_LIST);
        chosen = initial != null ? new ArrayList<>(initial) : new ArrayList<String>();

        // Newest first. A device (or test) without a media provider answers null: the list stays
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public Object getItem(int position) {
                return imagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckBox row = convertView != null ? (CheckBox) convertView : new CheckBox(ImagesSelectorActivity.this);
                String path = imagePaths.get(position);
                row.setText(path);
                row.setOnCheckedChangeListener(null);
                row.setChecked(chosen.contains(path));
                row.setOnCheckedChangeListener((button, checked) -> toggle(row, path, checked));
                return row;
            }
        });

        doneButton = new Button(this);
        doneButton.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTOR_RESULTS, chosen));
            finish();
        });
        updateDoneButton();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Adds or removes the path; a check past the maximum is undone with a short notice.
     */
    private void toggle(CheckBox row, String path, boolean checked) {
        if (checked && chosen.size() >= maxImages) {
            row.setChecked(false);
            Toast.makeText(this, "You can select up to " + maxImages + " images", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checked) {
            chosen.add(path);
        } else {
            chosen.remove(path);
        }
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("Done (" + chosen.size() + "/" + maxImages + ")");
    }
}
