package unnamed;

/** Gesture callbacks of the input method. */
public interface GestureListener {
	void commitComposingWord(float f);

	void onIgnoredGesture(float value, float fillPadding, float fillStart);
}
