package downloads;

/** Stand-in for a file download source (type only). */
public class FileSource {
}
