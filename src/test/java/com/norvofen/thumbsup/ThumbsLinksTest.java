/*
 * Checks how ThumbsTool.OpenLink turns a link into what gets opened. The stub server answers the
 * redirects, and Robolectric's package manager decides which apps count as installed. linkOpened
 * from ThumbsSupport reads the started intent or WeChat launch that results. Each test starts from
 * the fresh state ThumbsSupport's set-up gives, so a package installed here stays installed only
 * until the test ends.
 */
package com.norvofen.thumbsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Links are resolved through their redirects and opened by kind. */
@RunWith(RobolectricTestRunner.class)
public class ThumbsLinksTest extends ThumbsSupport {

    /**
     * Registers the package with Robolectric's shadow package manager so the code under test sees
     * that app as installed; until a test calls this, no such package exists.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void redirectsAreFollowedAndAppLinkUsedWhenInstalled() throws Exception {
        // The stub server must log a HEAD request for a second path, which shows the redirect
        // chain was walked by HEAD requests past the given URL before the final market link was
        // opened.
        ThumbsTool.OpenLink(game, "http://thumbsup.example/thumbsup/go/a102");
        assertEquals("VIEW market://details?id=com.example.blocktower", linkOpened(0));
        assertTrue(StubServer.received.contains("thumbsup.example HEAD /thumbsup/go/a102b"));

        // A package name and app URI are given, but the package is not installed, so the web link
        // is still resolved and opened as before.
        ThumbsTool.OpenLink(game, "com.example.blocktower", "blocktower://open", "http://thumbsup.example/thumbsup/go/a102");
        assertEquals("VIEW market://details?id=com.example.blocktower", linkOpened(0));
        install("com.example.blocktower");
        ThumbsTool.OpenLink(game, "com.example.blocktower", "blocktower://open", "http://thumbsup.example/thumbsup/go/a102");
        // Once the package is installed, the app URI is opened directly and the web link is not
        // used.
        assertEquals("VIEW blocktower://open", linkOpened(0));
        // a list of packages, with a space after the comma
        ThumbsTool.OpenLink(game, "com.example.old, com.example.blocktower", "blocktower://open", "http://thumbsup.example/thumbsup/go/a102");
        assertEquals("VIEW blocktower://open", linkOpened(0));
    }

    @Test
    public void wxMiniProgramLinkGoesToWeChat() throws Exception {
        // The appended parameter is kept by the SDK, so it shows up as u=dev1 in both launches
        // below.
        SDK.WeiXinMiniProgram_Appending_Param("u", "dev1");
        ThumbsTool.OpenLink(game, "http://thumbsup.example/thumbsup/go/l201");
        assertEquals("WeChat wx5f1e2d3c4b5a6978 gh_3a1b2c3d4e5f pages/index/index?u=dev1 0", linkOpened(0));
        // no path: the default page; a comma separates too
        int seen = WXAPIFactory.sent.size();
        // seen counts the launches already sent, so linkOpened reads only this one; the path is
        // built from the app id and user name (ltappchannel=wxA, p=gh_B) with u=dev1 appended.
        ThumbsTool.OpenLink(game, "wxMiniProgram:wxA,gh_B");
        assertEquals("WeChat wxA gh_B page/index?ltappchannel=wxA&p=gh_B&u=dev1 0", linkOpened(seen));
    }

    @Test
    public void mqqwpaLinkIsPinnedToConfiguredQqWhenInstalled() throws Exception {
        // Without the QQ package the mqqwpa URI opens with no target package; after the install
        // the same link is pinned to com.tencent.mobileqq.
        ThumbsTool.OpenLink(game, "http://thumbsup.example/thumbsup/go/l202");
        assertEquals("VIEW mqqwpa://im/chat?chat_type=wpa&uin=800012345", linkOpened(0));
        install("com.tencent.mobileqq");
        ThumbsTool.OpenLink(game, "http://thumbsup.example/thumbsup/go/l202");
        assertEquals("VIEW mqqwpa://im/chat?chat_type=wpa&uin=800012345 in com.tencent.mobileqq", linkOpened(0));
    }
}
