// Stand-in for Google Analytics for Firebase's consent status.
package app.dispatch2;

public enum ConsentStatus {
    UNINITIALIZED
}
