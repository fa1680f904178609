// Stand-in for the Facebook SDK's codeless EventBinding (a type only here).
package a4;

public final class EventBinding {
}
