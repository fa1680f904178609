package media;

/** Stand-in for media3's Player.Events payload (type only). */
public class EventData {
}
