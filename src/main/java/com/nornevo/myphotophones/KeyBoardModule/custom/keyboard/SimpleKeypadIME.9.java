package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import unnamed.WordPredictor;
import unnamed.ReplacementTable;
import unnamed.AppSettings;
import unnamed.GestureListener;
import unnamed.BigramDictionary;

// Loads, filters and sorts word suggestions for the suggestion strip.
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener {

	public MyKeypadKeyboardView keyboardView;
	public boolean composing = false;

	public String currentWord2="";

	public Map<String, Integer> iconMap;

	public static boolean forceUpper=false;
	public static FrameLayout rootFrame;

	public LinearLayout mainPanel;
	public HorizontalListView suggestionList2;
	public LinearLayout addWordLayout;
	public Drawable backDrawable;
	public Drawable highlightDrawable;
	public int[] backButtonDrawables={
			com.nornevo.myphotophone.R.drawable.btn_back20,
			com.nornevo.myphotophone.R.drawable.btn_back10,
			com.nornevo.myphotophone.R.drawable.btn_back10,
			com.nornevo.myphotophone.R.drawable.btn_back20};
	public Dialog dialog = null;
	public int currentThemeIndex=0;
	public NinePatchDrawable arrow2Drawable;

	// Predicts next-word suggestions from the bigram counts of the previous word.
	public class PredictTask extends AsyncTask<Void, Void, Void>{

		@Override
		public Void doInBackground(Void... params) {
			try{
				String current_word = "";
				if (!currentWord2.equals("")){
					// The trim and the doubled space leave an empty token before "|", so "hello
					// world" splits to ["hello","world","","|"]. That makes last the empty slot
					// and first the last typed word, and length is at least 3 whenever the text
					// was non-empty.
					currentWord2 = currentWord2.trim();
					currentWord2 = currentWord2 + " ";
					currentWord2 = currentWord2 + " | ";
					// "<s>" becomes "-s-" so the sentence marker survives the split on spaces;
					// later steps test for "-s-".
					currentWord2 = currentWord2.replaceAll("<s>", "-s-" );
					String[] words = currentWord2.split(" ");
					String last = words[words.length - 2];

					if (words.length >= 3) {
						String first = words[words.length - 3];

						HashSet<String> next = dictionaryLoader.getNextWords(first);

						if (next != null) {
							// The two lists are parallel: nextwordsFreq.get(i) is the bigram count
							// of nextwordsString.get(i).
							ArrayList<String> nextwordsString = new ArrayList();
							ArrayList<Integer> nextwordsFreq = new ArrayList();
							nextwordsString.addAll(next);
							// iconMap is rebuilt on each run and leaves out the "-s-" marker, so
							// the marker never becomes a candidate.
							iconMap = new HashMap();
							for (String n : nextwordsString) {
								nextwordsFreq.add(dictionaryLoader.getCount(first, n));
								if(!n.equals("-s-")) {
									iconMap.put(n, dictionaryLoader.getCount(first, n));
								}
							}
							current_word = WordPredictor.predict(last, nextwordsString, nextwordsFreq);
							suggestions2 = WordPredictor.buildCandidates(iconMap);
							boolean isWordSame = false;
							// The prediction is dropped when similarity(last, current_word)
							// returns more than 1.
							if (WordPredictor.similarity(last, current_word) > 1) {
								isWordSame = true;
							}

							if (isWordSame == true)
								current_word = "";
						}
					}

					// After a "-s-" marker the prediction is capitalized. If current_word is
					// empty, substring throws and the empty catch below discards it.
					if(words.length >= 3 && words[words.length -3].compareTo("-s-")==0)
					{
						current_word = new StringBuilder(String.valueOf(current_word.substring(0, 1).toUpperCase())).append(current_word.substring(1)).toString();
					}
				}
			}catch (Exception e){}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			// This runs on the UI thread after doInBackground, so the adapter is only replaced
			// here.
			if (!currentWord2.equals("") && suggestions2 != null && suggestions2.size() >= 1){
				try{
					if(keyboardView.l()){
						// Insert each replacement right after the matching suggestion.
						for(int i=0; i<ReplacementTable.keys.size(); i++){
							String key = ReplacementTable.keys.get(i);
							if(suggestions2.contains(key) || suggestions2.contains(key.toLowerCase())){
								// If only the lowercase key matched, indexOf returns -1 and the
								// replacement goes in at position 0.
								int index = suggestions2.indexOf(key);
								// This check stops the same replacement from being added twice.
								if(!suggestions2.contains(ReplacementTable.values.get(i)))
									suggestions2.add(index+1, ReplacementTable.values.get(i));
							}
						}
					}
				}catch(Exception e){

				}

				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else{
				currentWord2 = "";
				addWordLayout.setVisibility(View.GONE);
				mainPanel.setVisibility(View.VISIBLE);
			}

			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			// A single empty entry blanks the strip while the task runs.
			ArrayList<String> suggestions = new ArrayList<String>();
			suggestions.add("");
			suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
					suggestions,
					currentThemeIndex,
					suggestionList2.getWidth()));
			super.onPreExecute();
		}

	}

	public ArrayList<String> suggestions2=null;
	public BigramDictionary dictionaryLoader;
	public class LoadWordsTask extends AsyncTask<Void, Void, Void>{

		@Override
		public Void doInBackground(Void... params) {
			// When currentWord2 is empty, suggestions2 keeps its earlier value.
			if(!currentWord2.equals(""))
				suggestions2 = AppSettings.parseWords(currentWord2);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			if(currentWord2.equals("")){
				ArrayList<String> suggestions = new ArrayList<String>();
				suggestions.add("");
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else if(suggestions2.size() >= 1){
				try{
					// Drop duplicates, then order by length and alphabetically.
					HashSet<String> set = new HashSet<String>();
					set.addAll(suggestions2);
					suggestions2.clear();
					suggestions2.addAll(set);
					if(suggestions2 != null)
						Collections.sort(suggestions2, new LengthComparator());

					if(keyboardView.l()){
						for(int i=0; i<ReplacementTable.keys.size(); i++){
							String key = ReplacementTable.keys.get(i);
							if(suggestions2.contains(key) || suggestions2.contains(key.toLowerCase())){
								int index = suggestions2.indexOf(key);
								if(!suggestions2.contains(ReplacementTable.values.get(i)))
									suggestions2.add(index+1, ReplacementTable.values.get(i));
							}
						}
					}
				}catch(Exception e){

				}
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else{
				if(suggestions2.size() > 0){
					super.onPostExecute(result);
					return;
				}

				// With no matches, the strip shows the typed word and an entry for adding it.
				suggestions2 = null;
				suggestions2 = new ArrayList<String>();
				suggestions2.add(currentWord2);
				suggestions2.add("Touch to add");
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			ArrayList<String> suggestions = new ArrayList<String>();
			suggestions.add("");
			suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
					suggestions,
					currentThemeIndex,
					suggestionList2.getWidth()));
			super.onPreExecute();
		}

	}

	/**
	 * Shorter words come first, and equal lengths compare alphabetically: "the", "at", "to" sorts
	 * to "at", "to", "the".
	 */
	public class LengthComparator implements Comparator<String>{

		@Override
		public int compare(String word1, String word2) {
			if(word1.length() > word2.length()) 
				return 1;
			else if(word1.length() < word2.length())
				return -1;
			return word1.compareTo(word2);
		}

	}
}
