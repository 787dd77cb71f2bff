/*
 * toWords spells a long through its decimal text, so a negative value reaches convertDigits with a
 * leading "-".
 */
package com.weldano.smartgolf.c;

/**
 * 
 * 숫자를 문자로 변환하는 추상클래스
 *
 */
public abstract class NumberToWords {

	public String toWords(long paramLong) {
        return convertDigits(Long.toString(paramLong));
    }

    public abstract String convertDigits(String paramString);
}
