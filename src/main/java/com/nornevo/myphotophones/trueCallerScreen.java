/*
 * Shows a full-screen card for a phone call, using the name, number and duration taken from intent
 * extras. It looks up a provider and location for the number in bundled text assets, and offers
 * call, SMS, WhatsApp, block or unblock, and add-contact actions. BlacklistDb is opened in
 * onCreate and used by the block action to toggle whether the number is stored. A touch-down
 * anywhere on the main layout, or the close icon, ends every activity in the task.
 */
package com.nornevo.myphotophones;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import unnamed.BlacklistDb;

public class trueCallerScreen extends AppCompatActivity implements View.OnClickListener {
    public ConstraintLayout mainLayout;
    public ImageView closeIcon, callIcon, messageIcon, blockIcon, addContactIcon, whatsappIcon;
    public TextView nameView, numberView, initialView, blockLabel, durationView, detailsView, addContactLabel;
    public BlacklistDb blocker;
    public String callerName, phoneNumber, duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after this call, so the layout must contain every id read below.
        setContentView(R.layout.activity_true_caller_screen);

        AllCommonAds.NativeAdd(this, findViewById(R.id.nativeContainer),R.drawable.ads);



        blocker = new BlacklistDb(this);
        // The blacklist store is opened before any click listener is set, so the block action
        // always finds it open.
        blocker.open();
        nameView = findViewById(R.id.persion_name);
        initialView = findViewById(R.id.txtFirst);
        numberView = findViewById(R.id.persion_number);
        closeIcon = findViewById(R.id.close_dialog);
        callIcon = findViewById(R.id.call_icon);
        messageIcon = findViewById(R.id.message_icon);
        blockIcon = findViewById(R.id.block_icon);
        addContactIcon = findViewById(R.id.addcontact_icon);
        whatsappIcon = findViewById(R.id.wttsapp_icon);
        mainLayout = findViewById(R.id.mainlayout);
        blockLabel = findViewById(R.id.txtBlock);
        durationView = findViewById(R.id.txtDuration);
        detailsView = findViewById(R.id.txtDetails);
        addContactLabel = findViewById(R.id.txtAddContact);
        // The "UName" and "UPhone" extras are read twice: once for display and once into fields
        // that the actions use.
        nameView.setText(getIntent().getStringExtra("UName"));
        numberView.setText(getIntent().getStringExtra("UPhone"));


        callerName = getIntent().getStringExtra("UName");
        phoneNumber = getIntent().getStringExtra("UPhone");
        duration = getIntent().getStringExtra("duration");

        // The add-contact icon and label are shown only when the name equals "Unknown" in any
        // letter case. A missing "UName" extra throws here, before any listener is attached.
        int visbilty = (callerName.equalsIgnoreCase("Unknown")) ? View.VISIBLE : View.GONE;


        addContactIcon.setVisibility(visbilty);
        addContactLabel.setVisibility(visbilty);
        // Runs on the main thread and reads up to two asset files line by line.
        lookupDetails(phoneNumber);

        durationView.setText(duration);

        closeIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        blockIcon.setOnClickListener(this);
        addContactIcon.setOnClickListener(this);
        whatsappIcon.setOnClickListener(this);

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Handling ACTION_DOWN on the root closes the card on the first touch.
                    // Returning true consumes every touch event that reaches the layout.
                    finishAffinity();
                }
                return true;
            }
        });
    }
    /**
     * Any exception in this method, such as a number shorter than four characters, a null number,
     * or a matched line with fewer than three comma fields, is caught and leaves detailsView
     * unchanged.
     */
    public final void lookupDetails(String phoneNumber) {
        try{
            String data= phoneNumber;
            // Removes every "+91" in the number, not only a leading one.
            if(phoneNumber.contains("+91")){
                data=  phoneNumber.replace("+91","");
            }

            // Example: "+919876543210" becomes "9876543210", and its prefix is "9876".
            String mobile = data.substring(0,4);
            Log.d("mobile", mobile);
            // data4.txt is searched first, and data5.txt only when nothing matches there.
            String details = findLineInAsset("data4.txt", mobile);
            Log.e("result",details);
            if (details.equals("")) {
                details = findLineInAsset("data5.txt", mobile);
                if (details.equals("")) {
                    return;
                } else {
                    // Fields 1 and 2 of the matched line are shown as provider-location. A line
                    // "9876,A,B" gives "A-B".
                    String provider = details.split(",")[1];
                    String location = details.split(",")[2];
                    detailsView.setText(provider + "-" + location);
                    return;
                }
            } else {
                String provider = details.split(",")[1];
                String location = details.split(",")[2];
                detailsView.setText(provider + "-" + location);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first line that contains findString anywhere, not only at its start, or an empty
     * string when no line matches or the asset cannot be read.
     */
    public String findLineInAsset(String asset, String findString) {
        String line;
        String foundLine = "";
        try {
            // The try-with-resources block closes the reader on every path, including the early
            // break.
            try (BufferedReader in =
                    new BufferedReader(new InputStreamReader(getAssets().open(asset), "UTF-8"))) {
                while ((line = in.readLine()) != null) {
                    if (line.contains(findString)) {
                        foundLine = line;
                        break;
                    }
                }
            }
        } catch (IOException e) {
        }

        return foundLine;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                // finishAffinity ends this activity and all the activities below it in the same
                // task.
                finishAffinity();
                break;
            case R.id.call_icon:
                // ACTION_CALL dials at once, without a confirmation screen, and needs the
                // CALL_PHONE permission at run time. It uses the number as displayed, not the
                // normalised field.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + numberView.getText().toString()));
                startActivity(callIntent);
                finish();
                break;
            case R.id.message_icon:
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:" + numberView.getText().toString()));
                // The chooser lets the user pick the SMS app each time.
                Intent chooserIntent = Intent.createChooser(sendIntent, "Complete action using");
                startActivity(chooserIntent);
                break;
            case R.id.wttsapp_icon:
                PackageManager packageManager = this.getPackageManager();
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    String url = "https://api.whatsapp.com/send?phone=" + numberView.getText().toString() + "&text=" + URLEncoder.encode("", "UTF-8");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setData(Uri.parse(url));
                    // The intent is limited to one package, so resolveActivity returns null when
                    // that app is not installed, and a toast is shown instead.
                    if (whatsappIntent.resolveActivity(packageManager) != null) {
                        startActivity(whatsappIntent);
                    } else {
                        Toast.makeText(this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.block_icon:
                // The chained assignment also writes the stripped number back into the phoneNumber
                // field, so later taps and the lookups below all use the form without "+91" and
                // spaces.
                String number = phoneNumber = phoneNumber.replace("+91", "").replace(" ", "").trim();
                // A number with no stored entry is blocked; otherwise it is unblocked. Repeated
                // taps therefore toggle the state.
                if (blocker.countEntries(number) == 0 && blocker.countEntries(phoneNumber) == 0) {
                    // A result above zero counts as a successful insert. Otherwise the method
                    // returns without any message or label change.
                    long isBlocked = blocker.blockNumber(phoneNumber, callerName);
                    if (isBlocked > 0) {
                        blockLabel.setText("Blocked");
                        Toast.makeText(this, numberView.getText() + " " + getString(R.string.blocked), Toast.LENGTH_LONG).show();
                    } else {
                        return;
                    }
                } else {
                    boolean isUnblocked = blocker.unblockNumber(phoneNumber);
                    if (isUnblocked) {
                        Toast.makeText(this, getString(R.string.unblocked), Toast.LENGTH_LONG).show();
                        blockLabel.setText("Block");
                    } else {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.addcontact_icon:
                if (callerName.equalsIgnoreCase("Unknown")) {
                    Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + numberView.getText().toString()));
                    // EXTRA_FORCE_CREATE opens the new-contact form directly, even if a contact
                    // with this number exists.
                    intent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "This Number Already Saved!!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
