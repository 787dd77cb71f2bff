/*
 * Spells a digit string by splitting off its lowest groupSize digits. Those digits go to a chain
 * of converters, each three digits shorter, that ends at HundredsConverter. The higher digits are
 * spelled by HundredsConverter and followed by the scale word for groupSize. For example,
 * ScaleConverter(6) on "1234567" sends "234567" to ScaleConverter(3), which spells "234" with
 * word(3) and then "567"; the high part "1" is followed by word(6).
 */
package com.weldano.smartgolf.c;

/**
 * 숫자를 Scale (천, 백만 등)로 변환하는 클래스
 * 
 *
 */

public class ScaleConverter extends NumberToWords
{
    private HundredsConverter hundredsConverter;
    private NumberToWords higherConverter;
    private int groupSize;

    public ScaleConverter(int paramInt)
    {
        this.hundredsConverter = new HundredsConverter();
        if (paramInt <= 3)
            this.higherConverter = this.hundredsConverter;
        else
            this.higherConverter = new ScaleConverter(paramInt - 3);
        this.groupSize = paramInt;
    }

    public String getScaleWord()
    {
        return NumberNames.scaleStyle.getWord(getGroupSize());
    }

    public String convertDigits(String paramString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        String str1;
        String str2;
        String str3;
    	// A string shorter than the group goes whole to the higher converter, with no high part
    	// and no scale word.
    	if (paramString.length() < getGroupSize())
    	{
            str1 = "";
    		str2 = paramString;
    	}
    	else
    	{
            int i = paramString.length() - getGroupSize();
    		str1 = paramString.substring(0, i);
    		str2 = paramString.substring(i);
    	}
    	str3 = getHundredsConverter().convertDigits(str1);
        String str4 = getHigherConverter().convertDigits(str2);
        // The scale word appears only for a non-empty high part. The separating space appears only
        // when low words follow, so "1000000" under group size 6 ends at word(6) with no trailing
        // space.
        if (!"".equals(str3))
        {
        	localStringBuilder.append(str3);
        	localStringBuilder.append(" ");
        	localStringBuilder.append(getScaleWord());
        	if (!"".equals(str4))
        		localStringBuilder.append(" ");
        }
    	if (!"".equals(str4))
    		localStringBuilder.append(str4);
        return localStringBuilder.toString();
    }

    protected NumberToWords getHundredsConverter()
    {
        return this.hundredsConverter;
    }

    protected NumberToWords getHigherConverter()
    {
        return this.higherConverter;
    }

    public int getGroupSize()
    {
        return this.groupSize;
    }
}
