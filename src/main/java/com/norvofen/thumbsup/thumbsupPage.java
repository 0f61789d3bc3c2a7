/*
 * Shows the first style of thumbs-up screen: a poster header with a title above a list of items.
 * Show stores the header data, items, callback and shared data in static fields and then starts
 * this activity. Init reads those fields later, so Show must run first in the same process. Init
 * sets the layout and the close button image, then fills the header and list on the UI thread
 * through ThumbsListAdapter.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvofen.thumbsup.funchtion.ActivityComponent;

public class thumbsupPage extends ActivityComponent {

    private static thumbsTittleData tittle;
    public static thumbsIteamData[] IteamDatas;
    public static SdkCallBackR ShowListCallBack;
    public static thumbsData data;
    private Activity Instance;

    /**
     * Overwrites any values left by an earlier call; the started activity reads whatever the
     * static fields hold when Init runs.
     */
    public static void Show(Context context, thumbsTittleData tittle,thumbsIteamData[] IteamDatas,SdkCallBackR call,thumbsData data) {
        thumbsupPage.tittle=tittle;
        thumbsupPage.IteamDatas=IteamDatas;
        ShowListCallBack=call;
        thumbsupPage.data=data;

        Intent intent=new Intent(context,thumbsupPage.class);
        context.startActivity(intent);
    }

    @Override
    public void FitScreenSize() {
        SDK.FitScreeSize(RelativeLayout("thumbsup_tittle_bg"),RelativeLayout.LayoutParams.WRAP_CONTENT,234);//顶部大小
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        Instance=this;
        setContentView("thumbsup_page_layout");
        // When the named drawable is not found, the close view keeps its layout background and is
        // not resized.
        Drawable btnF_drawable = getDrawable(this,"thumbsup_close");
        if(btnF_drawable!=null){
            ImageView("thumbsup_close").setBackground(btnF_drawable);
            SDK.AutoSize(ImageView("thumbsup_close"),btnF_drawable,720,1280);
        }
        // Relies on tittle having been set by Show; with no earlier Show call tittle is null and
        // reading picture1 fails.
        ShowInListView(tittle,IteamDatas);//显示list
    }

    @Override
    public void Click(String viewId) {
        // View ids are compared as strings, and any other id is ignored.
        if(viewId.equals("thumbsup_close")){//关闭点赞页面
            finish();
        }
    }

    //在list中显示
    private void ShowInListView(final thumbsTittleData tittle, final thumbsIteamData[] datas) {
        // Posted to the UI thread because it changes views and attaches the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a poster the header keeps its layout background and height, but its
                // width is still set to fill the parent below.
                if(tittle.picture1!=null){//修改上方图片（海报）
                    SDK.AutoSize(RelativeLayout("thumbsup_tittle_bg"),tittle.picture1,720,1280);
                    RelativeLayout("thumbsup_tittle_bg").setBackground(tittle.picture1);
                }
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) RelativeLayout("thumbsup_tittle_bg").getLayoutParams();
                // Set after AutoSize so the width fills the parent while the height stays as sized.
                params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout("thumbsup_tittle_bg").setLayoutParams(params);
                TextView("thumbsup_tittle_note").setText(tittle.title);

                LinearLayout content=LinearLayout("thumbsup_list_content");//添加到

                // The adapter gets the activity, the row layout name and the items, and
                // ShowListViewIn puts the rows into content.
                ThumbsListAdapter adapter=new ThumbsListAdapter(Instance,"thumbsup_list_iteam_layout",datas);
                adapter.ShowListViewIn(content);//在这个布局中显示ListView
            }
        });
    }
}
