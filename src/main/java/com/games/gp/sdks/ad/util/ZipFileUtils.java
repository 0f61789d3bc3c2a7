/*
 * Opens the ad's zip afresh on each call, scans its entries for a picture whose base name matches,
 * and decodes the first match. The zip is closed on every path; apart from the context, nothing is
 * kept between calls.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads pictures from an ad's zip, <external files dir>/ad/<adid>.zip (the file
 * MobiGameUtils.sureADFileExists checks).
 */
public class ZipFileUtils {

	private Context mContext;

	public ZipFileUtils(Context context) {
		mContext = context;
	}

	/**
	 * 读取广告包里的图片
	 * @param adid 广告id
	 * @param name 图片名, without its extension, e.g. "ad" for ad.png
	 * @return the picture, or null if the zip or the picture is missing
	 */
	public Bitmap readGuidePic(String adid, String name) {
		ZipFile zip = null;
		try {
			File srcFile = new File(mContext.getExternalFilesDir("ad"), adid + ".zip");
			zip = new ZipFile(srcFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Drops any folders from the entry path, so "img/ad.png" becomes "ad.png" with
				// base "ad", and matches name "ad" the same as a top-level "ad.png".
				entryName = entryName.substring(entryName.lastIndexOf('/') + 1);
				int dot = entryName.lastIndexOf('.');
				// Only the last dot is cut, so "ad.9.png" has base "ad.9". A name without a dot is
				// compared whole, and the first matching file entry wins.
				if (!entry.isDirectory() && (dot < 0 ? entryName : entryName.substring(0, dot)).equals(name)) {
					InputStream in = zip.getInputStream(entry);
					try {
						// decodeStream gives null for data that is not a picture, and that null is
						// returned as is.
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				}
			}
			// Reached only when the loop ends without any entry matching.
			Log.i("Unity", "no picture " + name + " in " + srcFile);
		} catch (Exception e) {
			Log.i("Unity", "readGuidePic " + adid + "/" + name + " failed: " + e);
		} finally {
			// Also runs after the early return inside the loop, so the zip is closed there too.
			if (zip != null) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
