// Stand-in for one of Firebase's executor qualifier annotations.
package qualifier;

public @interface BackgroundExecutorQualifier {
}
