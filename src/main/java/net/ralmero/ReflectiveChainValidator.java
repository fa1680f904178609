package net.ralmero;

import com.google.android.gms.internal.ads.GA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Uses reflection to perform deep checks on certificate chains. Assumes that the
 * wrapped object has a method equivalent to:
 *
 * <pre>   {@code
 *
 *   List<X509Certificate> checkServerTrusted(
 *       X509Certificate[] chain, String authType, String hostname)
 *   }</pre>
 */
public final class ReflectiveChainValidator extends GA {
  public final Object x509TrustManagerExtensions;
  public final Method checkServerTrusted;

  public ReflectiveChainValidator(Object x509TrustManagerExtensions, Method checkServerTrusted) {
    super(2);
    this.x509TrustManagerExtensions = x509TrustManagerExtensions;
    this.checkServerTrusted = checkServerTrusted;
  }

  @Override
  public List a(List chain, String host) {
    try {
      // The array is pre-sized so toArray fills it directly.
      X509Certificate[] certs = (X509Certificate[]) chain.toArray(new X509Certificate[chain.size()]);
      // Passes a fixed auth type of "RSA" along with the host, matching the three-argument
      // signature above.
      return (List) checkServerTrusted.invoke(
          x509TrustManagerExtensions, certs, "RSA", host);
    } catch (InvocationTargetException e) {
      // A failure inside the reflected method becomes SSLPeerUnverifiedException, with the
      // original kept as its cause.
      SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(e.getMessage());
      exception.initCause(e);
      throw sneakyThrow(exception);
    } catch (IllegalAccessException e) {
      // Treated as impossible, since the supplied method is expected to be accessible.
      throw new AssertionError(e);
    }
  }

  @Override
  public boolean equals(Object other) {
    // All instances are equal and hash to 0, whatever object and method they wrap.
    return other instanceof ReflectiveChainValidator;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
