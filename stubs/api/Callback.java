// Stand-in for Play services' Api: a named API; its client builder and client key are not kept.
package api;

public final class Callback {
    public final String name;

    public Callback(String name, Object clientBuilder, Object clientKey) {
        this.name = name;
    }
}
