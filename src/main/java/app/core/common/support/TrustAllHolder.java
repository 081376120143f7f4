package app.core.common.support;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Holds a hostname verifier that accepts every host.
 */
public class TrustAllHolder {
    public HostnameVerifier hostVerifer = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
}
