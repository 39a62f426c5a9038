// Stand-in for the Easemob IM SDK (sign-in/IM service, not rebuilt): Chinese-to-pinyin helper, handing on to pinyin4j.
package com.easemob.util;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public static class Token {
		public String source;
		public String target;
	}

	/** One token per character: upper-case pinyin without tone, or the character itself. */
	public List<Token> get(String input) {
		List<Token> tokens = new ArrayList<Token>();
		for (char c : input.toCharArray()) {
			Token token = new Token();
			token.source = String.valueOf(c);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			token.target = pinyin == null || pinyin.length == 0 ? token.source
					: pinyin[0].replaceAll("[0-9]", "").toUpperCase();
			tokens.add(token);
		}
		return tokens;
	}
}
