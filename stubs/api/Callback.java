// Stand-in for Play services' Api: a named API with its client builder and client key.
package api;

public final class Callback {
    public final String name;
    public final Object clientBuilder;
    public final Object clientKey;

    public Callback(String name, Object clientBuilder, Object clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
