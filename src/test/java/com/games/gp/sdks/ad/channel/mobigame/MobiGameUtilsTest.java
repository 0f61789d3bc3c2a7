/*
 * Checks sureADFileExists against zips written by AdZip: false before writing, true for the
 * written id, and still false for another id.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** sureADFileExists tells a downloaded ad zip from a missing one. */
@RunWith(RobolectricTestRunner.class)
public class MobiGameUtilsTest {

    @Test
    public void zipPresentAndAbsent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(MobiGameUtils.sureADFileExists(context, "12"));
        // The file lands at ad/12.zip in the app's external files dir, where the check looks.
        AdZip.write(context, "12", "ad", Color.RED);
        assertTrue(MobiGameUtils.sureADFileExists(context, "12"));
        assertFalse(MobiGameUtils.sureADFileExists(context, "13"));
    }
}
