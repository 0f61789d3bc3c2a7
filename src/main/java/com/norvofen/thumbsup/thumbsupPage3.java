/*
 * Shows the third style of thumbs-up screen: a title bar with a back button above a list of items,
 * with no poster or carousel. Like the other pages, it receives its header, items, callback and
 * shared data through static fields that Show sets just before starting the activity, so Init
 * depends on Show having run. ThumbsListAdapter3 builds the list on the UI thread.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.norvofen.thumbsup.funchtion.ActivityComponent;

public class thumbsupPage3 extends ActivityComponent {

    private static thumbsTittleData3 tittle;
    public static thumbsIteamData3[] IteamDatas;
    public static SdkCallBackR ShowListCallBack;
    public static thumbsData data;

    private Activity Instance;

    /**
     * Static fields carry the data because only the target class, not the values, is put into the
     * Intent.
     */
    public static void Show(Context context, thumbsTittleData3 tittle,thumbsIteamData3[] IteamDatas,SdkCallBackR call,thumbsData data) {
        thumbsupPage3.tittle=tittle;
        thumbsupPage3.IteamDatas=IteamDatas;
        ShowListCallBack=call;
        thumbsupPage3.data=data;

        Intent intent=new Intent(context,thumbsupPage3.class);
        context.startActivity(intent);
    }

    @Override
    public void FitScreenSize() {
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        Instance=this;
        setContentView("thumbsup_page_layout3");

        // If the back drawable is missing, the back view keeps its layout look and size.
        Drawable btnF_drawable = getDrawable(this,"thumbsup_footerbar_goback_p");
        if(btnF_drawable!=null){
            ImageView("thumbsup_tittle_back").setBackground(btnF_drawable);
            SDK.AutoSize(ImageView("thumbsup_tittle_back"),40,40,720,1280);
        }

        ShowInListView(tittle,IteamDatas);//显示list
    }

    @Override
    public void Click(String viewId) {
        // Only the back view closes the page; other ids do nothing.
        if(viewId.equals("thumbsup_tittle_back")){//关闭点赞页面
            finish();
        }
    }

    //在list中显示
    private void ShowInListView(final thumbsTittleData3 tittle, final thumbsIteamData3[] datas) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // title is the empty string when the JSON had no title, and null when the header
                // object was built from a null item.
                TextView("thumbsup_tittle_note").setText(tittle.title);

                LinearLayout content=LinearLayout("thumbsup_list_content");//添加到

                ThumbsListAdapter3 adapter=new ThumbsListAdapter3(Instance,"thumbsup_list_iteam_layout3",datas);
                adapter.ShowListViewIn(content);//在这个布局中显示ListView
            }
        });
    }
}
