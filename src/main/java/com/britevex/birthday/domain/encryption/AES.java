package com.britevex.birthday.domain.encryption;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides functionality to derive AES keys from passwords and to encrypt and decrypt text.
 */
public class AES {

    public static final String KEY_GENERATOR = "PBKDF2WithHmacSHA1";
    public static final String CIPHER = "AES/CBC/PKCS5Padding";

    /**
     * Creates an encryption key based on a password and a salt.
     *
     * @param password A password that the user will provide to authenticate themselves.
     * @param salt     Data that makes the key more secure.
     * @return A secret key which can be used in combination with a Cypher.
     * @throws NoSuchAlgorithmException Thrown by SecretKeyFactory.
     * @throws InvalidKeySpecException  Thrown by SecretKeyFactory.
     */
    public static KeyData createKey(char[] password, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        //Create Key Generator
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_GENERATOR);
        //Create Key Specification
        int keyLength = 256; //The key length in bits
        // PBKDF2 runs 65536 iterations and yields 256 bits, giving a 32 byte AES key.
        PBEKeySpec spec = new PBEKeySpec(password, salt, 65536, keyLength);

        //Generate secret key
        SecretKey secret = factory.generateSecret(spec);
        //Turn secretKey into AES key
        SecretKey key = new SecretKeySpec(secret.getEncoded(), "AES");

        KeyData result = new KeyData(key);

        return result;
    }


    /**
     * Provides a random array of bytes that can be used as a salt for creating hash codes.
     *
     * @param length The length of the array of bytes that will be returned.
     * @return An array of random bytes of the length specified by the parameter.
     */
    public static byte[] createRandomSalt(int length) {
        // Falls back from SHA1PRNG of the named provider, to SHA1PRNG of any provider, to the
        // platform default generator, so a salt is always produced.
        SecureRandom random = null;
        byte[] salt = new byte[length];

        try {
            try {
                random = SecureRandom.getInstance(SHA1PRNG, "SUN");
            } catch (NoSuchProviderException e) {
                random = SecureRandom.getInstance(SHA1PRNG);
            }
        } catch (NoSuchAlgorithmException e1) {
            random = new SecureRandom();
        }

        random.nextBytes(salt);
        return salt;
    }


    /**
     * Encrypts text based on a cypher.
     *
     * @param cipher A cipher that encrypts the text.
     * @param text   The text to be encrypted.
     * @return The encrypted bytes.
     * @throws UnsupportedEncodingException Thrown if UTF-8 is not supported.
     * @throws BadPaddingException          Throw by cipher.doFinal.
     * @throws IllegalBlockSizeException    Throw by cipher.doFinal.
     */
    public static byte[] encodeString(Cipher cipher, String text) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // UTF-8 on both sides keeps encodeString and decodeString symmetric for any text.
        byte[] plainBytes = text.getBytes("UTF-8");
        byte[] resultBytes = cipher.doFinal(plainBytes);

        return resultBytes;
    }

    /**
     * Decrypts text based on a cypher.
     *
     * @param cipher A cipher that decrypts the text.
     * @param text   The encrypted bytes.
     * @return The decrypted string.
     * @throws UnsupportedEncodingException Thrown if UTF-8 is not supported.
     * @throws BadPaddingException          Throw by cipher.doFinal.
     * @throws IllegalBlockSizeException    Throw by cipher.doFinal.
     */
    public static String decodeString(Cipher cipher, byte[] text) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        byte[] resultBytes = cipher.doFinal(text);
        String result = new String(resultBytes, "UTF-8");
        return result;
    }

    /**
     * The cipher picks its own random IV here; it is copied into keyData so decryption can use the
     * same one.
     */
    public static Cipher initCypherForEncryption(KeyData keyData) throws InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, NoSuchPaddingException {
        Cipher cypher = Cipher.getInstance(CIPHER);
        // Calling this replaces any IV already stored in keyData, so store the IV with each
        // ciphertext.
        cypher.init(Cipher.ENCRYPT_MODE, keyData.getKey());

        AlgorithmParameters params = cypher.getParameters();
        if (params != null) {
            IvParameterSpec ps = params.getParameterSpec(IvParameterSpec.class);
            if (ps != null) keyData.setIV(ps.getIV());
        }

        return cypher;
    }

    /**
     * CBC decryption needs the IV used at encryption; with no IV stored, decrypting that data will
     * not return the original text.
     */
    public static Cipher initCypherForDencryption(KeyData keyData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cypher = Cipher.getInstance(CIPHER);
        if (keyData.getIv() != null)
            cypher.init(Cipher.DECRYPT_MODE, keyData.getKey(), new IvParameterSpec(keyData.getIv()));
        else
            cypher.init(Cipher.DECRYPT_MODE, keyData.getKey());

        return cypher;
    }

    private static final String SHA1PRNG = "SHA1PRNG";

}
