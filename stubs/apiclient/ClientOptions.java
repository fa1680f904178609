// Stand-in for Play services' Api.ApiOptions (a type only here).
package apiclient;

public interface ClientOptions {
}
