package media;

/** Stand-in for media3's FlagSet (type only). */
public class EventFlags {
}
