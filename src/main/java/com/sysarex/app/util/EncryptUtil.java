package com.sysarex.app.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of passwords with the temporary access key the server issues
 * (GET user/accessKey): AES/ECB/PKCS5Padding, the key is the first 16 bytes of the access key
 * (UTF-8), the result is the cipher text in standard Base64 without line breaks. The server
 * decrypts with the key it issued, so only the access key enters the cipher.
 */
public class EncryptUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final int KEY_LENGTH = 16;

	private final SecretKeySpec keySpec;

	private EncryptUtil(SecretKeySpec keySpec) {
		this.keySpec = keySpec;
	}

	/**
	 * @param plainOrPassword the text the caller is about to encrypt; not part of the key
	 * @param accessKey       the server-issued key (16 characters)
	 * @throws Exception when the access key is missing or shorter than 16 bytes
	 */
	public static EncryptUtil getInstance(String plainOrPassword, String accessKey) throws Exception {
		if (accessKey == null) {
			throw new IllegalArgumentException("no access key");
		}
		byte[] keyBytes = accessKey.getBytes(StandardCharsets.UTF_8);
		if (keyBytes.length < KEY_LENGTH) {
			throw new IllegalArgumentException("access key shorter than " + KEY_LENGTH + " bytes");
		}
		return new EncryptUtil(new SecretKeySpec(Arrays.copyOf(keyBytes, KEY_LENGTH), "AES"));
	}

	/**
	 * Encrypts data and returns the Base64 text of the cipher bytes.
	 */
	public String encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return Base64.getEncoder().encodeToString(cipher.doFinal(data));
	}
}
