/*
 * Stops TextToSpeechServices and finishes at once without setting any layout, so starting this
 * activity only ends that service.
 */
package com.nornevo.myphotophones.CallerAnnouncer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornevo.myphotophones.CallerAnnouncer.recivers.TextToSpeechServices;

public class BlankActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopService(new Intent(getApplicationContext(),TextToSpeechServices.class));
        finish();
    }
}
