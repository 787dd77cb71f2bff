/*
 * Selects which column of each NumberWords entry is used. getWord returns the first
 * NumberNames.numberWords entry whose value matches, or "" when none does.
 */
package com.weldano.smartgolf.c;

/**
 * 
 * 자리 수 스타일
 *
 */
public enum ScaleStyle {
    SHORT, 
    LONG;

    public String getWord(int value)
    {
        String str;
        for (NumberWords localNumberWords : NumberNames.numberWords)
        {
            if (localNumberWords.getValue() == value)
            {
                str = localNumberWords.getWord(ordinal());
                return str;
            }
        }
        str = "";
        return str;
    }
}
