/*
 * Playback control contract: play, pause, stop, seek, mute, unmute and set a source.
 */
package com.dranelio.iphonelaunche.applethemer;

public interface VideoController {
    void mute();

    void pause();

    void play();

    void seekTo(int position);

    void setVideoSource(VersionInfo versionInfo);

    void stop();

    void unmute();
}
