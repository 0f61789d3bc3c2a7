/*
 * Binds list rows of thumbs items and handles their clicks, sharing click state with thumbsupPage.
 * Each row shows an icon, a button whose image reflects whether the row was clicked, and two
 * notes, all sized from a 720x1280 design. Clicking an unclicked row, optionally after MsgPage,
 * marks it and opens its target. The click is then reported and the row's reward passed to
 * thumbsupPage.ShowListCallBack; once no row is left unclicked, thumbsupPage.data stops reporting
 * a task.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.ListViewCommonAdapter;
import com.norvofen.thumbsup.funchtion.Server;
import com.norvofen.thumbsup.funchtion.ThreadTool;

class ThumbsListAdapter extends ListViewCommonAdapter<thumbsIteamData> {
    public ThumbsListAdapter(Context context, String listIteam_LayoutName,  thumbsIteamData[] IteamDatas) {
        super(context, listIteam_LayoutName, IteamDatas);
    }

    @Override
    public void setIteamView(final thumbsIteamData iteamData) {
        RelativeLayout thumbsup_layout_bg = (RelativeLayout)IteamView("thumbsup_layout_bg");
        thumbsup_layout_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        // Width stays WRAP_CONTENT; the height is 155 on the 1280-high design, e.g. 232 px when
        // ScreenWidth is 1080.
        SDK.FitScreeSize(thumbsup_layout_bg,RelativeLayout.LayoutParams.WRAP_CONTENT,155);

        ImageView Icon = (ImageView)IteamView("thumbsup_iteam_icon");
        Icon.setImageDrawable(iteamData.icon);
        if(iteamData.icon!=null)SDK.AutoSize(Icon,iteamData.icon,720,1280);

        ImageView button = (ImageView)IteamView("thumbsup_iteam_button");
        // btn2 marks a clicked row and btn1 an unclicked one; the same choice drives the sizing.
        button.setImageDrawable(iteamData.isClicked ? iteamData.btn2 : iteamData.btn1);
        SDK.AutoSize(button,iteamData.isClicked ? iteamData.btn2 : iteamData.btn1,720,1280);

        TextView note1=(TextView)IteamView("thumbsup_note1");
        note1.setText(iteamData.note1);
        TextView note2=(TextView)IteamView("thumbsup_note2");
        note2.setText(iteamData.note2);
    }

    @Override
    public void setIteamClick(final Context iteamContext, final thumbsIteamData iteamData) {
        // Taps on rows already marked clicked do nothing.
        if(!iteamData.isClicked){
            // Captured here so the deferred callback can swap this button's image.
            final ImageView button = (ImageView)IteamView("thumbsup_iteam_button");
            CallBackF msgCall=new CallBackF() {
                @Override
                public void F() {
                    ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                        @Override
                        public void Function() {
                            // isClicked is set before CheckListClickable so that this row already
                            // counts as clicked in its scan.
                            iteamData.isClicked = true;
                            CheckListClickable();
                            button.setImageDrawable(iteamData.btn2);
                            ThumbsTool.OpenLink(iteamContext, iteamData.packageName, iteamData.appUrl, iteamData.webUrl);
                            Server.SendClickState(iteamContext, SDK.PackageName, SDK.ClientId, iteamData.a_id, null);
                            if (thumbsupPage.ShowListCallBack != null) {
                                ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                                    @Override
                                    public void Function() {
                                        thumbsupPage.ShowListCallBack.OnSuccess(iteamData.reward);
                                    }
                                });
                            }
                        }
                    }) ;
                }
            };
            if(iteamData.msg_switch){
                MsgPage.Show(iteamContext,iteamData.msg_picture,iteamData.counter,msgCall);
            }else{
                msgCall.F();
            }
        }
    }

    private void CheckListClickable() {
        // Clears haveTask on thumbsupPage.data only when it still reports a task and every row in
        // thumbsupPage.IteamDatas is clicked.
        if (thumbsupPage.data.HaveTask() && thumbsupPage.IteamDatas != null) {
            boolean canclick=false;
            for (thumbsIteamData iteam : thumbsupPage.IteamDatas) {
                if (!iteam.isClicked) {
                    canclick=true;
                    break;
                }
            }
            if (!canclick) {
                thumbsupPage.data.haveTask = false;
            }
        }
    }
}
