/*
 * Builds request signatures and encrypts fields with a fixed server RSA public key.
 * getSignCheckContentV1 sorts the parameters by key, drops empty values, joins the pairs and
 * hashes the result with SHA-256. encryptByPubKeyStr parses the key on every call and returns
 * Base64 ciphertext. Both methods wrap checked crypto errors in IllegalStateException.
 */
package cn.norsafen.distributioncentre.util.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * 接口签名与字段加密
 */
public class RSAUtils {

    /** Server public key, X.509 DER in Base64. */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzRb2/vwH9m4vDqt2PsXa8HVUBgX85ZwVu9rhKzx2jHxbsy3ANyc/"
            + "yLdgbsO8El71t+cye3ZbxPcMH50gjQ1czROjndhNY5bsofI9kvFdAGQwyZoOLaanp9tarrfIRQqakfwkNalj+qD130QrFd2q"
            + "2mGep1Jw3R9RSR/3jLDe34XZXPbAp4t1HDQEPSTFRKsxA8UdAatzrpPYvBSCTMAoacr4IzLq4vDbIudFqbuXbUeKrNXAnSfB"
            + "eCPVbXA7jlSDOYbEZLP0TCRfsp90mbJca/o0z6Y2i6HBVcKlFv2RwJh+4rQql6/6rqI1qaUtkD7qw9A+0Pg50qwV/Jz/A2xn"
            + "lwIDAQAB";

    /**
     * Entries with non-empty values, sorted by key, joined as k1=v1&k2=v2, then SHA-256 as
     * lower-case hex.
     */
    public static String getSignCheckContentV1(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // Copying into a TreeMap sorts by key, so the signed string is the same whatever the
        // iteration order of the map passed in; a null key makes the copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Null and empty values are skipped entirely, so {b=2, a=1, c=} gives a=1&b=2.
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            // The separator goes only between pairs, so there is no leading or trailing &.
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two zero-padded hex digits per byte give 64 characters; a negative byte such as
                // -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** RSA/ECB/PKCS1Padding with the public key, Base64 without line breaks. */
    public static String encryptByPubKeyStr(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the UTF-8 input to the key size in bytes minus 11; longer
            // data makes doFinal fail, and the failure surfaces as IllegalStateException.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
