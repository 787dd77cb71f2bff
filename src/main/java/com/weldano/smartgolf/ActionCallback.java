/*
 * Single no-argument hook that an implementer runs when a confirmation is given.
 */
package com.weldano.smartgolf;

public interface ActionCallback {
	void onConfirm();
}
