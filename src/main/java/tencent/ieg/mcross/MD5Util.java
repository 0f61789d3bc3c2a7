/*
 * Turns text into the 32-character lower-case hex form of its MD5 digest, two characters per byte.
 */
package tencent.ieg.mcross;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of s; "" if MD5 is unavailable.
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// High half first: for byte 0xA5 the shift sign-extends to 0xFA and the mask
				// leaves 0xA, so the pair is "a5".
				out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0F];
				out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0F];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
