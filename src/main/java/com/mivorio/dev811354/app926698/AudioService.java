/*
 * Only a namespace for the PlaybackState enum; the class cannot be instantiated.
 */
package com.mivorio.dev811354.app926698;

/** The playback states that the audio service broadcasts. */
public final class AudioService {
    private AudioService() {
    }

    public enum PlaybackState {
        Paused, Playing, Preparing, Stopped
    }
}
