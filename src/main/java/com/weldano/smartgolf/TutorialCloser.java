/*
 * Single close() hook that TutorialFinishListener calls through TutorialLastFragment's closer
 * field.
 */
package com.weldano.smartgolf;

public interface TutorialCloser {
    public void close();
}
