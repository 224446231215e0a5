package com.solberix.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionHelper {
	/**
	 * Converts the specified byte array into its hexadecimal string
	 * representation.
	 * 
	 * @param data    Specified <code>byte []</code>.
	 * 
	 * @return The hexa decimal <code>String</code> representation of the input.
	 */
	private static String convertToHex(byte[] data) {
		// Each byte becomes two lowercase hex digits, high nibble first, so 0x0F gives "0f" and
		// the output is twice the input length.
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// Unsigned shift and mask keep negative bytes in the range 0..15.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {   
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? 
								(char) ('0' + halfbyte)       : 
								(char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while(two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * Encodes the input String into SHA-1 format.
	 * 				
	 * @param text is the specified <code>String</code>.
	 * 
	 * @return the converted <code>String</code>.
	 * 
	 * @throws UnsupportedEncodingException 
	 * 
	 * @throws NoSuchAlgorithmException
	 */
	public static String encodeIntoShaOne(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest  mDigest = null;
		byte[] sha1hash = null;

		mDigest = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 yields one byte per char, so text.length() matches the byte count; a null
		// text throws NullPointerException.
		mDigest.update(text.getBytes("iso-8859-1"), 0, text.length());
		// A 20-byte digest, so 40 hex characters.
		sha1hash = mDigest.digest();
		return convertToHex(sha1hash);
	}

	/**
	 * Encodes the input String into MD5 format.	 
	 * 			
	 * @param text is the specified <code>String</code>.
	 * 
	 * @return the converted <code>String</code>.
	 * 
	 * @throws UnsupportedEncodingException
	 * 
	 * @throws NoSuchAlgorithmException
	 */
	public static String encodeIntoMD5(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest  mDigest = null;
		byte[] mDigestedHash = null;

		mDigest = MessageDigest.getInstance("MD5");
		mDigest.update(text.getBytes("iso-8859-1"), 0, text.length());
		// A 16-byte digest, so 32 hex characters.
		mDigestedHash = mDigest.digest();
		return convertToHex(mDigestedHash);
	}  
}
