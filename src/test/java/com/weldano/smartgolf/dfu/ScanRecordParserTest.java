/*
 * Guards parseLocalName against a structure length that runs past the record: it must return null,
 * and the timeout catches a loop that never ends.
 */
package com.weldano.smartgolf.dfu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScanRecordParserTest {

    @Test(timeout = 5000)
    public void aLengthOf0x80OrMoreSkipsToTheEnd() {
        // flags, then a structure of length 0xFF that runs past the record's end
        byte[] record = {2, 0x01, 0x06, (byte) 0xFF, (byte) 0xFF, 0, 0};
        assertEquals(null, ScanRecordParser.parseLocalName(record));
    }
}
