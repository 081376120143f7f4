package app.core.common.support;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Holds the hostname verifier of the https branch: the platform's default one.
 */
public class HostnameVerifierHolder {
    public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
}
