/*
 * Test helper for the mobigame pages: write builds a zip of solid-colour 40x20 PNGs in the
 * external files dir's "ad" folder, overlay fetches the view a page has put on screen, and Heard
 * logs listener calls in order so tests can compare them to a list.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Does what the game's downloader does for the pages: puts ad/<adid>.zip in the external files
 * dir, here holding plain one-colour PNG pictures; records what a page's listener hears, and finds
 * the overlay a page shows.
 */
public class AdZip {

    /** The view a page last added over the activity's content. */
    public static ViewGroup overlay(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // addContentView appends, so the newest overlay is the last child of the content frame.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** names and colours alternate: "ad", Color.RED, "ltad_close", Color.BLUE, ... */
    public static File write(Context context, String adid, Object... picturesAndColours) throws Exception {
        File zip = new File(context.getExternalFilesDir("ad"), adid + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Arguments come in name, colour pairs; an odd count makes the index i + 1 run past the
        // end.
        for (int i = 0; i < picturesAndColours.length; i += 2) {
            Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            // One colour fills every pixel, so a test can read any pixel to learn which picture
            // was loaded.
            bmp.eraseColor((Integer) picturesAndColours[i + 1]);
            out.putNextEntry(new ZipEntry(picturesAndColours[i] + ".png"));
            // The compressed PNG is written straight into the open zip entry.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    /** Listens as both pages' listener types do; heard holds "click", "close" and "fail:msg". */
    public static class Heard implements MobiGame.MobiAdListener, MobiGame.MobiOpenAdListener {
        public final List<String> heard = new ArrayList<String>();

        public void OnAdClick() { heard.add("click"); }

        public void OnAdClose() { heard.add("close"); }

        public void OnAdFail(String msg) { heard.add("fail:" + msg); }
    }
}
