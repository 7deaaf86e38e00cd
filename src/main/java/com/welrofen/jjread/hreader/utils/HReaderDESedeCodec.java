/*
 * Encrypts and decrypts strings with Triple-DES, and generates new 168-bit keys. Keys and
 * ciphertext are passed around as text from HReaderBASE64. Each encrypt or decrypt call decodes
 * the key text, turns it into a SecretKey through toKey, and builds a fresh
 * DESede/ECB/PKCS5Padding Cipher, so no cipher state is shared between calls. The two-argument
 * methods fix the charset to UTF-8 and the three-argument ones take it from the caller, so a
 * string must be decrypted with the same key and charset that encrypted it.
 */
package com.welrofen.jjread.hreader.utils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class HReaderDESedeCodec {

    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "DESede";

    /**
     * 加密/解密算法/工作模式/填充方式
     */
    public static final String CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";

    public static final String DESKEY = "Uz2rxPFKNgrTMIoSW1CaPn++yhip1bfB";

    /**
     * 生成168位密钥，返回BASE64编码
     *
     * @throws NoSuchAlgorithmException
     */
    public static String generatorKey() throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 168 is the effective strength. getEncoded() still returns 24 bytes, because each byte
        // also carries a parity bit.
        generator.init(168);

        SecretKey secretKey = generator.generateKey();
        byte[] bytesKey = secretKey.getEncoded();

        return HReaderBASE64.encode(bytesKey);
    }

    /**
     * 转换密钥
     */
    private static Key toKey(byte[] key) throws Exception {
        // DESedeKeySpec uses the first 24 bytes and throws InvalidKeyException if fewer are
        // present, so the key text must decode to at least 24 bytes.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(dks);

        return secretKey;
    }

    /**
     * 加密方法
     *
     * @param data 明文
     * @param key  BASE64编码的密钥
     * @return BASE64编码的密文
     * @throws Exception
     */
    public static String encrypt(String data, String key) throws Exception {
        Key k = toKey(HReaderBASE64.decode(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, k);

        // PKCS5 padding rounds the output up to the next whole 8-byte block and always adds at
        // least one byte: 5 UTF-8 bytes give 8 cipher bytes, and 8 give 16.
        return HReaderBASE64.encode(cipher.doFinal(data.getBytes("utf-8")));
    }

    /**
     * 解密方法
     *
     * @param data BASE64编码的密文
     * @param key  BASE64编码的密钥
     * @return 明文
     * @throws Exception
     */
    public static String decrypt(String data, String key) throws Exception {
        Key k = toKey(HReaderBASE64.decode(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, k);

        // A wrong key or altered ciphertext usually fails the padding check, so doFinal throws
        // BadPaddingException instead of returning garbled text.
        return new String(cipher.doFinal(HReaderBASE64.decode(data)), "utf-8");
    }

    /**
     * An unknown charset name makes getBytes throw UnsupportedEncodingException before any
     * encryption happens.
     */
    public static String encrypt(String data, String key, String charset) throws Exception {
        Key keyString = toKey(HReaderBASE64.decode(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keyString);

        return HReaderBASE64.encode(cipher.doFinal(data.getBytes(charset)));
    }

    /**
     * The charset must match the one used for encryption, or the returned text differs from the
     * original.
     */
    public static String decrypt(String data, String key, String charset) throws Exception {
        Key keyString = toKey(HReaderBASE64.decode(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, keyString);

        return new String(cipher.doFinal(HReaderBASE64.decode(data)), charset);
    }
}
