package net.ralmero;

import hooks.Callback;

import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Configures ALPN through the platform's {@link SSLSockets} and {@link SSLParameters} APIs.
 */
public final class AndroidSocketAdapter extends BaseSocketAdapter {
  @Override public void configureTls(SSLSocket sslSocket, String hostname,
      List protocols) {
    try {
      // Only sockets the platform recognises are prepared. Other sockets still receive the ALPN
      // settings below.
      if (SSLSockets.isSupportedSocket(sslSocket)) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
      }

      // getSSLParameters returns a copy. Changes take effect only once setSSLParameters writes it
      // back.
      SSLParameters sslParameters = sslSocket.getSSLParameters();

      List<String> names = ProtocolEncoder.encode(protocols);
      // Passing an empty protocol list clears ALPN rather than leaving it unchanged.
      sslParameters.setApplicationProtocols(names.toArray(new String[0]));

      sslSocket.setSSLParameters(sslParameters);
    } catch (IllegalArgumentException e) {
      // Thrown by Android internals; reported as an IOException.
      throw sneakyThrow(new IOException("Android internal error", e));
    }
  }

  @Override public String getSelectedProtocol(SSLSocket socket) {
    String applicationProtocol = socket.getApplicationProtocol();
    // An empty string means that no protocol was negotiated.
    return (applicationProtocol == null || applicationProtocol.isEmpty())
        ? null
        : applicationProtocol;
  }

  public AndroidSocketAdapter(Callback callback, Callback callback2, Callback callback3, Callback callback4) {
    super(callback, callback2, callback3, callback4);
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the checked exception escapes as is. The RuntimeException return type
    // only lets callers write throw.
    throw (T) thrown;
  }
}
