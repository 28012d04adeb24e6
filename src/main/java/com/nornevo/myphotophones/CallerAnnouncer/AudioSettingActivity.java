/*
 * Lets the user pick text-to-speech pitch and speed from five presets and hear the result. The
 * values live in PrefsHelper under "audio_pitch" and "audio_speed" as floats 0.5, 0.7, 1, 1.5 or
 * 2. showVoiceDialog writes one of them, and its dismiss listener calls refreshLabels, which maps
 * both values to label text and then pushes them into the TextToSpeech instance through
 * applySpeechSettings. onCreate must call initViews before any of this, since initViews creates
 * tts and finds the two labels; onDestroy shuts the engine down.
 */
package com.nornevo.myphotophones.CallerAnnouncer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.util.Locale;

import unnamed.DrawableLoader;
import unnamed.PrefsHelper;

public class AudioSettingActivity extends Activity {

    /**
     * Created in initViews and shared by the init callback, the test button and
     * applySpeechSettings; it stays null until initViews runs.
     */
    public TextToSpeech tts;
    /**
     * Show the stored pitch and speed as words; found in initViews and rewritten by refreshLabels.
     */
    public TextView pitchLabel, speedLabel;


    /**
     * Reads both stored floats on every call, so a value saved by the dialog takes effect the next
     * time this runs; the language is set to English whatever the device locale.
     */
    public final void applySpeechSettings() {
        // Speech Settings
        tts.setLanguage(Locale.ENGLISH);
        tts.setPitch((Float) PrefsHelper.get(getApplicationContext(), "audio_pitch"));
        tts.setSpeechRate((Float) PrefsHelper.get(getApplicationContext(), "audio_speed"));
    }

