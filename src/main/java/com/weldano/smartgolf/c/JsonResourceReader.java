/*
 * Reads a raw resource fully into memory in the constructor and parses it on demand. Read errors
 * are only logged, so the stored text may be partial or empty, and toJsonObject then returns null.
 */
package com.weldano.smartgolf.c;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceReader {
    /**
     * Logging tag.
     */
    private static final String TAG = JsonResourceReader.class.getSimpleName();

    /**
     * The JSON String I am holding.
     */
    private String json;

    /**
     * Constructor.  Pull the raw Android Resource into a buffered reader, read that into this objects json field.
     *
     * @param resources The Android Resources object.
     * @param id        The Android Resource Id.
     */
    public JsonResourceReader(Resources resources, int id) {
        InputStream inputStream = resources.openRawResource(id);
        Writer writer = new StringWriter();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();

            while (line != null) {
                // Lines are appended without their terminators, so line breaks are dropped from
                // the stored text.
                writer.write(line);
                line = reader.readLine();
            }

        } catch (Exception e) {
            Log.e(TAG, "Unhandled exception while using JSONResourceReader", e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Unhandled exception while using JSONResourceReader", e);
            }
        }

        json = writer.toString();
    }

    /**
     * Once instantiated, call this to get the {@link JSONObject} representation of the underlying resource.
     *
     * @return A JSON Object.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            // Parses again on every call and gives null for invalid JSON or a top-level value that
            // is not an object.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
