// Stand-in for a Firebase encoder format description.
package format;

public class FormatSpec {
}
