/*
 * Shows a page with a rotating picture gallery and a row of list items, closed by a close button.
 * Show stores its arguments in static fields and then starts the activity, so it must be called
 * first: Init reads those fields once the activity is created. Init builds the layout and close
 * button, then hands off to ShowInListView, which sizes views on the UI thread, adds the gallery
 * with link opening on tap, and fills the item list.
 */
package com.norvofen.thumbsup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvofen.thumbsup.funchtion.ActivityComponent;
import com.norvofen.thumbsup.funchtion.CallBack2;
import com.norvofen.thumbsup.funchtion.CircularGallery;

public class thumbsupPage5 extends ActivityComponent {
    /**
     * Shared by Show and the activity instance; each call to Show replaces these values before the
     * new activity reads them.
     */
    private static thumbsTittleData5 tittle;
    public static thumbsIteamData5[] IteamDatas;
    public static SdkCallBackR ShowListCallBack;
    public static thumbsData data;
    public static void Show(Context context,thumbsTittleData5 tittle,thumbsIteamData5[] IteamDatas,SdkCallBackR call, thumbsData data){
        thumbsupPage5.tittle=tittle;
        thumbsupPage5.IteamDatas=IteamDatas;
        thumbsupPage5.ShowListCallBack=call;
        thumbsupPage5.data=data;
        Intent intent=new Intent(context,thumbsupPage5.class);
        context.startActivity(intent);
    }

    private Activity Instance;
    @Override
    public void FitScreenSize() {
    }

    @Override
    public void Init(Bundle savedInstanceState) {
        Instance=this;
        // The layout, like every view below, is looked up by its resource name.
        setContentView("thumbsup_page_layout5");

        Drawable btnF_drawable= getDrawable(this,"thumbsup_close");
        // The close image is optional; with no drawable the button keeps its layout default and is
        // not resized.
        if(btnF_drawable!=null) {
            ImageView("thumbsup_close").setBackground(btnF_drawable);
            SDK.AutoSize(ImageView("thumbsup_close"), btnF_drawable, 720, 1280);
        }
        // Reads the static fields, so a missing earlier Show call leaves these null.
        ShowInListView(tittle,IteamDatas);
    }

    @Override
    public void Click(String SenderName) {
        // Only the close button is handled; any other sender is ignored.
        if(SenderName.equals("thumbsup_close")){
            this.finish();
        }
    }
    private void ShowInListView(final thumbsTittleData5 tittle, final thumbsIteamData5[] datas){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The append picture is optional and sized on the same 720x1280 design as the
                // close button.
                if(tittle.picAppend!=null){
                    ImageView("thumbsup_append").setBackground(tittle.picAppend);
                    SDK.AutoSize(ImageView("thumbsup_append"),tittle.picAppend,720,1280);
                }
                // If sizing or gallery setup throws, the error is logged and the item list below
                // is still built.
                try {
                    RelativeLayout rl_bg = RelativeLayout("thumbsup_tittle_bg");
                    // Widths and heights here are on a 720x1280 design.
                    SDK.FitScreeSize(RelativeLayout("thumbsup_msg_page_bg"),668,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    SDK.FitScreeSize(RelativeLayout("thumbsup_tittle"),668,210);
                    SDK.FitScreeSize(RelativeLayout("thumbsup_buttom_append"),668,90);
                    RelativeLayout.LayoutParams msgPageBgParams=(RelativeLayout.LayoutParams)RelativeLayout("thumbsup_msg_page_bg").getLayoutParams();
                    msgPageBgParams.topMargin= SDK.fitScreenHeight(100f,1280f);
                    RelativeLayout("thumbsup_msg_page_bg").setLayoutParams(msgPageBgParams);
                    // One length, 600 of 720 design width units, is passed for all four gallery
                    // size arguments.
                    int picLen = SDK.fitScreenWidth(600, 720);
                    CircularGallery circularGallery = new CircularGallery(Instance,tittle.pics,picLen,picLen,picLen,picLen,tittle.delayMillions);
                    rl_bg.addView(circularGallery);
                    circularGallery.garlleryClickCall = new CallBack2() {
                        @Override
                        public void Onfail(Object... args) { }
                        @Override
                        public void OnSuccess(Object... args) {
                            // The gallery passes the tapped index as args[0]; an index with no
                            // matching URL, or a blank URL, opens nothing, so with three URLs a
                            // tap on index 3 is ignored.
                            int select = Integer.parseInt(args[0].toString());
                            if(select<tittle.picsUrl.length) {
                                String linkUrl = tittle.picsUrl[select];
                                if (!linkUrl.trim().equals("")){
                                    ThumbsTool.OpenLink(Instance,linkUrl);
                                }
                            }
                        }
                    };
                }catch (Exception e){
                    Log.e("thumbsupPage5.java","ShowInListView异常!");
                    e.printStackTrace();
                }
                LinearLayout list_p = LinearLayout("thumbsup_list_content");
                // The list row gets a fixed height of 270 design units and keeps its content
                // width.
                SDK.FitScreeSize(list_p,LinearLayout.LayoutParams.WRAP_CONTENT,270);
                ThumbsListAdapter5 adapter = new ThumbsListAdapter5(Instance,"thumbsup_list_iteam_layout5",datas);
                adapter.ShowListViewInH(list_p);
            }
        });
    }
}
