/*
 * Replaces TextToSpeech's engine setup, so every instance becomes ready right after it is created,
 * with English available.
 */
package com.weldano.smartgolf.host;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * The phone's speech engine, with an English voice: Robolectric's TextToSpeech never reports its
 * engine ready. As Android does once the engine is bound, this reports success to the app's
 * OnInitListener on the main thread. What is spoken is recorded (getLastSpokenText).
 */
@Implements(TextToSpeech.class)
public class HostSpeech extends ShadowTextToSpeech {

    @Implementation
    @Override
    protected int initTts() {
        // Registers English as available, so the app's language checks for it succeed.
        addLanguageAvailability(Locale.ENGLISH);
        // Posted to the main looper, so onInit runs after the constructor returns and the app
        // already holds its instance.
        new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }
}
