/*
 * Resolves layout, view id, style and drawable resource ids by name at runtime in the calling
 * context's package through ResID.loadIdentifierResource. Most getters cache the result in a
 * static field and look it up again only while that field is still 0, so a lookup that yields 0 is
 * repeated on every call. The home page getters and the orientation-dependent default picture
 * getters keep no cache and query each time.
 */
package com.tencent.adsdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.tencent.adsdk.tool.ResID;

/**
 * ADShowResID
 * 获取资源文件中的图片、布局文件Id
 */
public class ADShowResID extends ResID {
    //启动/首页/切换场景广告布局文件
    public static int layout_ad_open_show = 0;
    //暂停广告布局文件
    public static int layout_ad_pause_two_show = 0;
    //结算广告布局文件
    public static int layout_ad_stop_two_show = 0;
    //横幅广告布局文件
    public static int layout_ad_banner_show = 0;

    //退出页广告修改（支持横竖屏内容变化）
    public static int layout_ad_pager_item = 0;
    /**
     * Ids of the text and image views inside the pager item layout, filled lazily by their getters
     * below.
     */
    public static int id_ad_pager_item_text = 0;
    public static int id_ad_pager_item_image = 0;

    //样式定义
    public static int ad_style_dialog_theme = 0;

    //广告iamgeView的id
    public static int ad_image_view = 0;

    //广告viewpager的id
    public static int ad_view_pager = 0;
    /**
     * Cached ids of the two popup buttons and the close button; 0 means not resolved yet.
     */
    public static int ad_view_btn_1 = 0;
    public static int ad_view_btn_2 = 0;
    public static int ad_close_btn = 0;

    //退出页默认广告图片
    public static int exit_blank_picture = 0;

    /**
     * The name is searched in the context's own package, so the host app must contain a resource
     * with exactly this name and type.
     */
    public static int getLayoutPagerItem(Context c) {
        if (layout_ad_pager_item == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            // Arguments are the entry name, the resource type and the package to search.
            layout_ad_pager_item = loadIdentifierResource(res, "ad_pager_item", "layout", package_name);
        }
        return layout_ad_pager_item;
    }

    /**
     * Same lazy caching, resolving the image view id used in the pager item layout.
     */
    public static int getLayoutPagerItemImageId(Context c) {
        if (id_ad_pager_item_image == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            id_ad_pager_item_image = loadIdentifierResource(res, "item_image", "id", package_name);
        }
        return id_ad_pager_item_image;
    }

    /**
     * Same lazy caching for the text view id in the pager item layout.
     */
    public static int getLayoutPagerItemTextId(Context c) {
        if (id_ad_pager_item_text == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            id_ad_pager_item_text = loadIdentifierResource(res, "item_tv", "id", package_name);
        }
        return id_ad_pager_item_text;
    }

    /**
     * Resolves a style resource by name rather than a layout, cached the same way.
     */
    public static int getStyleDlgTheme(Context c) {
        if (ad_style_dialog_theme == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            String Str = "translucent";
            ad_style_dialog_theme = loadIdentifierResource(res, Str, "style", package_name);
        }
        return ad_style_dialog_theme;
    }

    /**
     * 获取暂停广告布局文件
     * @param c    上下文对象
     * @return 返回布局文件Id
     */
    public static int getLayoutAdPauseInsertShow(Context c) {
        // The name is logged only when a lookup actually happens, not on cached calls.
        if (layout_ad_pause_two_show == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            String Str = "ad_pause_insert_show";
            Log.d("Logss", "PauseTwoShow:" + Str);
            layout_ad_pause_two_show = loadIdentifierResource(res, Str, "layout", package_name);
        }
        return layout_ad_pause_two_show;
    }

    /**
     * 获取启动/切换场景/首页布局文件
     * @param c    上下文对象
     * @return 返回布局文件Id
     */
    public static int getLayoutAdHomePage(Context c) {
        // Unlike its siblings this getter skips the cache check and queries on every call,
        // overwriting layout_ad_open_show each time.
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        String Str = "ad_open_show";
        Log.d("Logss", "PauseTwoShow:" + Str);
        layout_ad_open_show = loadIdentifierResource(res, Str, "layout", package_name);
        return layout_ad_open_show;
    }

    /**
     * 获取结算广告布局文件
     * @param c    上下文对象
     * @return 返回布局文件Id
     */
    public static int getLayoutAdStopTwoShow(Context c) {
        // Same cache-until-nonzero pattern as the pause layout getter.
        if (layout_ad_stop_two_show == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            String Str = "ad_stop_two_show";
            Log.d("Logss", "StopTwoShow:" + Str);
            layout_ad_stop_two_show = loadIdentifierResource(res, Str, "layout", package_name);
        }
        return layout_ad_stop_two_show;
    }

