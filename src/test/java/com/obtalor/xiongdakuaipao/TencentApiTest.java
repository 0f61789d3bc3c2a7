/*
 * Drives TencentApi.getAward end to end against StubServer, with the static recorders in Tencent,
 * UnityPlayer and StubServer showing what happened. The session stored in shared preferences picks
 * the path. A valid session goes straight to the gift server and the open API. An expired or
 * missing one goes through the recorded sign-in first. The result is a reward message to Unity, a
 * store dialog or a toast. Each test starts from cleared recorders and a freshly started server,
 * and await polls the main looper because the work finishes on background threads.
 */
package com.obtalor.xiongdakuaipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.obtalor.xiongdakuaipao.api.TencentApi;
import com.obtalor.xiongdakuaipao.model.NetData;
import com.obtalor.xiongdakuaipao.net.TencentNet;
import com.obtalor.xiongdakuaipao.ui.TencentLogin;
import com.tencent.tauth.Tencent;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OpenApiHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TencentApiTest {

    // users of the QQ app of game 1001 in stubs/server/data/award.json
    private static final String WITH_AWARD = "8A1C3F5E7B9D4F21A6C8E0B2D4F6A8C0";
    private static final String WITHOUT_AWARD = "0F2E4D6C8B0A19283746556473829100";
    /**
     * This is the exact string pushed to Unity for WITH_AWARD; its award ids L01 and L02 are the
     * ones the tests expect to be reported taken with cmd=2.
     */
    private static final String REWARD = "SDKLinkUI.giveUserReward({\"status\":1,\"data\":["
            + "{\"award_id\":\"L01\",\"reward\":\"gold:5000\"},{\"award_id\":\"L02\",\"reward\":\"diamond:50\"}]})";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The recorders are static and survive between tests, so they are emptied before the
        // server starts taking requests.
        StubServer.received.clear();
        UnityPlayer.messages.clear();
        Tencent.logins.clear();
        Tencent.loginResponse = null;
        OpenApiHandler.reset();
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void signedInWithAwardGetsServersRewardAndReportsItTaken() throws Exception {
        // The expiry is one hour ahead, so the stored session counts as valid and no sign-in is
        // recorded.
        signIn(WITH_AWARD, System.currentTimeMillis() + 3600000L);
        TencentApi.getAward(activity);
        await(() -> !UnityPlayer.messages.isEmpty());
        assertEquals(REWARD, UnityPlayer.messages.get(0));
        // The award is reported taken on the open API with cmd=2 and both ids, in a query that
        // starts with the signed-in openid.
        assertTrue(StubServer.received.toString(), StubServer.received.stream().anyMatch(
                r -> r.startsWith("openapi.tencentyun.com GET /v3/user/myapp_user_award?openid=" + WITH_AWARD)
                        && r.contains("&cmd=2&awardids=L01,L02&")));

        // taken: the next call finds none and offers the app store instead
        UnityPlayer.messages.clear();
        // The stub has no awards left for this user, so the same call now ends on the dialog path
        // and sends nothing to Unity.
        TencentApi.getAward(activity);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void awardNotReceivedIsNotReportedTaken() throws Exception {
        signIn(WITH_AWARD, System.currentTimeMillis() + 3600000L);
        String url = Global.LIBAO_RESULT_URL;
        // nothing listens on this port: the gift result request fails
        Global.LIBAO_RESULT_URL = "http://giftserver.example:8101/apporder/getLiBaoResult";
        try {
            TencentApi.getAward(activity);
            await(() -> !UnityPlayer.messages.isEmpty());
        } finally {
            // The URL is restored in finally because it is a static field shared by every test;
            // leaving it changed would break the others.
            Global.LIBAO_RESULT_URL = url;
        }
        // Unity still gets a message, but no request carries cmd=2: a failed gift result request
        // must not lead to the award being marked taken.
        assertFalse(StubServer.received.toString(), StubServer.received.stream().anyMatch(r -> r.contains("&cmd=2&")));
    }

    @Test
    public void signedInWithoutAwardOffersAppStore() throws Exception {
        signIn(WITHOUT_AWARD, System.currentTimeMillis() + 3600000L);
        // Without the store package installed, the dialog offers a download; the negative button
        // dismisses it and starts no activity.
        AlertDialog dialog = getAwardDialog();
        assertEquals("未安装应用宝", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog = getAwardDialog();
        // The positive button opens Global.YYB_DOWNLOAD_URL with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Global.YYB_DOWNLOAD_URL, intent.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = Global.YYB_PACKAGE_NAME;
        // Once the package manager reports the store package, the dialog has a different title,
        // and its positive button opens a tmast URL that carries TencentLogin.netData.url,
        // URL-encoded in UTF-8.
        shadowOf(activity.getPackageManager()).installPackage(store);
        dialog = getAwardDialog();
        assertEquals("未领取礼包", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tmast://webview?url=" + URLEncoder.encode(TencentLogin.netData.url, "utf-8"),
                intent.getDataString());
    }

    @Test
    public void notSignedInSignsInStoresSessionAndClaims() throws Exception {
        // With ret 0 the recorded sign-in succeeds; the openid, token and expiry it returns are
        // expected back in shared preferences.
        Tencent.loginResponse = new JSONObject().put("ret", 0).put("openid", WITH_AWARD)
                .put("access_token", "5DC3ECCC1132A388").put("expires_in", 7776000L);
        long before = System.currentTimeMillis();
        TencentApi.getAward(activity);
        await(() -> !UnityPlayer.messages.isEmpty());
        // The recorder keeps each sign-in call as one string, and the test fixes the exact value
        // passed.
        assertEquals("1105020721 all", Tencent.logins.get(0));
        assertEquals(REWARD, UnityPlayer.messages.get(0));
        SharedPreferences spf = activity.getSharedPreferences(Global.spf_tencent_file, Context.MODE_PRIVATE);
        assertEquals(WITH_AWARD, spf.getString(Global.spf_open_id, ""));
        assertEquals("5DC3ECCC1132A388", spf.getString(Global.spf_open_key, ""));
        // Only a lower bound is checked: the stored expiry must be at least the start time plus
        // expires_in taken as milliseconds.
        assertTrue(spf.getLong(Global.spf_expire_time, 0) >= before + 7776000L);
    }

    @Test
    public void expiredSessionAndCancelledSignInClaimNothing() throws Exception {
        // The expiry is one second in the past, so sign-in is attempted; loginResponse stays null
        // from setUp, so that attempt yields no session.
        signIn(WITH_AWARD, System.currentTimeMillis() - 1000L);
        TencentApi.getAward(activity);
        await(() -> !Tencent.logins.isEmpty());
        // A short real wait plus one idle gives any later step time to run before the test checks
        // that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the gift parameter request reached the server: it comes before sign-in, and nothing
        // follows the failed sign-in.
        assertEquals(StubServer.received.toString(), 1, StubServer.received.size());
        assertTrue(StubServer.received.get(0).startsWith("giftserver.example GET /apporder/getLiBao?"));
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void giftParametersUnavailableToasts() throws Exception {
        // With the server down, the gift parameters cannot be fetched; the toast follows and
        // sign-in is never attempted.
        StubServer.stop();
        TencentApi.getAward(activity);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Tencent.logins.isEmpty());
    }

    @Test
    public void openApiRefusesWrongSig() throws Exception {
        Global.openId = WITH_AWARD;
        Global.openKey = "A7C2E9F04B1D";
        // Builds NetData straight from game 1001 of the stub's award data and calls
        // selectUserAward directly, without going through getAward.
        NetData data = new NetData(new JSONObject(StubServer.data("award.json"))
                .getJSONObject("games").getJSONObject("1001"));
        TencentLogin.netData = data;
        assertEquals("L01,L02", TencentNet.getInstance().selectUserAward());
        // Changing appKey changes the signature, so the server refuses and selectUserAward returns
        // an empty string; both requests still reached the server.
        data.appKey = data.appKey + "x";
        assertEquals("", TencentNet.getInstance().selectUserAward());
        assertEquals(2, StubServer.received.size());
    }

    private void signIn(String openId, long expireTime) {
        // commit, unlike apply, writes synchronously, so getAward sees the session at once.
        activity.getSharedPreferences(Global.spf_tencent_file, Context.MODE_PRIVATE).edit()
                .putString(Global.spf_open_id, openId).putString(Global.spf_open_key, "A7C2E9F04B1D")
                .putLong(Global.spf_expire_time, expireTime).commit();
    }

    private AlertDialog getAwardDialog() throws Exception {
        // Clears the shadow's remembered dialog so that the wait below ends only on the dialog
        // this call shows.
        ShadowAlertDialog.reset();
        TencentApi.getAward(activity);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Idles the main looper until the background work shows its result, for 10 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; the final assert checks again, so a timeout
        // fails the test instead of passing unnoticed.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
