package app.event;

/** Stand-in for a merged media3 listener event: its value and kind. */
public class ListenerEvent {
  public ListenerEvent(Object value, int kind) {
  }
}
