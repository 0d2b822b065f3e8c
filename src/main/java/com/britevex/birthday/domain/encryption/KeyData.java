/*
 * Pairs a secret key with the initialization vector recorded during encryption setup and reused
 * for decryption; iv stays null until setIV is called.
 */
package com.britevex.birthday.domain.encryption;

import javax.crypto.SecretKey;

public class KeyData {

    public KeyData(SecretKey key) {
        this.key = key;
    }

    protected SecretKey key;
    protected byte[] iv;

    public void setIV(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getIv() {
        return iv;
    }

    public SecretKey getKey() {
        return key;
    }
}
