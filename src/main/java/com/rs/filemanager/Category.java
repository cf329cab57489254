/*
 * Lets the user choose which category tiles to show. Twelve names appear in a multiple-choice
 * list, with the first three always ticked and earlier choices restored from the package's
 * SharedPreferences. Save stores the picks before closing. The stored form is an int
 * "categorycount" plus "categoryposition0" onward, each holding an index into names in ascending
 * order.
 */
package com.rs.filemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Category extends AppCompatActivity {
    ListView categoryList;
    Button save;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    // Same order as Tab2's names list: the index is the category number.
    String[] names = {"Images", "Audios", "Videos", "Compressed", "Favorites", "Apps",
            "Documents", "Downloads", "Recent", "Large files", "PDF", "APK"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();

        categoryList = (ListView) findViewById(R.id.categoryList);
        save = (Button) findViewById(R.id.categorySave);
        categoryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        // Tab2 keeps the labels of the first three tiles, so Images, Audios and Videos stay picked.
        for (int i = 0; i < 3; i++) {
            categoryList.setItemChecked(i, true);
        }
        // Re-ticks each saved index. With no saved count the loop runs zero times and only the
        // first three stay ticked.
        for (int i = 0; i < preferences.getInt("categorycount", 0); i++) {
            categoryList.setItemChecked(preferences.getInt("categoryposition" + i, 0), true);
        }
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In multiple-choice mode the tap has already toggled the row, so re-ticking here
                // undoes any attempt to clear one of the first three.
                if (position < 3) {
                    categoryList.setItemChecked(position, true);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray checked = categoryList.getCheckedItemPositions();
                ArrayList<Integer> picked = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    if (checked.get(i)) picked.add(i);
                }
                // Only six or nine ticks are accepted. Any other count shows a toast and writes
                // nothing. Example: Images, Audios, Videos, Apps, PDF and APK give count 6 and
                // positions 0, 1, 2, 5, 10, 11.
                if (picked.size() != 6 && picked.size() != 9) {
                    Toast.makeText(Category.this, "Select 6 or 9 categories", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keys past the new count from an earlier save of nine stay in place; the count
                // bounds what the restore loop reads.
                editor.putInt("categorycount", picked.size());
                for (int i = 0; i < picked.size(); i++) {
                    editor.putInt("categoryposition" + i, picked.get(i));
                }
                // commit writes synchronously, so the values are stored before finish.
                editor.commit();
                finish();
            }
        });
    }
}
