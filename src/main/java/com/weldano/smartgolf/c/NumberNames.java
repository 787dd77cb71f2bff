/*
 * Turns an int into English words through one shared converter. It also holds, as public statics,
 * a table of number words by power of ten and the scale style that picks between the table's two
 * columns. The table runs from 10^63 down to 10^-18, and above a thousand only every third power
 * appears. The two columns differ from 10^9 on: 10^12 is "trillion" in the short scale and
 * "billion" in the long one, and 10^-9 is "billionth" against "milliardth".
 */
package com.weldano.smartgolf.c;

import java.util.Arrays;

/**
 * 
 * 숫자를 영어 단어로 읽어 주는 API (예: getName(4) = "four")
 *
 */
public class NumberNames {

	/**
	 * Scale names in use: SHORT (billion = 10^9) or LONG (milliard = 10^9).
	 */
	public static ScaleStyle scaleStyle = ScaleStyle.SHORT;

	/**
	 * Words by power of ten: 2 is hundred, 3 to 63 the scales of the integer part, and -n the
	 * n-th decimal place. The first word is the short scale's, the second the long scale's.
	 */
	public static Iterable<NumberWords> numberWords = Arrays.asList(
		new NumberWords(63, "vigintillion", "decilliard"),
		new NumberWords(60, "novemdecillion", "decillion"),
		new NumberWords(57, "octodecillion", "nonilliard"),
		new NumberWords(54, "septendecillion", "nonillion"),
		new NumberWords(51, "sexdecillion", "octilliard"),
		new NumberWords(48, "quindecillion", "octillion"),
		new NumberWords(45, "quattuordecillion", "septilliard"),
		new NumberWords(42, "tredecillion", "septillion"),
		new NumberWords(39, "duodecillion", "sextilliard"),
		new NumberWords(36, "undecillion", "sextillion"),
		new NumberWords(33, "decillion", "quintilliard"),
		new NumberWords(30, "nonillion", "quintillion"),
		new NumberWords(27, "octillion", "quadrilliard"),
		new NumberWords(24, "septillion", "quadrillion"),
		new NumberWords(21, "sextillion", "trilliard"),
		new NumberWords(18, "quintillion", "trillion"),
		new NumberWords(15, "quadrillion", "billiard"),
		new NumberWords(12, "trillion", "billion"),
		new NumberWords(9, "billion", "milliard"),
		new NumberWords(6, "million", "million"),
		new NumberWords(3, "thousand", "thousand"),
		new NumberWords(2, "hundred", "hundred"),
		new NumberWords(-1, "tenth", "tenth"),
		new NumberWords(-2, "hundredth", "hundredth"),
		new NumberWords(-3, "thousandth", "thousandth"),
		new NumberWords(-4, "ten-thousandth", "ten-thousandth"),
		new NumberWords(-5, "hundred-thousandth", "hundred-thousandth"),
		new NumberWords(-6, "millionth", "millionth"),
		new NumberWords(-7, "ten-millionth", "ten-millionth"),
		new NumberWords(-8, "hundred-millionth", "hundred-millionth"),
		new NumberWords(-9, "billionth", "milliardth"),
		new NumberWords(-10, "ten-billionth", "ten-milliardth"),
		new NumberWords(-11, "hundred-billionth", "hundred-milliardth"),
		new NumberWords(-12, "trillionth", "billionth"),
		new NumberWords(-13, "ten-trillionth", "ten-billionth"),
		new NumberWords(-14, "hundred-trillionth", "hundred-billionth"),
		new NumberWords(-15, "quadrillionth", "billiardth"),
		new NumberWords(-16, "ten-quadrillionth", "ten-billiardth"),
		new NumberWords(-17, "hundred-quadrillionth", "hundred-billiardth"),
		new NumberWords(-18, "quintillionth", "trillionth"));

	/**
	 * Created by the first getInstance call and shared after that; it is never reset.
	 */
	private static NumberNames instance = null;

	/**
	 * Each instance owns one DecimalNumberToWords, and getName hands every number to it.
	 */
	private NumberToWords converter = new DecimalNumberToWords();

	public static NumberNames getInstance() {
		if (instance == null) {
			instance = new NumberNames();
		}
		return instance;
	}

	/**
	 * The number in words: 4 gives "four", 0 "zero", -3 "minus three".
	 */
	public String getName(int number) {
		// The text comes entirely from converter; nothing is added or changed here.
		return converter.toWords(number);
	}
}
