/*
 * Turns non-negative numbers into short strings: base 62 with the digits 0-9a-zA-Z, or
 * power-of-two bases by shifting bits.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * 计费透传参数用的数字压缩：十进制转62进制，以及按位压缩为 2^shift 进制
 */
public class Base64 {

	private static final char[] DIGITS = ("0123456789abcdefghijklmnopqrstuvwxyz"
			+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ+/").toCharArray();

	/** 非负整数转62进制 (0-9a-zA-Z) */
	public static String _10_to_62(long number) {
		StringBuilder sb = new StringBuilder();
		do {
			// Example: 125 gives the digit 1 (125 % 62) and then 2 (125 / 62), which reversed is
			// "21".
			sb.append(DIGITS[(int) (number % 62)]);
			number /= 62;
		} while (number > 0);
		return sb.reverse().toString();
	}

	/** 按 shift 位一组压缩为 2^shift 进制 (shift 最大为 6) */
	public static String CompressNumber(long number, int shift) {
		char[] buf = new char[64];
		int charPos = 64;
		int radix = 1 << shift;
		long mask = radix - 1;
		do {
			buf[--charPos] = DIGITS[(int) (number & mask)];
			// The unsigned shift makes the loop end even for negative numbers; with shift 4, 255
			// gives "ff".
			number >>>= shift;
		} while (number != 0);
		return new String(buf, charPos, (64 - charPos));
	}
}
