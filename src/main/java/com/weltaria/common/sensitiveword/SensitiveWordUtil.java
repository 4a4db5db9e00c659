/*
 * Loads the word list into a static list and checks text against it by lowercase substring search;
 * both methods share the class lock, and the first check loads the list when init has not run.
 */
package com.weltaria.common.sensitiveword;

import com.weltaria.common.UserApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 敏感词检测：词库是assets里的sensitive_words.txt，每行一个词
 */
public class SensitiveWordUtil {
	private static final String TAG = "SensitiveWordUtil";
	private static final String WORDS_FILE = "sensitive_words.txt";
	private static List<String> sensitiveWords = null;

	public static synchronized void init() {
		List<String> words = new ArrayList<String>();
		try {
			// Needs UserApp.curApp() to be set; a missing file or read error leaves an empty list,
			// so later checks find nothing and the load is not retried.
			BufferedReader reader = new BufferedReader(new InputStreamReader(UserApp.curApp().getAssets().open(WORDS_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					// Words are lowered in the ENGLISH locale, the same way the text is lowered
					// before matching.
					words.add(line.toLowerCase(Locale.ENGLISH));
				}
			}
			reader.close();
		} catch (Exception e) {
			UserApp.LogE(TAG, "敏感词库加载失败:" + e.getMessage());
		}
		sensitiveWords = words;
		UserApp.LogD(TAG, "敏感词库加载完成,词数:" + words.size());
	}

	/**
	 * Returns the listed words that occur in the text, in the order of the list. English words
	 * match in any case.
	 */
	public static synchronized Set<String> getSensitiveWord(String text) {
		if (sensitiveWords == null) {
			init();
		}
		Set<String> found = new LinkedHashSet<String>();
		if (text == null) {
			return found;
		}
		String lowerText = text.toLowerCase(Locale.ENGLISH);
		for (String word : sensitiveWords) {
			// Plain substring match, so a listed word also matches inside a longer one; e.g. "cat"
			// is found in "Concatenate".
			if (lowerText.contains(word)) {
				found.add(word);
			}
		}
		return found;
	}
}
