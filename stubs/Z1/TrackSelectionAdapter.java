package Z1;

/** Stand-in for media3-ui's track selection adapter: its control view. */
public class TrackSelectionAdapter {
  public PlayerControlView controlView;
}
