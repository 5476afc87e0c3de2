package com.apps.statussaverforwhatsapp.progress;

/**
 * The factor divides the step delay, e.g. 2 halves it and spins twice as fast.
 */
public interface SpeedSettable {
    /**
     * @param x declare progressbar rotate speed
     */
    void setSpeed(float x);
}
