/*
 * Checks the English number-name converters. NumberNames handles integers, including hyphenated
 * tens, hundreds and thousands without "and", and negatives. DecimalNumberToWords handles a
 * decimal string between minus one and zero.
 */
package com.weldano.smartgolf.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberNamesTest {

    @Test
    public void numbersInWords() {
        NumberNames words = NumberNames.getInstance();
        assertEquals("zero", words.getName(0));
        assertEquals("four", words.getName(4));
        assertEquals("forty", words.getName(40));
        assertEquals("forty-four", words.getName(44));
        assertEquals("one hundred five", words.getName(105));
        assertEquals("one thousand four", words.getName(1004));
        assertEquals("twelve thousand three hundred forty-five", words.getName(12345));
        assertEquals("minus three", words.getName(-3));
    }

    @Test
    public void aNegativeNumberAboveMinusOneKeepsItsMinus() {
        assertEquals("minus zero and five tenth", new DecimalNumberToWords().convertDigits("-0.5"));
    }
}
