/*
 * Spells a decimal string in words. It strips a leading "-", spells the integer part with a
 * 63-digit ScaleConverter and prefixes "minus" when needed. Fraction digits are spelled as an
 * integer after "and", followed by the scale word looked up with the negative count of fraction
 * digits.
 */
package com.weldano.smartgolf.c;

public class DecimalNumberToWords extends NumberToWords
{
    private static String WORD_MINUS = "minus";
    private static String WORD_AND = "and";
    private static String WORD_ZERO = "zero";
    /**
     * A chain of 21 ScaleConverters (63, 60, … 3), each handling three fewer digits.
     */
    private NumberToWords integerConverter = new ScaleConverter(63);

    public String convertDigits(String paramString)
    {
        boolean isNegative = false;
        if (paramString.startsWith("-"))
        {
            isNegative = true;
            paramString = paramString.substring(1);
        }
        int dotPosition = paramString.indexOf(".");
        String decimalWords = null;
        if (dotPosition >= 0)
        {
            decimalWords = paramString.substring(dotPosition + 1);
            paramString = paramString.substring(0, dotPosition);
        }
        String words = this.integerConverter.convertDigits(paramString);
        // An empty or all-zero integer part, as in "0.5" or ".5", is spelled "zero".
        if ("".equals(words))
        {
            words = WORD_ZERO;
        }
        if (isNegative)
        {
            words = WORD_MINUS.concat(" ").concat(words);
        }
        if ((decimalWords != null) && (!"".equals(decimalWords)))
        {
            String zeroString = "";
            int i = 0;
            while (i < decimalWords.length())
            {
                zeroString = zeroString + "0";
                i += 1;
            }
            // An all-zero fraction such as "2.00" spells "zero" before the word for -2, because
            // converting "00" would give an empty string.
            if (decimalWords.equals(zeroString)){
            	return words.concat(" ").concat(WORD_AND).concat(" ").concat(WORD_ZERO).concat(" ").concat(NumberNames.scaleStyle.getWord(-decimalWords.length()));
            } else {
                return words.concat(" ").concat(WORD_AND).concat(" ").concat(this.integerConverter.convertDigits(decimalWords)).concat(" ").concat(NumberNames.scaleStyle.getWord(-decimalWords.length()));
            }
        }
        return words;
    }
}
