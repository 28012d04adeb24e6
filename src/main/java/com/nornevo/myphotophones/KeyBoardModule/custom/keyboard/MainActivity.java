package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.os.Bundle;

import com.nornevo.myphotophone.R;

import unnamed.BaseActivity;

/**
 * Only inflates activity_main; all other behaviour comes from BaseActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
