/*
 * Lets the user type a phone number and an optional name, adds them to the blacklist database,
 * then closes the screen. The database helper is created in onCreate, opened in onResume and
 * closed in onPause, so the insert button's listener reaches an open helper through getBlacklistDb
 * while the screen is in the foreground. A successful insert returns RESULT_OK to the caller. A
 * duplicate or a cancel finishes without setting a result.
 */
package com.nornevo.myphotophones.BlockCalls;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.nornevo.myphotophone.R;

import unnamed.BlacklistDb;

public class BlacklistAdd extends AppCompatActivity {
    public BlacklistDb blacklistDb;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blacklist_add);
        this.blacklistDb = new BlacklistDb(this);

        ((AppCompatButton) findViewById(R.id.btnBlacklistInputCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    BlacklistAdd.this.finish();
                }
            });

        ((AppCompatButton) findViewById(R.id.btnBlacklistInputInsert)).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    AppCompatEditText inputPhoneNumber = (AppCompatEditText) BlacklistAdd.this.findViewById(R.id.blacklistInputNumber);
                    AppCompatEditText inputPhoneNumberName = (AppCompatEditText) BlacklistAdd.this.findViewById(R.id.blacklistInputNumberName);
                    // Every "+91" and every space is removed, wherever it appears in the text,
                    // before trimming: "+91 12345 67890" becomes "1234567890".
                    String number = inputPhoneNumber.getText().toString().replace("+91","").replace(" ","").trim();

                    // The length check reads the cleaned number. An empty one ("+91 " alone too)
                    // shakes and nothing is inserted.
                    if (number.length() < 1) {
                        Animation shake = AnimationUtils.loadAnimation(BlacklistAdd.this.getApplicationContext(), R.anim.shake);
                        inputPhoneNumber.startAnimation(shake); // starts animation

                    } else if (BlacklistAdd.getBlacklistDb(BlacklistAdd.this).insertNumber(number, String.valueOf(inputPhoneNumberName.getText())) > 0) {
                            Toast.makeText(BlacklistAdd.this, inputPhoneNumber.getText() + " " + BlacklistAdd.this.getString(R.string.blocked), Toast.LENGTH_LONG).show();
                            // RESULT_OK makes the calling list reload.
                            BlacklistAdd.this.setResult(RESULT_OK);
                            BlacklistAdd.this.finish();
                            return;

                    } else {
                        // This path finishes without calling setResult, so the caller gets
                        // RESULT_CANCELED and does not reload its list.
                        Toast.makeText(BlacklistAdd.this, inputPhoneNumber.getText() + " " + BlacklistAdd.this.getString(R.string.is_already_blocked), Toast.LENGTH_LONG).show();
                        BlacklistAdd.this.finish();
                    }
                }
            });
    }

    @Override
    public void onPause() {
        super.onPause();
        this.blacklistDb.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.blacklistDb.open();
    }

    /**
     * Static accessor that the anonymous click listener uses to reach the helper of the given
     * activity.
     */
    public static BlacklistDb getBlacklistDb(BlacklistAdd blacklistInput) {
        return blacklistInput.blacklistDb;
    }
}
