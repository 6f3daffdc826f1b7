package io.github.pelsanix.helpers;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.FileUtils;

public class Utils {

    public static byte[] vector = new byte[16];
    private static HashMap<String, String> cache = new HashMap<>();

    public static String formatSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    private static String toHexDigest(String plain) {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(plain.getBytes());
            byte[] h = mdEnc.digest();
            StringBuilder efs = new StringBuilder();
            for (byte aH : h) {
                String temp = Integer.toHexString(aH & 0xFF);
                while (temp.length() < 2)
                    temp = "0" + temp;
                efs.append(temp);
            }

            return efs.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec deriveKey(String hash) {
        try {
            hash = toHexDigest(hash);
            return new SecretKeySpec(hash.substring(0, 16).getBytes("UTF-8"), "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String rawValue, String passphrase) {
        try {
            byte[] input = Base64.decode(rawValue.replaceAll("", "").getBytes("UTF-8"), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = deriveKey(passphrase);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(vector));
            byte[] result = cipher.doFinal(input);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Installs an SSL socket factory that trusts every server certificate
     */
    public static void trustAllCertificates() {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static void clearCache(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public static boolean decryptFile(File fileToDecrypt, File output, String passphrase) {
        try {
            if (output.exists()) output.delete();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = deriveKey(passphrase);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(vector));
            try (CipherInputStream cis = new CipherInputStream(new FileInputStream(fileToDecrypt), cipher);
                 FileOutputStream fos = new FileOutputStream(output)) {
                byte buff[] = new byte[1024];
                int n;
                while (true) {
                    n = cis.read(buff);
                    if (n == -1) break;
                    fos.write(buff, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
            }
            output.delete();
            return false;
        }
    }

    public static void saveCache() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/pelsanix/");
            if (!dir.exists()) dir.mkdir();
            if (dir.exists()) {
                File cacheFile = new File(dir, "cache.json");
                if (cacheFile.exists()) cacheFile.delete();
                FileUtils.write(cacheFile, new Gson().toJson(cache));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCache() {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/pelsanix/");
            if (!dir.exists()) dir.mkdir();
            if (dir.exists()) {
                File cacheFile = new File(dir, "cache.json");
                if (cacheFile.exists()) {
                    String result = FileUtils.readFileToString(cacheFile);
                    cache = new Gson().fromJson(result, new CacheMapType().getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cache == null) {
            cache = new HashMap<>();
        }
    }

}
