package com.nornevo.myphotophones.CallerAnnouncer.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import unnamed.PrefsHelper;

/**
 * On each phone-state broadcast, re-checks the speaker preferences and, if they allow it,
 * registers phoneListener for call-state changes.
 */
public class MyPhoneStateReciver extends BroadcastReceiver {
	public Context context;
	public String callerText;

	@Override
	public void onReceive(final Context context, Intent intent) {
		/**
		 * 
		 * Assign the context from our boradcast reciver to our Context. just to
		 * be applicable to all methods
		 */
		this.context = context;
		/**
		 * return if caller name speaker property is not enabled
		 */
		if ((Boolean) PrefsHelper.getValue(context,
				"caller_name_speaker") == false)
			return;
		String action = intent.getAction();
		/**
		 * return if it is not the calling op
		 */
		if (action == null || !action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
			return;
		}
		/**
		 * return if is speak Caller Name Property is not enabled
		 */
		if ((Boolean) PrefsHelper.getValue(context,
				"speak_caller_name") == false) {
			return;
		}
		/**
		 * return unless speaking in silent mode is enabled or the ringer mode
		 * is normal
		 */
		AudioManager audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Unless speaking in silent mode is enabled, any ringer mode other than normal stops here,
		// so vibrate mode stops too.
		if ((Boolean) PrefsHelper.getValue(context,
				"speak_caller_namein_slient_key") == false
				&& audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}
		/**
		 * if we passed all the above conditions now we listen to phone state
		 * CallStateListener is the place where we code our conditions for
		 * situaions
		 */
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Every broadcast that passes the checks registers its own phoneListener with the listen
		// call; the listener removes itself when the call goes idle.
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public CallStateListener phoneListener = new CallStateListener();

	public class CallStateListener extends PhoneStateListener {
		

		@Override
		public void onCallStateChanged(int state, final String number) {
			super.onCallStateChanged(state, number);
			/**
			 * our first condition is to check against the flags 
			 * flag1 if speak Caller name is enabled or not
			 * flag2 if speek calller name on slient is enabled or not
			 * flag3 if audio mode is slient or not
			 */
			if ((Boolean) PrefsHelper.getValue(context,
					
					"caller_name_speaker") == false ||
					(Boolean) PrefsHelper.getValue(context,
							"speak_caller_name") == false 
					|| ((Boolean) PrefsHelper.getValue(context,
							"speak_caller_namein_slient_key") == false
							&& ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()==AudioManager.RINGER_MODE_SILENT)
					) {
				// Preferences are read again here because they can change after the listener was
				// registered. Only silent mode blocks at this point, so vibrate mode gets through.
				return;
				
			}else{
				/**
				 * call is ringing
				 */
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// an incoming call first we check our flag (speak
					// caller name while waiting) then get # from preference
					// else we get name from contact
					/**
					 * chech is speakCallerNameWhileWaiting enabled
					 * 
					 */
					Boolean speakCallerNameWhileWaiting = (Boolean) PrefsHelper
							.getValue(context,
									"speak_caller_name_while_waiting");
					/*
					 * skip when speaking while waiting is disabled and a
					 * caller number is already stored
					 */
					if (speakCallerNameWhileWaiting == false
							&& (String) PrefsHelper.getValue(context,
									"number of caller") != null) {
						return;
					}
					// The lookup runs only while callerText is null, so a name that is already set
					// is kept.
					// A hidden or withheld caller brings no number.
					if (callerText == null && number != null) {
						callerText = lookupContactName(context, number);
						/*
						 * if callerText = null it means call is not from
						 * saved name then get number as digits so we can
						 * speek it
						 */
						if (callerText == null) {
							StringBuilder sb = new StringBuilder();
							/* digit by digit */
							for (int i = 0; i < number.length(); i++) {
								// Spaces make the engine read single digits. For example,
								// "5551234" becomes "5 5 5 1 2 3 4 ", with a trailing space.
								sb.append(number.charAt(i) + " ");
							}
							callerText = sb.toString();
						}
						// speak it, and keep the number so a second ringing broadcast is not announced again
						PrefsHelper.setValue(context, "number of caller", number);
						context.startService(new Intent(context, TextToSpeechServices.class)
								.putExtra("callerName", callerText).putExtra("isMessageOrCall", "call"));
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// call answered or dialing
					context.stopService(new Intent(context,
							TextToSpeechServices.class));
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// rejected or ended
					context.stopService(new Intent(context,
							TextToSpeechServices.class));
					// reset the number
					resetCallerNumber(number);
					callerText = null;
					// the call is over: stop listening, or each broadcast's listener stays registered
					((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
							.listen(this, PhoneStateListener.LISTEN_NONE);
				}
			
				
			}
		
			
		}

	}

	/**
	 * Returns the display name of the matching contact. Returns null when there is no match, the
	 * cursor is null or any exception is thrown. Returns phNumber only when the URI is null.
	 */
	public String lookupContactName(Context ctx, String phNumber) {
		String name = null;
		try {
			Uri uri = Uri
					.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(phNumber));

			if (uri == null) {
				return phNumber;
			}
			
			String[] projection = new String[] {
					android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME,

			};

			Cursor cursor = ctx.getContentResolver()
					.query(uri, projection, null, null, null);
			if (cursor == null)
				return name;

			// With several matching rows, the last row read wins.
			while (cursor.moveToNext()) {
				name = cursor
						.getString(cursor
								.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME));

			}

			cursor.close();
			return name;

		} catch (Exception e) {
			return name;
		}


	}

	/**
	 * used for after call every thing reset
	 * 
	 * @param number
	 */
	public void resetCallerNumber(String number) {
		// Clears the stored number only when one is present.
		if ((String) PrefsHelper.getValue(context,
				"number of caller") != null) {
			PrefsHelper.setValue(context,
					"number of caller", null);
		}
	}

}
