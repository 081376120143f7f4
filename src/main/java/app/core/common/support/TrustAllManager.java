package app.core.common.support;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that accepts every certificate chain.
 */
public class TrustAllManager implements X509TrustManager {
    /** Built beside the holder whose hostname verifier the https branch uses. */
    public TrustAllManager(TrustAllHolder holder) {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
