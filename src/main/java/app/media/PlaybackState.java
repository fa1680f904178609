/*
 * Names the four stages a video playback moves through, from before play to finished.
 */
package app.media;

public enum PlaybackState{ BEFOREPLAY, PLAYING, SUSPENDED, FINISHED }
