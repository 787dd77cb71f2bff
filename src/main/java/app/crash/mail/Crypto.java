/*
 * Decrypts Base64 ciphertext with AES in CBC mode. The key and IV strings are hashed with MD5 into
 * 16-byte values, which give an AES-128 key and a valid IV. Defaults shared by the whole process
 * live in static fields that CrashApplication sets at startup; the no-argument constructor and
 * decryptUrl read them, while the two-argument constructor takes explicit strings. Construction
 * throws when either string is null or empty.
 */
package app.crash.mail;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto
{	
	private Cipher cipher;
	private SecretKeySpec keySpec;
	private IvParameterSpec ivSpec;		
	
	/**
	 * These are shared by all instances; a change affects only instances created later, because
	 * each instance hashes the strings once in init.
	 */
	private static String key = "";
	private static String iv = "";
 	
	public Crypto() throws Exception
	{
		this.init();
	};
	
	public Crypto(String key, String iv) throws Exception
	{
		this.init(key, iv);
	}
	
	private void init() throws Exception
	{
		this.init(getKey(), getIv());
	}
	
	private void init(String key, String iv) throws Exception
	{
		if (key == null || "".equals(key) == true)
		{
			throw new Exception("The key can not be null or an empty string.");
		}
		
		if (iv == null || iv.equals("") == true)
		{
			throw new Exception("The initial vector can not be null or an empty string.");
		}
		
		// The AES/CBC/PKCS5Padding.
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		
		// Get the MD5 digest of the key.
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// MD5 always yields 16 bytes, so a key of any length gives a valid AES-128 key; digest
		// also resets md5, so it can be reused for the IV.
		byte[] keyDigest = md5.digest(key.getBytes("UTF8"));
		
		// Set the key.
		keySpec = new SecretKeySpec(keyDigest, "AES");
		
		// Get the MD5 digest of the iv.
		byte[] ivDigest = md5.digest(iv.getBytes("UTF8"));
		
		// Set the initial vector.
		ivSpec = new IvParameterSpec(ivDigest);
	}
	
	public static String getKey()
	{
		return key;
	}

	public static void setKey(String key) 
	{
		Crypto.key = key;
	}

	public static String getIv() 
	{
		return iv;
	}

	public static void setIv(String iv) 
	{
		Crypto.iv = iv;
	}
	
	/**
	 * The cipher is re-initialised on every call, so one instance can decrypt many times; a wrong
	 * key or bad padding raises an exception.
	 */
	public String decrypt(String cipherText) throws Exception
	{		
		byte[] rawDecrypted = null;
		byte[] rawCipherText = null;
		
		if (cipherText == null || "".equals(cipherText) == true)
		{
			throw new Exception("The cipher string can not be null or an empty string.");
		}
		
		// Start the cipher instance on decrypt mode.
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		
		// Get the encrypted string representation.
		rawCipherText = Base64.decode(cipherText, Base64.DEFAULT);
		
		// Decrypt a cipher text.
		rawDecrypted = cipher.doFinal(rawCipherText); 
		
		return new String(rawDecrypted, "UTF8");
	}
	
	/**
	 * URL-decodes the text first, turning %2B into +, then decrypts it with the static key and IV;
	 * any failure returns an empty string instead of throwing.
	 */
	public static String decryptUrl(String cipherText)
	{
		String ret = "";
		
		try
		{
			Crypto cr = new Crypto(Crypto.getKey(), Crypto.getIv());
			ret = cr.decrypt(URLDecoder.decode(cipherText, "UTF-8"));
		}
		catch (Exception e)
		{
		}
		
		return ret;
	}
}
