package app.media;

/** Stand-in for media3's VideoSize. */
public class VideoSize {
}
