// Stand-in for the ad SDK's API call result: the response body and the HTTP status.
package api;

public final class ApiResult {
    public String response;
    public int statusCode;
}
