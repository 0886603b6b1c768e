/*
 * Lists the items of the shared QueueDataProvider in two-line rows, with the title in bold for the
 * current item. The activity is the provider's listener only while resumed, and it refills the
 * list on resume to catch changes made while it was paused.
 */
package ch.couleur3.android.queue.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.couleur3.android.R;
import ch.couleur3.android.queue.QueueDataProvider;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

/**
 * The cast receiver's queue, the item playing in bold; follows the queue while shown.
 */
public class QueueListViewActivity extends AppCompatActivity implements QueueDataProvider.OnQueueDataChangedListener {

    private QueueDataProvider dataProvider;
    private ArrayAdapter<MediaQueueItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_list_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.show_queue);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> finish());

        dataProvider = QueueDataProvider.getInstance(this);
        // simple_list_item_2 is backed by text1; super fills it from the item's toString, and
        // getView then overwrites both lines.
        adapter = new ArrayAdapter<MediaQueueItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MediaQueueItem item = getItem(position);
                // Items without media or metadata show empty lines.
                MediaMetadata metadata = item.getMedia() == null ? null : item.getMedia().getMetadata();
                TextView title = view.findViewById(android.R.id.text1);
                TextView subtitle = view.findViewById(android.R.id.text2);
                title.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
                subtitle.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_SUBTITLE));
                // The current id is read on every bind, so the bold row moves whenever the adapter
                // is refilled.
                title.setTypeface(null, item.getItemId() == dataProvider.getCurrentItemId() ? Typeface.BOLD : Typeface.NORMAL);
                return view;
            }
        };
        ListView list = findViewById(R.id.queue_list);
        // The empty view replaces the list while the adapter holds no items.
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dataProvider.setOnQueueDataChangedListener(this);
        // Fills the list right away instead of waiting for the next cast status.
        onQueueDataChanged();
    }

    @Override
    protected void onPause() {
        // The provider outlives this activity, so the listener is cleared here.
        dataProvider.setOnQueueDataChangedListener(null);
        super.onPause();
    }

    @Override
    public void onQueueDataChanged() {
        // ArrayAdapter notifies the list on clear and addAll, so no explicit refresh is needed.
        adapter.clear();
        adapter.addAll(dataProvider.getItems());
    }
}
