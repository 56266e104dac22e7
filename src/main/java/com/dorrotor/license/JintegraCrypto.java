package com.dorrotor.license;

import com.dorrotor.license.Acme.Crypto.a;
import com.dorrotor.license.Acme.Crypto.f;

/**
 * Decrypts the encrypted values of the license file, written as hexadecimal
 * text, with RC4 under the given key.
 */
class JintegraCrypto {
    private String key = null;

    protected JintegraCrypto(String key) {
        this.key = key;
    }

    protected String decrypt(String text) {
        byte[] data = a.b(text);
        byte[] plain = new byte[data.length];
        new f(key).d(data, 0, plain, 0, data.length);
        return a.a(plain);
    }
}
