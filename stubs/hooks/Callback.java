// Stand-in for the OkHttp platform hook type that AndroidSocketAdapter's constructor takes.
package hooks;

public interface Callback {
}
