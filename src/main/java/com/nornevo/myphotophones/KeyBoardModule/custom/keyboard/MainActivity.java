/*
 * Displays the activity_main layout with no further setup; the activity keeps no state and
 * attaches no listeners or ads of its own.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.os.Bundle;

import com.nornevo.myphotophone.R;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
