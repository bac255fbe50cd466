/*
 * Hooks each mini program HTTP client as it is created so that, below Android 6.0 (API 23), https
 * on port 443 goes through SSLSocketFactoryImp with browser-compatible host name checks. On newer
 * versions the client is left unchanged.
 */
package com.mirito.easydealer.mpaas.http23v;

import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.alipay.mobile.nebulaappproxy.api.TinyAppRequestPluginProvider;

import java.security.KeyStore;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class TinyAppRequestPluginProviderImpl implements TinyAppRequestPluginProvider {
    private static final String TAG = "TinyAppRequestPluginProviderImpl";
    /**
     * Holds the most recently built factory; it is replaced for each new client.
     */
    SSLSocketFactoryImp sf;

    @Override
    public void onAndroidHttpClientCreate(AndroidHttpClient client) {
        setCA(client);
    }

    private void setCA(AndroidHttpClient androidHttpClient) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // Loading with null creates an empty store that the parent factory's constructor
                // takes, while trust actually comes from the platform CAs.
                trustStore.load(null, null);

                sf = new SSLSocketFactoryImp(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                // Registering "https" replaces the client's existing scheme of that name; if any
                // step throws, the exception is swallowed and the client keeps its default https
                // handling.
                androidHttpClient.getConnectionManager().getSchemeRegistry().register(
                        new Scheme("https", sf, 443));
            } catch (Exception e) {
            }
        }
    }
}
