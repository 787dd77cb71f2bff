/*
 * Names fifteen device events, from None to PowerOff, including clip, flip, tilt and shaking
 * variants.
 */
package com.weldano.smartgolf;

public enum SwingEvent {
    None,
    ClipOn,
    ClipOff,
    FlipUp,
    FlipDown,
    ForwardTilt,
    BackwardTilt,
    LeftTilt,
    RightTilt,
    Marking,
    ShakingX,
    ShakingY,
    ShakingZ,
    Vertical,
    PowerOff
}
