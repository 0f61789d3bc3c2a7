/*
 * Checks how ConfigManager.readValueByKey reads the test ini files under Robolectric. The
 * two-argument form reads the default file, and the three-argument form names the file. A missing
 * key, an empty value, a _KEY value that cannot be decrypted or a missing file each gives an empty
 * string instead of a value. getAppName is checked against the application label.
 */
package com.tencent.agsdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.tencent.agsdk.framework.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Config values as the code reads them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * Robolectric's application context, passed to every ConfigManager call in this class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsPlainAndEncryptedValues() {
        // agsdkconf.ini, the default file: ENCRYPT=0, so even a _KEY value is taken as written
        assertEquals("100703379", ConfigManager.readValueByKey(context, "AGSDK_APPID"));
        assertEquals("4586b701b9ddc28343ea34daab84cae8", ConfigManager.readValueByKey(context, "AGSDK_APP_KEY"));
        // agsdktest.ini has no ENCRYPT: _KEY values are decrypted, then trimmed; others only trimmed
        assertEquals("secret-value-42", ConfigManager.readValueByKey(context, "agsdktest.ini", "APP_SECRET_KEY"));
        assertEquals("plain name", ConfigManager.readValueByKey(context, "agsdktest.ini", "APP_NAME"));
    }

    @Test
    public void missingOrUnreadableValuesGiveEmptyText() {
        assertEquals("", ConfigManager.readValueByKey(context, "agsdktest.ini", "NO_SUCH"));
        assertEquals("", ConfigManager.readValueByKey(context, "agsdktest.ini", "EMPTY"));
        // BROKEN_KEY ends in _KEY, so it goes through decryption, and a value that fails there
        // comes back as empty text rather than raw.
        assertEquals("", ConfigManager.readValueByKey(context, "agsdktest.ini", "BROKEN_KEY"));
        // A file that does not exist gives empty text, the same as a missing key.
        assertEquals("", ConfigManager.readValueByKey(context, "no-such-file.ini", "AGSDK_APPID"));
    }

    @Test
    public void appNameIsTheManifestLabel() {
        assertEquals("AGSDK", ConfigManager.getAppName(context));
    }
}
