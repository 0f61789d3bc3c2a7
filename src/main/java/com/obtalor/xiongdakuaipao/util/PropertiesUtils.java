/*
 * Loads a Properties set from a stream and always closes the stream, even when loading throws.
 */
package com.obtalor.xiongdakuaipao.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
	
	public static Properties readProperties(InputStream in) throws IOException {
		Properties properties = new Properties();
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties;
	}
}
