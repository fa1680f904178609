// Stand-in for OkHttp's TrustRootIndex.
package trust;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