    /**
     * 获取暂停广告默认图片
     * @param c  上下文
     * @param screenOrientation  屏幕方向
     * @return  返回图片Id
     */
    public static int getAdSpotDefaultPic(Context c, int screenOrientation) {
        // Orientation picks the name: landscape gives the _h drawable, and any other value,
        // including undefined, gives the _v one. The result is not cached because it depends on
        // the argument.
        int drawable_default_spot_ad = 0;
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        String Str;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Str = "ad_pause_blank_pic_h";
        } else {
            Str = "ad_pause_blank_pic_v";
        }
        drawable_default_spot_ad = loadIdentifierResource(res, Str, "drawable", package_name);
        return drawable_default_spot_ad;
    }


    /**
     * 获取横幅广告默认图片
     * @param c  上下文
     * @param screenOrientation  屏幕方向
     * @return  返回图片Id
     */
    public static int getAdBannerDefaultPic(Context c, int screenOrientation) {
        // Same landscape-versus-else choice as the pause default picture, and likewise not cached.
        int res_id = 0;
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        String Str;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Str = "ad_banner_blank_pic_h";
        } else {
            Str = "ad_banner_blank_pic_v";
        }
        res_id = loadIdentifierResource(res, Str, "drawable", package_name);
        return res_id;
    }

    /**
     * 获取退出页默认图片
     * @param c  上下文
     * @return  返回图片Id
     */
    public static int getAdExitPic(Context c) {
        // A single exit picture serves both orientations, so its id can be cached in one field.
        if (exit_blank_picture == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            String Str;
            Str = "ad_exit_blank_pic";
            Log.d("Logss", "ADBlankPicH:" + Str);
            exit_blank_picture = loadIdentifierResource(res, Str, "drawable", package_name);
        }
        return exit_blank_picture;
    }

    /**
     * 获取启动/首页/场景广告默认图片
     * @param c  上下文
     * @param screenOrientation  屏幕方向
     * @return  返回图片Id
     */
    public static int getAdHomePageDefaultPic(Context c, int screenOrientation) {
        int res_id = 0;
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        String Str;
        // Landscape selects the name ending in 2; every other orientation value selects the name
        // ending in 1.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Str = "ad_default_home_page_2";
        } else {
            Str = "ad_default_home_page_1";
        }
        res_id = loadIdentifierResource(res, Str, "drawable", package_name);
        return res_id;
    }

    /**
     * 获取横幅广告布局文件
     * @param c  上下文
     * @return  返回布局文件id
     */
    public static int getLayoutBannerShow(Context c) {
        if (layout_ad_banner_show == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            String Str = "ad_banner_show";
            Log.d("Logss", "BannerShow:" + Str);
            layout_ad_banner_show = loadIdentifierResource(res, Str, "layout", package_name);
        }
        return layout_ad_banner_show;
    }

    /**
     * 获取广告ViewPager的Id
     */
    public static int getIdAdViewPager(Context c) {
        // Shares the name ad_view_pager with getIdAdHomepageViewPager, which repeats the same
        // lookup without caching.
        if (ad_view_pager == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            ad_view_pager = loadIdentifierResource(res, "ad_view_pager", "id", package_name);
        }
        return ad_view_pager;
    }

    /**
     * Yields the same id as getIdAdViewPager for the same context but looks it up fresh on each
     * call.
     */
    public static int getIdAdHomepageViewPager(Context c) {
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        int ad_home_pager = loadIdentifierResource(res, "ad_view_pager", "id", package_name);
        return ad_home_pager;
    }

    /**
     * Resolves the skip view id on every call and stores nothing.
     */
    public static int getIdAdHomepageViewText(Context c) {
        String package_name = c.getPackageName();
        Resources res = c.getResources();
        int ad_home_pager_text = loadIdentifierResource(res, "ad_view_skip", "id", package_name);
        return ad_home_pager_text;
    }

    /**
     * 获取广告弹出页取消按钮id
     * @param c 上下文对象
     * @return  返回id
     */
    public static int getIdAdViewBtnCancel(Context c) {
        // Cached after the first nonzero lookup, like the other view id getters.
        if (ad_view_btn_1 == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            ad_view_btn_1 = loadIdentifierResource(res, "ad_btn_1", "id", package_name);
        }
        return ad_view_btn_1;
    }

    /**
     * 获取广告弹出页退出按钮id
     * @param c 上下文对象
     * @return  返回id
     */
    public static int getIdAdViewBtnExit(Context c) {
        // Same caching as the cancel button, for the second popup button.
        if (ad_view_btn_2 == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            ad_view_btn_2 = loadIdentifierResource(res, "ad_btn_2", "id", package_name);
        }
        return ad_view_btn_2;
    }

    /**
     * 获取广告弹窗关闭按钮id
     * @param c 上下文对象
     * @return  返回id
     */
    public static int getIdAdCloseBtn(Context c) {
        // Same caching for the close button of the popup window.
        if (ad_close_btn == 0) {
            String package_name = c.getPackageName();
            Resources res = c.getResources();
            ad_close_btn = loadIdentifierResource(res, "ad_close", "id", package_name);
        }
        return ad_close_btn;
    }
}
