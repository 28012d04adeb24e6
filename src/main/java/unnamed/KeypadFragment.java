/*
 * Dial-pad screen. It builds its twelve keys, its background and its number field from saved
 * preferences, appends one character per key press with optional tone and vibration, and places a
 * call with the entered number. Background and key style come from the "sharedPrefs" file; the
 * sound and vibration switches come from BackgroundStore. Calls go through call(), which first
 * asks for CALL_PHONE when needed; onRequestPermissionsResult retries the call under request code
 * 7 once the permission is granted. The ToneGenerator is created on the first audible press and
 * released in onDestroyView.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_ButtonActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_DefaultBGActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_DialActivity;

/**
 * Keypad tab: keys in the chosen style over the chosen background build the number (with the key
 * sound and vibration the settings switch on), starting from the number of a dial intent; the
 * call key calls it.
 */
public class KeypadFragment extends Fragment {
    /**
     * KEYS, TONES and DIGITS are parallel arrays, so index i is the same key in all three; for
     * example, index 10 is the star key, the DTMF star tone and '*'.
     */
    public static final int[] KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5,
            R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.keyStar, R.id.keyHash};
    public static final int[] TONES = {ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
            ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6,
            ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S,
            ToneGenerator.TONE_DTMF_P};
    public static final String DIGITS = "0123456789*#";

    public TextView number;
    public BackgroundStore settings;
    public ToneGenerator tones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keypad, container, false);
        settings = new BackgroundStore(requireContext());
        SharedPreferences chosen = requireContext().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        ImageView background = view.findViewById(R.id.keypadBackground);
        // Only the types "gallery" and "default" change the image; any other type, or none, keeps
        // the layout's own background.
        if ("gallery".equals(chosen.getString("type", null))) {
            background.setImageBitmap(BitmapFactory.decodeFile(chosen.getString("path", "")));
        } else if ("default".equals(chosen.getString("type", null))) {
            // The saved "photo" value indexes photoIcons and defaults to its first entry.
            background.setImageResource(PhotoPhoneDialer_DefaultBGActivity.photoIcons[chosen.getInt("photo", 0)]);
        }

        number = view.findViewById(R.id.keypadNumber);
        // A number left by the dial activity pre-fills the field.
        if (PhotoPhoneDialer_DialActivity.phoneNumber != null) {
            number.setText(PhotoPhoneDialer_DialActivity.phoneNumber);
        }
        // -1 means no style is saved, and the keys then use dialpad_5; otherwise each key uses
        // buttonIcons[style].
        int style = chosen.getInt("button", -1);
        for (int i = 0; i < KEYS.length; i++) {
            // Copied to a final local so that each lambda captures its own key index; the loop
            // variable itself cannot be captured.
            final int key = i;
            View keyView = view.findViewById(KEYS[i]);
            keyView.setBackgroundResource(style >= 0 ? PhotoPhoneDialer_ButtonActivity.buttonIcons[style] : R.drawable.dialpad_5);
            keyView.setOnClickListener(v -> press(key));
        }
        view.findViewById(R.id.keypadDelete).setOnClickListener(v -> {
            CharSequence text = number.getText();
            // The guard keeps a delete on an empty field from asking for a negative end index.
            if (text.length() > 0) {
                number.setText(text.subSequence(0, text.length() - 1));
            }
        });
        view.findViewById(R.id.keypadCall).setOnClickListener(v -> call(this, number.getText().toString()));
        return view;
    }

    /**
     * Appends the key's character, for example '#' for key 11. It then plays that key's DTMF tone
     * for 150 ms and vibrates for 40 ms, each only when its switch is on.
     */
    public void press(int key) {
        number.append(DIGITS.substring(key, key + 1));
        if (settings.isSwitchOn()) {
            if (tones == null) {
                // Created only once sound is on, then reused; 80 is the volume on ToneGenerator's
                // 0 to 100 scale.
                tones = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            }
            tones.startTone(TONES[key], 150);
        }
        if (settings.isVSwitchOn()) {
            ((Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing frees the native tone resources; setting the field to null lets a later view
        // create a new generator on its next press.
        if (tones != null) {
            tones.release();
            tones = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 7 matches the request made in call(). An empty results array means the request was
        // cancelled, so no call is made.
        if (requestCode == 7 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call(this, number.getText().toString());
        }
    }

    /** Calls the number, once the call permission is granted (else the fragment asks for it). */
    public static void call(Fragment fragment, String phone) {
        Activity activity = fragment.getActivity();
        // Blank or whitespace-only input shows a toast instead of calling.
        if (phone == null || phone.trim().isEmpty()) {
            Toast.makeText(activity, "Enter a number", Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The permission is requested through the fragment, so the result arrives in that
            // fragment's onRequestPermissionsResult.
            fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 7);
        } else {
            // The number is trimmed and URI-encoded, so '#' becomes %23 instead of starting a URI
            // fragment.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(phone.trim()))));
        }
    }
}
