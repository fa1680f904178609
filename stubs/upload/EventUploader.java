package upload;

/** Stand-in for datatransport's Uploader: its store and scheduler. */
public class EventUploader {
  public Object eventStore;
  public Object scheduler;
}
