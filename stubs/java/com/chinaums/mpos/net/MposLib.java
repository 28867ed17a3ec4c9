package com.chinaums.mpos.net;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the plugin's native crypto library (MposLib, loaded with System.loadLibrary in the
 * plugin), doing the same kinds of work in Java with standard algorithms: double-length 3DES
 * working and MAC keys derived from the session's random key (SHA-256), 3DES/ECB/PKCS5 for the
 * body, a 3DES CBC-MAC (ISO 9797-1 method 1, 8 bytes) and RSA PKCS#1 v1.5 for the key.
 */
public class MposLib {

    public static byte[] genWKey(String random) {
        return derive(random, "W");
    }

    public static byte[] genMKey(String random) {
        return derive(random, "M");
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return des(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return des(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] mac(byte[] data, byte[] key) {
        try {
            byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
            Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, desKey(key), new IvParameterSpec(new byte[8]));
            byte[] out = cipher.doFinal(padded);
            return Arrays.copyOfRange(out, out.length - 8, out.length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** mod and exp in hexadecimal; modLen is the modulus length in bits */
    public static byte[] rsa_encrypt(byte[] data, String mod, String exp, int modLen) {
        try {
            BigInteger modulus = new BigInteger(mod, 16);
            if (modulus.bitLength() != modLen) {
                throw new IllegalArgumentException("modulus is not " + modLen + " bits");
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, new BigInteger(exp, 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] derive(String random, String label) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(label.getBytes("UTF-8"));
            return Arrays.copyOf(sha.digest(random.getBytes("UTF-8")), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, desKey(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec desKey(byte[] key) {
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, 0, k, 16, 8);
        return new SecretKeySpec(k, "DESede");
    }
}
