package downloads;

/** Stand-in for a file download request. */
public class FileRequest {
  public FileSource source;
  public java.io.File file;
  public Runnable onReady;
}
