/*
 * Spells the last two digits. Values of 20 and above take TENS_WORDS[tens digit − 2] plus a hyphen
 * and the unit word when the unit digit is non-zero; values below 20 go whole to
 * SingleDigitConverter. So "47" gives "forty-" plus units(7), "40" gives "forty", "13" gives
 * units(13) and "0" gives "".
 */
package com.weldano.smartgolf.c;

/**
 * 두자리 수 이하를 문자로 변환
 * 
 *
 */
public class TensConverter extends NumberToWords
{
    private static final String TENS_WORDS[] = {
            "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"
    };
    private SingleDigitConverter unitsConverter;

    public TensConverter()
    {
    	unitsConverter = new SingleDigitConverter();
    }

    public String convertDigits(String paramString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        boolean flag = false;
        int i;
        int j;
        if (paramString.length() > 3)
        	j = Integer.valueOf(paramString.substring(-3 + paramString.length()), 10).intValue();
        else
        	j = Integer.valueOf(paramString, 10).intValue();
        j %= 100;
        if (j >= 20)
        {
            localStringBuilder.append(TENS_WORDS[(j / 10 - 2)]);
            i = j % 10;
            flag = true;
        }
        else
        {
            i = j % 20;
        }
        if (i != 0)
        {
            if (flag)
                localStringBuilder.append("-");
            localStringBuilder.append(this.unitsConverter.toWords(i));
        }
        return localStringBuilder.toString();
    }
}
