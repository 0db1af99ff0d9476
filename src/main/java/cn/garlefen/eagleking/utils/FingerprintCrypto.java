/*
 * Produces a FingerprintManagerCompat.CryptoObject wrapping an AES/CBC/PKCS7 cipher whose key
 * lives in AndroidKeyStore. The key is generated once under a fixed alias and reused on later
 * calls. Because it requires user authentication, the cipher is only usable after a fingerprint
 * check run with this object.
 */
package cn.garlefen.eagleking.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 指纹验证用的加密对象：AndroidKeyStore 里一把要求指纹验证的 AES 密钥
 */
public class FingerprintCrypto {
    private static final String KEY_NAME = "doorbell_fingerprint";

    public FingerprintManagerCompat.CryptoObject getCryptoObject() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded (with a null parameter) before aliases can be
        // queried.
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_NAME)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The block mode and padding here must match the transformation string used for
            // Cipher.getInstance below, or init fails.
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        }
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        // Any keystore or cipher failure is thrown to the caller through the method's throws
        // Exception.
        cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_NAME, null));
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }
}
