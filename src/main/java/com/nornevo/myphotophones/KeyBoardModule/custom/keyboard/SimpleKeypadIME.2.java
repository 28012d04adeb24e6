package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.widget.GridView;
import com.nornevo.myphotophone.R;
import java.util.ArrayList;
import java.util.Comparator;
import unnamed.GestureListener;

/**
 * The suppression covers the whole class, so lint will not flag calls above minSdk anywhere in it.
 * Any such call needs its own version check.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, GestureListener {

    // ====== Layouts (ENG + others) ======

    public int capsOnGapLayouts[] = {
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

    };
    /**
     * Differs from capsLeftLayouts and capsGapLayouts only at index 0. Indexes 1 and 2 match slots
     * 1 and 2 of capsLanguageLayouts.
     */
    public int capsRightLayouts[] = {
            R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
    };
    public int capsLeftLayouts[] = {
            R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
    };
    /**
     * Differs from capsOnRightLayouts and capsOnGapLayouts only at index 0. Indexes 1 and 2 match
     * slots 1 and 2 of capsOnLanguageLayouts.
     */
    public int capsOnLeftLayouts[] = {
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

    };
    public int capsOnRightLayouts[] = {
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
    };
    public int capsGapLayouts[] = {
            R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,

    };
    /**
     * Index is shared with capsLanguageLayouts, threeKeyLanguageLayouts and
     * lowercaseLanguageLayouts. Each holds 47 entries: English in slots 0 to 2, then one slot per
     * language in the same order, ending with Myanmar at 46. Adding, removing or reordering an
     * entry means doing the same in all four arrays, or one index will pick layouts of different
     * languages.
     */
    public int capsOnLanguageLayouts[] = {
            R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,

            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,

            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,

            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,

            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,

            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,

            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,

            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,

            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,

            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,

            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,

            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,

            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,

            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,

            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44,
            R.xml.capson_myanmar_shifted_querty,
    };

    /**
     * Entries 1 and 2 are also the last two entries of capsRightLayouts, capsLeftLayouts and
     * capsGapLayouts. Editing those resources changes all four arrays.
     */
    public int capsLanguageLayouts[] = {
            R.xml.caps_eng_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,

            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,

            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,

            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,

            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,

            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,

            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,

            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,

            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,

            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,

            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,

            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,

            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,

            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,

            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,

            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
            R.xml.cap_myanmar_shifted_querty,
    };

    /**
     * Keeps the same 47-slot order as the other language arrays, so one language index selects
     * matching layouts in all four.
     */
    public int threeKeyLanguageLayouts[] = {
            R.xml.eng_default_querty3key0,
            R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2,

            R.xml.arabic_default_querty3key7,
            R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12,

            R.xml.croatian_default_querty3key17,
            R.xml.czech_default_querty3key41,

            R.xml.danish_default_querty3key13,
            R.xml.dutch_default_querty3key23,
            R.xml.dutch1_default_querty3key43,

            R.xml.french_default_querty3key16,
            R.xml.finnish_default_querty3key29,

            R.xml.german_default_querty3key14,
            R.xml.german_default_querty3key14,
            R.xml.greek_default_querty3key3,

            R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8,
            R.xml.hun_default_querty3key21,

            R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19,

            R.xml.japanese_default_querty3key39,
            R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45,

            R.xml.lithu_default_querty3key20,
            R.xml.malay_default_querty3key22,

            R.xml.norwe_default_querty3key24,
            R.xml.persian_default_querty3key34,

            R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26,
            R.xml.roman_default_querty3key27,

            R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33,
            R.xml.spanish_default_querty3key15,
            R.xml.slovak_default_querty3key28,

            R.xml.swedish_default_querty3key30,
            R.xml.tagalog_default_querty3key31,

            R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37,
            R.xml.turkishfkey_default_querty3key42,

            R.xml.ukrai_default_querty3key32,
            R.xml.urdu_default_querty3key6,

            R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36,
            R.xml.chai2_default_querty3key38,
            R.xml.chai3_default_querty3key44,
            R.xml.myanmar_default_querty,
    };

    /**
     * The trailing number in a resource name is not its position here. For example,
     * arabic_default_querty7 sits at index 3 and georgian_default_querty10 at index 13, so look up
     * a language by its place in the array.
     */
    public int lowercaseLanguageLayouts[] = {
            R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,

            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,

            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,

            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,

            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,

            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,

            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,

            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,

            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,

            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,

            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,

            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,

            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,

            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,

            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,

            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
            R.xml.myanmar_default_querty,
    };

    // ====== Drawable resource ID arrays ======

    public int backButtonDrawables[] = {
            R.drawable.btn_back20,
            R.drawable.btn_back10,
            R.drawable.btn_back10,
            R.drawable.btn_back20,
    };

    /**
     * As in backButtonDrawables, entries 0 and 3 are the same drawable, as are entries 1 and 2.
     */
    public int enterButtonDrawables[] = {
            R.drawable.btn_enter20,
            R.drawable.btn_enter10,
            R.drawable.btn_enter10,
            R.drawable.btn_enter20,
    };

    /**
     * Entries 0 and 3 repeat the same drawable. Unlike the back and enter arrays, entry 2 is a
     * distinct third drawable.
     */
    public int emojiIds[] = {
            R.drawable.emojipressxml20,
            R.drawable.emojipressxml10,
            R.drawable.emojipressxml30,
            R.drawable.emojipressxml20,
    };

    /**
     * Follows the same 20, 10, 30, 20 pattern as emojiIds.
     */
    public int closeIds[] = {
            R.drawable.closepressxml20,
            R.drawable.closepressxml10,
            R.drawable.closepressxml30,
            R.drawable.closepressxml20,
    };

    /**
     * All six drawable arrays hold four entries. Keep them equal in length so an index valid for
     * one is valid for all.
     */
    public int keyUnpressedDrawables[] = {
            R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40,
    };

    /**
     * Entry at each index carries the same numeric suffix as keyUnpressedDrawables at that index.
     */
    public int keyPressedDrawables[] = {
            R.drawable.key_presed10,
            R.drawable.key_presed20,
            R.drawable.key_presed30,
            R.drawable.key_presed40,
    };

    // ====== Word categorization helper ======

    // Orders strings by length, then alphabetically.
    public class LengthComparator implements Comparator<String> {

        /**
         * Being a non-static inner class, each instance needs an enclosing SimpleKeypadIME. A null
         * string in either argument throws NullPointerException.
         */
        @Override
        public int compare(String lhs, String rhs) {
            // Length decides first, so "zz" sorts before "aaa".
            if (lhs.length() > rhs.length()) {
                return 1;
            } else if (lhs.length() < rhs.length()) {
                // Only the sign matters to callers. The length branches return exactly 1 or -1,
                // while compareTo may return any magnitude.
                return -1;
            } else {
                // Ties fall back to String.compareTo, which compares UTF-16 code units, so "Zoo"
                // sorts before "ant". It returns 0 only for equal strings, so a sorted set built
                // on this comparator drops only true duplicates.
                return lhs.compareTo(rhs);
            }
        }

    }

    // ====== State flags ======

    public boolean autoShift = false;
    public boolean isCandidateShown = false;
    public boolean isEmojiMode = false;

    // ====== Dialog and grid ======

    public Dialog dialog = null;
    /**
     * Like dialog and wordList, this starts null rather than empty, so each use must check for
     * null first.
     */
    public GridView gridView = null;

    // ====== Word list ======

    public ArrayList<String> wordList = null;

}
