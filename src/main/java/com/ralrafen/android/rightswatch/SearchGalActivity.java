package com.ralrafen.android.rightswatch;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrafen.android.rightswatch.lib.base.LicensedAppCompatActivity;
import com.ralrafen.android.rightswatch.lib.soap.StringList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Address book (GAL) search, started by ComposeMessageActivity.searchGal. The search action of the
 * keyboard (GalSearchEditorListener) looks the typed text up through the web service
 * (GalLookupTask); a tap on a result (GalItemClickListener) returns its address in the
 * "emailAddress" extra.
 */
public class SearchGalActivity extends LicensedAppCompatActivity {

    EditText searchField;

    ListView resultsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_gal);
        searchField = (EditText) findViewById(R.id.searchGalField);
        resultsList = (ListView) findViewById(R.id.searchGalResults);
        searchField.setOnEditorActionListener(new GalSearchEditorListener(this));
        resultsList.setOnItemClickListener(new GalItemClickListener(this));
    }

    /**
     * Searches for the text of the search field in the background.
     */
    public void searchGal(TextView view) {
        new GalLookupTask(this).execute();
    }

    /**
     * Lists the results, each "Display Name &lt;address&gt;" or a bare address, with the address
     * under "line1" and the name under "line2". A failed search (null) shows as no results.
     */
    final void displayGalResults(StringList results) {
        final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        if (results != null) {
            for (Object result : results) {
                final String entry = result.toString().trim();
                final int start = entry.lastIndexOf('<');
                final int end = entry.lastIndexOf('>');
                final HashMap<String, String> row = new HashMap<String, String>();
                if (start >= 0 && end > start) {
                    row.put("line1", entry.substring(start + 1, end).trim());
                    row.put("line2", entry.substring(0, start).trim());
                } else {
                    row.put("line1", entry);
                    row.put("line2", "");
                }
                rows.add(row);
            }
        }
        resultsList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"line1", "line2"}, new int[] {android.R.id.text1, android.R.id.text2}));
        if (rows.isEmpty()) {
            Toast.makeText(this, R.string.gal_no_results, Toast.LENGTH_SHORT).show();
        }
    }
}
