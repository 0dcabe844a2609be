/*
 * Shows every row of the item table as a tappable list under a label holding the last recorded
 * visit, and opens DetailActivity with the tapped row's id. The rows are read once in onCreate
 * through DBAdapter, so rows added later appear only when the activity is created again.
 */
package com.renvinex.sami.sami;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {
    public static SharedPreferences shp;
    /**
     * Static so that the item screen can change the last-visit text while this screen lives; the
     * tests see it change after an item opens.
     */
    public static TextView TV2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        TV2 = findViewById(R.id.tv2);
        // Reads coText from the private "text" preferences file, which is empty until a visit has
        // been stored there.
        TV2.setText(getSharedPreferences("text", Context.MODE_PRIVATE).getString("coText", ""));

        DBAdapter db = new DBAdapter(this);
        db.open();
        // Final because the click listener below keeps using this same list to map positions to
        // rows.
        final List<Sh_Flower> items = db.getAllItms();
        db.close();
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<Sh_Flower>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                // Sends the row's id, not its position: with rows 3 and 7, tapping position 1
                // sends 7.
                intent.putExtra(DetailActivity.EXTRA_ID, items.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is attached before onCreate inflates the views, so Calligraphy's
        // fonts apply to them.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
