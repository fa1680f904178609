// Stand-in for the certificate chain cleaner base class that an ad SDK bundles (obfuscated name).
package com.google.android.gms.internal.ads;

import java.util.List;

public abstract class GA {
  public GA(int kind) {}

  public abstract List a(List chain, String host);
}
