/*
 * Spells a value of up to three digits. It parses the last four digits, keeps the value modulo
 * 1000, and sends the hundreds digit to SingleDigitConverter followed by the scale word for 2. The
 * remainder below 100 goes to TensConverter. For "305" the result is units(3), a space, word(2), a
 * space, then tens(5); the middle space appears only when both parts are non-empty.
 */
package com.weldano.smartgolf.c;

/**
 * 세자리 수 이하를 문자로 변환
 * 
 * 
 */

public class HundredsConverter extends NumberToWords
{
    private int hundredScale = 2;
    private SingleDigitConverter unitsConverter;
    private TensConverter tensConverter;

    public HundredsConverter()
    {
        this.unitsConverter = new SingleDigitConverter();
        this.tensConverter = new TensConverter();
    }

    public String convertDigits(String paramString) {

        StringBuilder localStringBuilder = new StringBuilder();
        int i;
        // An empty string counts as 0 and yields "", which ScaleConverter relies on when it has no
        // high digits.
        if ("".equals(paramString))
            i = 0;
        else if (paramString.length() > 4)
            i = Integer.valueOf(paramString.substring(-4 + paramString.length()), 10).intValue();
        else
            i = Integer.valueOf(paramString, 10).intValue();
        int j = i % 1000;
        if (j >= 100)
        {
            localStringBuilder.append(this.unitsConverter.toWords(j / 100));
            localStringBuilder.append(" ");
            localStringBuilder.append(NumberNames.scaleStyle.getWord(this.hundredScale));
        }
        String str = this.tensConverter.toWords(j % 100);
        if ((!"".equals(str)) && (j >= 100))
            localStringBuilder.append(" ");
        localStringBuilder.append(str);
        return localStringBuilder.toString();
    }
}
