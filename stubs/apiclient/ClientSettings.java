// Stand-in for Play services' GoogleApi.Settings (a type only here).
package apiclient;

public final class ClientSettings {
}
