/*
 * Reads whole streams and files as UTF-8 text and stores a JSONObject as a UTF-8 file. The JSON
 * methods print any failure and return null or false instead, while readString passes IOException
 * on to its caller.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public class FileUtil {

	/** 读取流中的全部文本(UTF-8)并关闭流 */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Bytes are decoded only after all are read, so a multi-byte character split across
			// two 1024-byte reads still decodes whole.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/** 读取文件中的JSON对象，文件不存在或内容不是JSON对象时返回 null */
	public static JSONObject readJSONObject(File file) {
		try {
			if (!file.exists()) {
				return null;
			}
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates the folder if needed and overwrites any file of that name; true once the text is
	 * written and closed.
	 */
	public static boolean writeJSONObject(String dir, String fileName, JSONObject json) {
		try {
			File d = new File(dir);
			if (!d.exists()) {
				d.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(new File(d, fileName));
			out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
