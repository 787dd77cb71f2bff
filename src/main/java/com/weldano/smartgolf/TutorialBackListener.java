/*
 * Single back-press callback, implemented by TutorialFragment.
 */
package com.weldano.smartgolf;

public interface TutorialBackListener {
    public abstract void handleBack();
}
