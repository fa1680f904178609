// Stand-in for Firebase's Provider.
package app.util;

public interface LazyRef {
    Object get();
}
