/*
 * Polls a condition while pushing the simulated main looper forward, with a limit set on the real
 * clock.
 */
package com.weldano.smartgolf.host;

import java.util.function.BooleanSupplier;

/**
 * Waiting for the server's replies: Volley sends on real background threads and delivers on the
 * main looper, which runs in simulated time.
 */
public final class Replies {
    private Replies() {
    }

    /**
     * Runs the main looper in 100 ms steps, with a short real pause each, until done holds or 10 s
     * of real time have passed; returns whether it holds.
     */
    public static boolean await(Phone phone, BooleanSupplier done) throws InterruptedException {
        // Ten seconds in nanoseconds on the real clock, so the limit holds no matter how far
        // simulated time advances.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            phone.run(100);
            // The real pause gives Volley's network threads time to finish their requests.
            Thread.sleep(10);
        }
        return true;
    }
}
