// Stand-in for a Firebase event subscription.
package events;

public class Subscription {
}
