/*
 * Pairs a numeric key with one word per ScaleStyle. getWord is indexed by the style's ordinal, so
 * words must be given in SHORT, LONG order.
 */
package com.weldano.smartgolf.c;

/**
 * 자리 수 값과 그 이름들을 보관하는 클래스
 * 
 *
 */
public class NumberWords
{
    private int value;
    private String words[];

    NumberWords(int i, String... as)
    {
    	value = i;
    	words = as;
    }

    public int getValue()
    {
        return value;
    }

    public String getWord(int i)
    {
        return words[i];
    }
}
