package unnamed;

import com.nornevo.myphotophone.R;

/** Layouts for e-mail fields, and the emoji of the five emoji tabs. */
public class KeyboardLayouts {
	// E-mail layouts by layout variant (standard, multi-tap, gap, right, left).
	public static int[] lowercaseLayouts = {R.xml.eng_default_querty0, R.xml.eng_default_querty3key0,
			R.xml.eng_gap_default_querty, R.xml.eng_right_default_querty, R.xml.eng_left_default_querty};
	public static int[] capsLayouts = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty3key0,
			R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_right_default_querty, R.xml.caps_eng_left_default_querty};
	public static int[] capsOnLayouts = {R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty3key0,
			R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_right_default_querty, R.xml.capson_eng_left_default_querty};
	// E-mail layout by language: the standard English layouts for the three English slots.
	public static int[] keyboardLayouts = {R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	// Emoji tabs: people, nature, objects, travel, symbols (runs of Unicode emoji).
	public static String[] pictographIcons = run(0x1F600, 80, 0x1F466, 109);
	public static String[] emojis = run(0x1F330, 78, 0x1F400, 38);
	public static String[] letters = run(0x1F380, 20, 0x1F4A0, 209);
	public static String[] characterIcons = run(0x1F680, 70, 0x1F3E0, 28);
	public static String[] stickerIcons = run(0x1F500, 62, 0x2600, 144);

	public static String[] run(int start1, int n1, int start2, int n2) {
		String[] s = new String[n1 + n2];
		for (int i = 0; i < s.length; i++) {
			s[i] = new String(Character.toChars(i < n1 ? start1 + i : start2 + i - n1));
		}
		return s;
	}
}
