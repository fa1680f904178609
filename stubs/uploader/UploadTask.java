package uploader;

/** Stand-in for datatransport's Uploader: its event store. */
public class UploadTask {
  public Object eventStore;
}
