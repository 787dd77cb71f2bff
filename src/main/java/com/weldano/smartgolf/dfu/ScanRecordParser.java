/*
 * Extracts the advertised local name from a raw LE scan record by walking its length-prefixed
 * structures. The scan callback uses it only for logging.
 */
package com.weldano.smartgolf.dfu;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ScanRecordParser {

    public static String parseLocalName(byte[] scanRecord) {
        String localName = null;

        final int scanRecordLength = scanRecord.length;
        int currentPos = 0;
        while (currentPos < scanRecordLength) {
            // Each structure is a length byte, a type byte and length-1 data bytes; masking with
            // 0xFF reads the length as 0 to 255.
            int chunkLength = scanRecord[currentPos++] & 0xFF;

            // no more
            if (chunkLength == 0) {
                break;
            }

            byte dataType = scanRecord[currentPos++];

            // complete/incomplete name
            if (dataType == 0x9 || dataType == 0x8) {
                // For example, a length of 5 followed by type 0x09 decodes the four bytes after
                // the type.
                localName = decodeLocalName(scanRecord, currentPos, chunkLength - 1);
                break;
            }

            // skip the rest of this structure
            currentPos += chunkLength - 1;
        }

        return localName;
    }

    /**
     * Returns null instead of throwing when position and length run past the array, as with a
     * truncated record.
     */
    public static String decodeLocalName(byte[] scanRecord, int position, int length) {
        String value;
        try {
            value = new String(scanRecord, position, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("ScannerServiceParser", "Unable to convert the complete local name to UTF-8", e);
            value = null;
        } catch (IndexOutOfBoundsException e) {
            Log.e("ScannerServiceParser", "Error when reading complete local name", e);
            value = null;
        }
        return value;
    }
}
