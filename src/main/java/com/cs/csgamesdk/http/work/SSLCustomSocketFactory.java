/*
 * Builds an Apache SSLSocketFactory whose trust store is loaded from an app resource rather than
 * the system store. getSocketFactory opens the resource, loads it as a keystore of the default
 * type using the class's fixed password constant, and wraps it in a factory.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;

import com.cs.csgamesdk.util.L;
import com.wd.wdxy.yyjsqq.R;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用自带信任库的SSLSocketFactory
 *
 */
public class SSLCustomSocketFactory extends SSLSocketFactory {

    private static final String TAG = "SSLCustomSocketFactory";
    private static final String KEY_PASS = "KEYSTORE_PASSWORD";

    public SSLCustomSocketFactory(KeyStore keyStore) throws Throwable {
        super(keyStore);
    }

    /**
     * 返回SSLSocketFactory实例
     *
     */
    public static SSLSocketFactory getSocketFactory(Context context) {
        try {

            InputStream ins = context.getResources().openRawResource(R.array.backimage);

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // The stream is closed in finally, so it is released even when load throws.
                trustStore.load(ins, KEY_PASS.toCharArray());
            } finally {
                ins.close();
            }
            return new SSLCustomSocketFactory(trustStore);
        } catch (Throwable e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

}
