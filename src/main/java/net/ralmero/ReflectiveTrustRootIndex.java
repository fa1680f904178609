/*
 * Finds the trusted certificate that issued a given certificate by invoking a reflected Method on
 * an X509TrustManager and unwrapping the TrustAnchor it returns. Equality and hashing depend on
 * both the trust manager and the method.
 */
package net.ralmero;

import trust.TrustRootIndex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Finds trust roots by reflectively invoking a lookup method on an
 * {@link X509TrustManager}.
 */
public final class ReflectiveTrustRootIndex implements TrustRootIndex {
  public final Method findByIssuerAndSignatureMethod;
  public final X509TrustManager trustManager;

  public ReflectiveTrustRootIndex(X509TrustManager trustManager,
      Method findByIssuerAndSignatureMethod) {
    this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
    this.trustManager = trustManager;
  }

  @Override public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ReflectiveTrustRootIndex)) {
      return false;
    }
    ReflectiveTrustRootIndex that = (ReflectiveTrustRootIndex) obj;
    return trustManager.equals(that.trustManager)
        && findByIssuerAndSignatureMethod.equals(that.findByIssuerAndSignatureMethod);
  }

  @Override public int hashCode() {
    // Combines both fields so that equal instances hash alike; for example, hashes 5 and 2 give 5
    // + 31 * 2 = 67.
    return trustManager.hashCode() + 31 * findByIssuerAndSignatureMethod.hashCode();
  }

  @Override public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    try {
      // A null anchor and an exception thrown inside the lookup both yield null, meaning no
      // trusted issuer was found.
      TrustAnchor trustAnchor =
          (TrustAnchor) findByIssuerAndSignatureMethod.invoke(trustManager, cert);
      return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
    } catch (IllegalAccessException e) {
      throw new AssertionError("unable to get issues and signature", e);
    } catch (InvocationTargetException e) {
      return null;
    }
  }
}
