// Stand-in for the User Messaging Platform's consent-info state (its lock and ready flag).
package consent;

public class ConsentInfoState {
    public final Object lock = new Object();
    public boolean ready;
}
