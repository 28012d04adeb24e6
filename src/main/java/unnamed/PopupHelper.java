/*
 * Runs one speech-recognition session at a time for an input method. startListening tears down any
 * earlier recogniser, builds a new one with this object as its listener, and asks for free-form
 * recognition in the given language tag. When results arrive, the top candidate is committed into
 * the current input connection. On results or on error, the optional Listener's onReady is called.
 * dismiss, cancelTask and detach all destroy and clear the recogniser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/** Voice input: listens through the system speech recogniser and commits what it heard. */
public class PopupHelper implements RecognitionListener {
	public interface Listener {
		void onReady();
	}

	public InputMethodService service;
	public Listener listener;
	public SpeechRecognizer recognizer;

	public PopupHelper(InputMethodService service) {
		this.service = service;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Whether a speech recogniser is available. */
	public boolean isRecognitionAvailable() {
		return SpeechRecognizer.isRecognitionAvailable(service);
	}

	public void startListening(String langTag) {
		// Destroying the previous recogniser first keeps two sessions from delivering results into
		// the same field.
		dismiss();
		recognizer = SpeechRecognizer.createSpeechRecognizer(service);
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langTag);
		recognizer.startListening(intent);
	}

	public void dismiss() {
		cancelTask();
	}

	public void cancelTask() {
		if (recognizer != null) {
			recognizer.destroy();
			// Clearing the field makes a later cancel a no-op.
			recognizer = null;
		}
	}

	public void detach(Context context) {
		cancelTask();
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Element 0 is the recogniser's highest-ranked guess. Nothing is committed when the list
		// is null or empty or no editor is connected, and a cursor position of 1 leaves the cursor
		// after the inserted text.
		if (texts != null && !texts.isEmpty() && service.getCurrentInputConnection() != null) {
			service.getCurrentInputConnection().commitText(texts.get(0), 1);
		}
		if (listener != null) {
			listener.onReady();
		}
	}

	@Override public void onReadyForSpeech(Bundle params) {}
	@Override public void onBeginningOfSpeech() {}
	@Override public void onRmsChanged(float rmsdB) {}
	@Override public void onBufferReceived(byte[] buffer) {}
	@Override public void onEndOfSpeech() {}
	/**
	 * An error also ends the session, so the listener hears the same onReady as on success.
	 */
	@Override public void onError(int error) {
		if (listener != null) {
			listener.onReady();
		}
	}
	@Override public void onPartialResults(Bundle partialResults) {}
	@Override public void onEvent(int eventType, Bundle params) {}
}
