// Stand-in for the Api.AbstractClientBuilder of Play services' telemetry logging client.
package app.telemetry;

public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
