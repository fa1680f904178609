// Stand-in for Firebase Messaging's TopicsStore: the shared, weakly cached store of pending topic operations.
package app.identity;

import java.lang.ref.Reference;

public final class TopicsStore {
    public static Reference cached;
    public Object value;
}
