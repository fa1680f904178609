package files;

/** Stand-in for a downloader's file callback (merged code). */
public interface FileCallback {
  void onFileSaved(java.io.File file);
}