    /**
     * Builds the speech engine, binds the two setting rows to the preset dialog and the test
     * button to speech, then shows and applies the stored values.
     */
    public final void initViews() {
        final EditText testText = (EditText) findViewById(R.id.audioSettingEditText1);
        pitchLabel = (TextView) findViewById(R.id.voicePitchText);
        speedLabel = (TextView) findViewById(R.id.voiceSpeedTextView03);
        // The welcome phrase is always spoken at pitch and rate 1. onInit can run after
        // applySpeechSettings below, so it applies the stored values again after the phrase.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                tts.setPitch(1);
                tts.setSpeechRate(1);
                tts.speak("welcome to the audio settings", TextToSpeech.QUEUE_FLUSH, null);
                applySpeechSettings();
            }
        });
        ((LinearLayout) findViewById(R.id.voiceSpeedLayout01)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoiceDialog(true);
            }
        });
        ((LinearLayout) findViewById(R.id.voicePitchLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoiceDialog(false);
            }
        });
        TextView audioSettingVoiceTestButtonTextView1 = (TextView) findViewById(R.id.audioSettingVoiceTestButtonTextView1);
        audioSettingVoiceTestButtonTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart with the
                // current text instead of queueing behind it.
                tts.speak(testText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Labels first, then engine settings; both read the same stored floats.
        refreshLabels();
        applySpeechSettings();
    }


    /**
     * Builds a fresh full-screen translucent dialog on each call. isSpeed picks which key the five
     * rows read and write, and the same presets serve both pitch and speed.
     */
    public void showVoiceDialog(boolean isSpeed) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View inflate = LayoutInflater.from(AudioSettingActivity.this).inflate(R.layout.volume_speed_dialod, null);
        dialog.setContentView(inflate);
        LinearLayout verySlowLayout = (LinearLayout) inflate.findViewById(R.id.verySlowLayout);
        LinearLayout slowLayout = (LinearLayout) inflate.findViewById(R.id.slowLayout);
        LinearLayout normalLayout = (LinearLayout) inflate.findViewById(R.id.normalLayout);
        LinearLayout fastLayout = (LinearLayout) inflate.findViewById(R.id.fastLayout);

        final ImageView verySlowImage = (ImageView) inflate.findViewById(R.id.verySlowImageView04);
        final ImageView slowImage = (ImageView) inflate.findViewById(R.id.slowImageView03);
        final ImageView normalImage = (ImageView) inflate.findViewById(R.id.normalImageView02);
        final ImageView fastImage = (ImageView) inflate.findViewById(R.id.fastImageView01);
        final ImageView veryFastImage = (ImageView) inflate.findViewById(R.id.veryFastImageView1);

        final TextView verySlowText = (TextView) inflate.findViewById(R.id.verySlowTextView04);
        final TextView slowText = (TextView) inflate.findViewById(R.id.slowTextView03);
        final TextView normalText = (TextView) inflate.findViewById(R.id.normalTextView02);
        final TextView fastText = (TextView) inflate.findViewById(R.id.fastTextView01);
        LinearLayout veryFastLayout = (LinearLayout) inflate.findViewById(R.id.veryFastLayout);
        final TextView veryFastText = (TextView) inflate.findViewById(R.id.veryFastTextView1);


        // The stored value decides which row starts highlighted; a value outside the five presets
        // highlights none.
        float value;
        if(isSpeed){
            value = (float) PrefsHelper.get(getApplicationContext(), "audio_speed");

        }else {


            value = (float) PrefsHelper.get(getApplicationContext(), "audio_pitch");
        }

        // Exact float equality matches here because the values written by this screen are these
        // same float literals; for example, a stored 1.5f selects the fast row.
        if(value==0.5f){
            verySlowText.setTextColor(Color.rgb(0,0,0));
            verySlowImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

        }else if(value==.7f){
            slowText.setTextColor(Color.rgb(0,0,0));
            slowImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

        }else if(value==1.0f){
            normalText.setTextColor(Color.rgb(0,0,0));
            normalImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

        }else if(value==1.5f){
            fastText.setTextColor(Color.rgb(0,0,0));
            fastImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

        }else if(value==2.0f){
            veryFastText.setTextColor(Color.rgb(0,0,0));
            veryFastImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

        }

        verySlowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is marked selected, and then the preset is stored under the key that
                // isSpeed selects; refreshLabels, run from the dismiss listener, reads that stored
                // value.
                dialog.dismiss();


                verySlowText.setTextColor(Color.rgb(0,0,0));
                verySlowImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));
                if(isSpeed){
                    PrefsHelper.put(getApplicationContext(),"audio_speed",0.5f);
                }else {
                   PrefsHelper.put(getApplicationContext(),"audio_pitch",0.5f);

                }

            }
        });

        // Each remaining row follows the same pattern with its own preset: slow 0.7, normal 1,
        // fast 1.5, very fast 2.
        slowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                slowText.setTextColor(Color.rgb(0,0,0));
                slowImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));
                if(isSpeed){

                    PrefsHelper.put(getApplicationContext(),"audio_speed",0.7f);

                }else {

                    PrefsHelper.put(getApplicationContext(),"audio_pitch",0.7f);
                }

            }
        });

        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                normalText.setTextColor(Color.rgb(0,0,0));
                normalImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));
                if(isSpeed){
                    PrefsHelper.put(getApplicationContext(),"audio_speed",1f);

                }else {
                    PrefsHelper.put(getApplicationContext(),"audio_pitch",1f);
                }

            }
        });

        fastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                fastText.setTextColor(Color.rgb(0,0,0));
                fastImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));
                if(isSpeed){
                    PrefsHelper.put(getApplicationContext(),"audio_speed",1.5f);

                }else {
                    PrefsHelper.put(getApplicationContext(),"audio_pitch",1.5f);
                }

            }
        });

        veryFastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                veryFastText.setTextColor(Color.rgb(0,0,0));
                veryFastImage.setImageBitmap(DrawableLoader.loadDrawable(getApplicationContext(), R.drawable.speed_selected_button));

                if(isSpeed){
                    PrefsHelper.put(getApplicationContext(),"audio_speed",2f);

                }else {
                    PrefsHelper.put(getApplicationContext(),"audio_pitch",2f);
                }

            }
        });

        // Every close of the dialog ends here, with or without a choice, so the labels and engine
        // settings are refreshed from whatever is stored. Example: picking the fast row in speed
        // mode stores 1.5f, the speed label becomes "Fast" and the speech rate becomes 1.5.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                refreshLabels();

            }
        });




        dialog.show();

    }



    /**
     * Maps each stored float to a word through exact matches on the five presets; a value matching
     * none leaves that label's text unchanged. It ends by applying the settings, which keeps the
     * engine in step with the labels.
     */
    public void refreshLabels(){
        if((float) PrefsHelper.get(getApplicationContext(), "audio_speed") == .5f){

            speedLabel.setText("Very Slow");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_speed") == .7f){
            speedLabel.setText("Slow");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_speed") == 1f){
            speedLabel.setText("Normal");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_speed") == 1.5f){
            speedLabel.setText("Fast");



        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_speed") == 2f){
            speedLabel.setText("Very Fast");


        }




        // Pitch reuses the speed words, so a stored pitch of 0.5 reads as "Very Slow".
        if((float) PrefsHelper.get(getApplicationContext(), "audio_pitch") == .5f){

            pitchLabel.setText("Very Slow");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_pitch") == .7f){
            pitchLabel.setText("Slow");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_pitch") == 1f){

            pitchLabel.setText("Normal");

        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_pitch") == 1.5f){
            pitchLabel.setText("Fast");



        }else if((float) PrefsHelper.get(getApplicationContext(), "audio_pitch") == 2f){

            pitchLabel.setText("Very Fast");

        }

        applySpeechSettings();

    }


    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_setting);

        AllAdsKeyPlace.LoadInterstitialAds(AudioSettingActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(AudioSettingActivity.this);
        ViewGroup adContainer = findViewById(R.id.nativeContainer);
        AllCommonAds.NativeAdd(AudioSettingActivity.this,adContainer,R.drawable.ads);
        // initViews runs after setContentView because it looks up views in that layout.
        initViews();

    }

    @Override
    protected void onDestroy() {
        // tts is set only by initViews, so the check covers a destroy that comes before it;
        // shutdown releases the engine.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

}
