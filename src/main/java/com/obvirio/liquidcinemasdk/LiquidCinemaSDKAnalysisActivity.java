/*
 * Builds a scrollable list in code from five parallel string lists carried in the launching
 * Intent. Each URL gets three text rows: a label, the clickable URL and a coloured result. The URL
 * row and the result row get click listeners that receive the whole URL list and the row index;
 * openUrl is the helper that opens a view. When there are no URLs, an alert is shown over the
 * empty list.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the result of a project check made by AnalysisLoadTask: one row per resource URL with its
 * title, language, type and whether it was found (1 reachable, 2 unreachable, 3 no URL). Tapping a
 * URL or its result opens it.
 */
public class LiquidCinemaSDKAnalysisActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> titles = intent.getStringArrayListExtra("title");
        ArrayList<String> languages = intent.getStringArrayListExtra("language");
        ArrayList<String> itemTypes = intent.getStringArrayListExtra("itemType");
        ArrayList<String> urls = intent.getStringArrayListExtra("url");
        ArrayList<String> foundResults = intent.getStringArrayListExtra("foundResult");

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 8 dp converted to pixels, used both as the list's inner padding and as the gap after
        // each row's result line.
        int padding = (int) SdkUtil.dpToPixels(8, this);
        list.setPadding(padding, padding, padding, padding);
        // The URL list sets the row count, so the title, language, itemType and foundResult lists
        // must each hold at least as many entries; a missing URL list gives zero rows.
        int count = urls == null ? 0 : urls.size();
        for (int i = 0; i < count; i++) {
            TextView label = new TextView(this);
            label.setText(titles.get(i) + " (" + languages.get(i) + ") " + itemTypes.get(i));
            list.addView(label);

            TextView url = new TextView(this);
            url.setText(urls.get(i) == null ? "" : urls.get(i));
            url.setTextColor(Color.BLUE);
            url.setOnClickListener(new AnalysisUrlClickListener(this, urls, i));
            list.addView(url);

            TextView found = new TextView(this);
            String result = foundResults.get(i);
            // Only "1" and "2" are told apart; any other value, null included, reads as "no url"
            // and, like "2", is drawn red.
            found.setText("1".equals(result) ? "found" : "2".equals(result) ? "not found" : "no url");
            found.setTextColor("1".equals(result) ? Color.rgb(46, 125, 50) : Color.RED);
            found.setOnClickListener(new FoundUrlClickListener(this, urls, i));
            found.setPadding(0, 0, 0, padding);
            list.addView(found);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        if (count == 0) {
            new AlertDialog.Builder(this)
                    .setMessage("Nothing to check.")
                    .setPositiveButton(android.R.string.ok, new AnalysisDialogClickListener(this))
                    .show();
        }
    }

    /** Opens the URL in a browser; an empty one is ignored. */
    void openUrl(String url) {
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
