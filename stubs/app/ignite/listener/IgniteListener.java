// Stand-in for the Digital Turbine Ignite listener type.
package app.ignite.listener;

public interface IgniteListener {
}
