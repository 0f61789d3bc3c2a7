/*
 * Shows the fourth style of thumbs-up screen: a title, a circular image gallery in the header and
 * a list of items below. Show stores the header, items, callback and shared data in static fields
 * before starting the activity. Init reads them after setting the layout and the back button.
 * ShowInListView runs on the UI thread. It sizes the header box, builds a CircularGallery from
 * that box's current size, and wires taps to open the matching link. It then widens the box and
 * fills the list through ThumbsListAdapter4.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvofen.thumbsup.funchtion.ActivityComponent;
import com.norvofen.thumbsup.funchtion.CallBack2;
import com.norvofen.thumbsup.funchtion.CircularGallery;

public class thumbsupPage4 extends ActivityComponent {

    private static thumbsTittleData4 tittle;
    public static thumbsIteamData4[] IteamDatas;
    public static SdkCallBackR ShowListCallBack;
    public static thumbsData data;

    private Activity Instance;

    /**
     * Must be called to launch the page; starting the activity any other way leaves the static
     * fields unset or holding the values of an earlier call.
     */
    public static void Show(Context context, thumbsTittleData4 tittle,thumbsIteamData4[] IteamDatas,SdkCallBackR call,thumbsData data) {
        thumbsupPage4.tittle=tittle;
        thumbsupPage4.IteamDatas=IteamDatas;
        ShowListCallBack=call;
        thumbsupPage4.data=data;

        Intent intent=new Intent(context,thumbsupPage4.class);
        context.startActivity(intent);
    }

    @Override
    public void FitScreenSize() {
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        Instance=this;
        setContentView("thumbsup_page_layout4");

        // If the drawable is missing, the back view keeps its layout look and size.
        Drawable btnF_drawable = getDrawable(this,"thumbsup_footerbar_goback_p");
        if(btnF_drawable!=null){
            ImageView("thumbsup_tittle_back").setBackground(btnF_drawable);
            SDK.AutoSize(ImageView("thumbsup_tittle_back"),40,40,720,1280);
        }

        ShowInListView(tittle,IteamDatas);//显示list
    }

    @Override
    public void Click(String viewId) {
        // Only the back view finishes the activity.
        if(viewId.equals("thumbsup_tittle_back")){//关闭点赞页面
            finish();
        }
    }

    //在list中显示
    private void ShowInListView(final thumbsTittleData4 tittle, final thumbsIteamData4[] datas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView("thumbsup_tittle_note").setText(tittle.title);
                // Gallery setup is wrapped so that any failure is logged and the item list below
                // is still built.
                try {
                    RelativeLayout tittleBg=RelativeLayout("thumbsup_tittle_bg");
                    // The header box is sized first because its params set the gallery's size on
                    // the next lines.
                    SDK.AutoSize(tittleBg,720,360,720,1280);
                    ViewGroup.LayoutParams tittleBgParams=tittleBg.getLayoutParams();
                    // Inner size is the box minus 60 by 20; for example, 720x360 params give
                    // 660x340. The gallery reads the width before it is set to MATCH_PARENT below.
                    CircularGallery circularGallery=new CircularGallery(Instance,tittle.pics,tittleBgParams.width,tittleBgParams.height,tittleBgParams.width-60,tittleBgParams.height-20,tittle.delayMillions);
                    tittleBg.addView(circularGallery);
                    circularGallery.garlleryClickCall=new CallBack2() {
                        @Override
                        public void OnSuccess(Object... data) {
                            // The gallery passes the tapped index as its first value, which is
                            // parsed from its text form.
                            int select= Integer.parseInt(data[0].toString());
                            // The index is checked against picsUrl: with three links an index of 3
                            // is ignored, and a blank link such as "" or "  " opens nothing.
                            if(select<tittle.picsUrl.length){
                                String url=tittle.picsUrl[select];
                                if(!url.trim().equals(""))
                                ThumbsTool.OpenLink(Instance,url);
                            }
                        }

                        @Override
                        public void Onfail(Object... data) {

                        }
                    };

                    // The gallery keeps the width it was built with.
                    tittleBgParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    tittleBg.setLayoutParams(tittleBgParams);
                }
                catch (Exception e){
                    Log.e("thumbsupPage4.java","ShowInListView异常!");
                    e.printStackTrace();
                }

                // Runs after the header whether or not the gallery was built.
                LinearLayout content=LinearLayout("thumbsup_list_content");//添加到

                // The row layout name and items go to ThumbsListAdapter4, which then attaches its
                // rows into content.
                ThumbsListAdapter4 adapter=new ThumbsListAdapter4(Instance,"thumbsup_list_iteam_layout4",datas);
                adapter.ShowListViewIn(content);//在这个布局中显示ListView
            }
        });
    }
}
