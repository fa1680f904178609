// Stand-in for the Digital Turbine Ignite settings type.
package app.ignite.settings;

public final class IgniteSettings {
}
