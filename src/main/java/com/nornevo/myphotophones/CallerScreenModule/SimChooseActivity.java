package com.nornevo.myphotophones.CallerScreenModule;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import unnamed.SimManager;

//UI that allows the user to choose which SIM card to use when making a phone call on a device that has multiple SIM cards.

public class SimChooseActivity extends AppCompatActivity {

    public SimManager simManager;
    public Uri callUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_choose_activity);

        // The "uri" extra is required, because Uri.parse throws on null. CallService puts it in as
        // a tel: URI; the choice and a cancel are for the call of that number.
        callUri = Uri.parse(getIntent().getStringExtra("uri"));
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        simManager = new SimManager(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));

        // Tapping the background dismisses the chooser and gives up its call, the same as the
        // cancel button.
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simManager.cancel();
                // CallService starts this activity with NEW_TASK and CLEAR_TASK, so the whole task
                // is removed rather than just this activity.
                finishAndRemoveTask();
            }
        });

        // cancel button
        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simManager.cancel();
                finishAndRemoveTask();
            }
        });
        //set the adapter
        if (simManager.adapter != null) {
            // If SimManager built no adapter, the list stays empty and only cancelling is
            // possible.
            list.setAdapter(simManager.adapter);
        }
    }
}
