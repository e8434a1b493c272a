package com.fensalio.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/**
 * Singleton that encrypts and decrypts strings with an RSA key pair kept in the Android keystore
 * under a single fixed alias.
 */
public class WuCryptUtil {

    private static WuCryptUtil ourInstance;
    private KeyStore keyStore;
    private Context mContext;
    private final String CRYPT_ALIAS = "WesternUnion";
    private final String KEYSTORE_NAME = "AndroidKeyStore";

    /**
     * Only the Context from the first call is kept, and later arguments are ignored.
     */
    public static WuCryptUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new WuCryptUtil(context);
        }
        return ourInstance;
    }

    /**
     * Failures are only logged. keyStore may then be null, and every later encrypt call returns
     * null and every decrypt call "".
     */
    private WuCryptUtil(Context context) {
        try {
            mContext = context;
            keyStore = KeyStore.getInstance(KEYSTORE_NAME);
            keyStore.load(null);

            createKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void createKeys() {
        try {
            // The pair is generated only when the alias is absent, so the existing key, and data
            // encrypted with it, survive restarts.
            if (!keyStore.containsAlias(CRYPT_ALIAS)) {
                KeyPairGenerator key_generator = null;

                // From API 23, KeyGenParameterSpec must allow PKCS#1 padding for the
                // "RSA/ECB/PKCS1Padding" cipher used below to work.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    KeyGenParameterSpec.Builder parameters = new KeyGenParameterSpec.Builder(CRYPT_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
                    key_generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_NAME);
                    key_generator.initialize(parameters.build());
                    KeyPair key_pair = key_generator.generateKeyPair();

                    Log.i("WU_RN", "Public Key : " + key_pair.getPublic());
                }
                else {
                    // Calendar class to manipulate date
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();

                    // Set the validity date to a year after the current date
                    end.add(Calendar.YEAR, 1);

                    // Instantiate the KeyPairGeneratorSpec object
                    KeyPairGeneratorSpec builder = new KeyPairGeneratorSpec.Builder(mContext)
                            .setAlias(CRYPT_ALIAS)
                            // The subject used for the self-signed certificate of the generated pair
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            // The serial number used for the self-signed certificate of the generated pair
                            .setSerialNumber(BigInteger.ONE)
                            // Date range of the certificate validity
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();

                    // Naming the keystore provider makes the generated pair get stored under the
                    // alias rather than returned only in memory.
                    key_generator = KeyPairGenerator.getInstance("RSA", KEYSTORE_NAME);
                    key_generator.initialize(builder);

                    KeyPair key_pair = key_generator.generateKeyPair();

                    Log.i("WU_RN", "Public Key : " + key_pair.getPublic());
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encryptString by Base64-decoding, RSA-decrypting with the private key, and reading
     * the result as UTF-8. Any failure, including a missing key, returns "", which callers cannot
     * tell apart from an empty plaintext.
     */
    public String decryptString(String val_enc_string)
    {
        String str = "";
        try {
            KeyStore.PrivateKeyEntry key_entry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(CRYPT_ALIAS, null);
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.DECRYPT_MODE, key_entry.getPrivateKey());
            CipherInputStream cipher_input_stream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(val_enc_string, Base64.DEFAULT)), input);
            ArrayList<Byte> list_values = new ArrayList<>();
            int value = 0;
            // The output length is not known in advance, so bytes are gathered one by one and then
            // copied into an array for the String constructor.
            while ((value = cipher_input_stream.read()) != -1)
            {
                list_values.add((byte)value);
            }
            byte[] byte_array = new byte[list_values.size()];
            for (int m = 0; m < byte_array.length; m++)
            {
                byte_array[m] = list_values.get(m);
            }
            str = new String(byte_array, 0, byte_array.length, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (str);
    }

    /**
     * Encrypts with the certificate's public key and returns Base64 text in DEFAULT mode, which
     * includes line breaks. Any failure, such as a text longer than the key's block, returns null,
     * which callers can tell apart from a ciphertext.
     */
    public String encryptString(String val_string)
    {
        String str = null;
        try {
            KeyStore.PrivateKeyEntry key_entry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(CRYPT_ALIAS, null);
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.ENCRYPT_MODE, key_entry.getCertificate().getPublicKey());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(bytes, input);
            cipherOutputStream.write(val_string.getBytes("UTF-8"));
            // close() runs the cipher's final step, and RSA produces its output only then. Reading
            // bytes before closing would give an empty result.
            cipherOutputStream.close();
            // The stream drops the cipher's errors, and RSA gives a whole block for any text it
            // takes, so no bytes means the text was refused.
            if (bytes.size() > 0) str = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (str);
    }
}
