/*
 * Maps a decimal number string to its English word when the value is 1 to 19.
 */
package com.weldano.smartgolf.c;

/**
 * 
 * 1 ~ 19 를 문자로 변환 (0 은 빈 문자열)
 *
 */
public class SingleDigitConverter extends NumberToWords
{
    private static final String UNIT_WORDS[] = {
            "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
            "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"
    };

    public String convertDigits(String paramString)
    {
        int i = Integer.valueOf(paramString, 10).intValue();
        // Example: "07" parses to 7 and gives UNIT_WORDS[6], "seven"; 0, negatives and 20 or more
        // give "".
        if (i >= 1 && i <= 19)
            return UNIT_WORDS[i - 1];
        return "";
    }
}
