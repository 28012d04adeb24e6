/*
 * Shows the logged calls stored in the blacklist database as a list, or an empty-state text when
 * there are none. The database is opened in onCreate and stays open until onDestroy, along with
 * the cursor handed to the adapter. onDestroy closes both and clears the shared selection list.
 */
package com.nornevo.myphotophones.BlockCalls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlacklistDb;
import unnamed.CallsLogAdapter;

public class BlacklistCallsLog extends AppCompatActivity {
    public BlacklistDb callsDb;
    public CallsLogAdapter adapter;
    public Cursor cursor;

    /**
     * Static, so it outlives each activity instance; onDestroy empties it so that the next
     * instance starts with no selection.
     */
    public static List<String> selectedNumbers = new ArrayList<>();

    public ListView callsListView;
    public Context context;
    public TextView emptyText;
    public TextView selectedText;
    public FloatingActionButton callFab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist_calls_log);

        context = BlacklistCallsLog.this;
        callsDb = new BlacklistDb(this);
        callsDb.open();

        callsListView = (ListView) findViewById(R.id.callsLogListView);
        emptyText = (TextView) findViewById(R.id.callsLogEmptyText);
        selectedText = (TextView) findViewById(R.id.callsLogSelectedText);
        callFab = (FloatingActionButton) findViewById(R.id.callsFab);

        callsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint({"SetTextI18n", "RestrictedApi", "WrongConstant"})
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });

        callFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        loadCalls();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter reads from this cursor for as long as the list is shown, so it is closed
        // only here, before the database.
        if (cursor != null) {
            cursor.close();
        }
        callsDb.close();
        selectedNumbers.clear();
    }

    /**
     * Queries the log once and binds it to a new CallsLogAdapter when it has at least one row.
     * With zero rows the list is hidden, emptyText is shown and no adapter is set.
     */
    public final void loadCalls() {
        cursor = callsDb.getCallsLog();
        if (cursor.getCount() > 0) {
            callsListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter = new CallsLogAdapter(context, cursor);
            callsListView.setAdapter(adapter);
            return;
        }
        callsListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
}
