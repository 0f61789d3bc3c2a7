/*
 * Binds diamond-reward list rows for thumbsupPage3 and handles their clicks. Each row shows a
 * background image, a button reflecting its clicked state, a diamond icon and a "+N" reward label,
 * sized from a 720x1280 design. Clicking an unclicked row, optionally after MsgPage, marks it,
 * opens its target and reports the click. The row's reward then goes to
 * thumbsupPage3.ShowListCallBack; when no row is left unclicked, thumbsupPage3.data stops
 * reporting a task.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.ListViewCommonAdapter;
import com.norvofen.thumbsup.funchtion.Server;
import com.norvofen.thumbsup.funchtion.ThreadTool;

class ThumbsListAdapter3 extends ListViewCommonAdapter<thumbsIteamData3> {
    public ThumbsListAdapter3(Context context, String listIteam_LayoutName,  thumbsIteamData3[] IteamDatas) {
        super(context, listIteam_LayoutName, IteamDatas);
    }

    @Override
    public void setIteamView(final thumbsIteamData3 iteamData) {
        RelativeLayout iteamBg= (RelativeLayout)IteamView("thumbsup_layout_bg");
        iteamBg.setBackground(iteamData.bg);
        // The row takes the background bitmap's design size, scaled to the screen by AutoSize.
        SDK.AutoSize(iteamBg,iteamData.bg,720,1280);


        ImageView button = (ImageView)IteamView("thumbsup_iteam_button");
        // btn2 shows a clicked row and btn1 an unclicked one; sizing follows the chosen drawable.
        button.setImageDrawable(iteamData.isClicked ? iteamData.btn2 : iteamData.btn1);
        SDK.AutoSize(button,iteamData.isClicked ? iteamData.btn2 : iteamData.btn1,720,1280);

        ImageView diamond = (ImageView)IteamView("thumbsup_iteam_icon");
        diamond.setImageDrawable(iteamData.diamond);
        SDK.AutoSize(diamond,iteamData.diamond,720,1280);

        TextView note1=(TextView)IteamView("thumbsup_note");
        // Displays diamondReward, e.g. 50 shows as "+50".
        note1.setText("+"+iteamData.diamondReward);
    }

    @Override
    public void setIteamClick(final Context iteamContext, final thumbsIteamData3 iteamData) {
        // Rows already marked clicked ignore further taps.
        if(!iteamData.isClicked){
            // Captured now so the deferred callback updates this row's button.
            final ImageView button = (ImageView)IteamView("thumbsup_iteam_button");
            IteamView("");
            CallBackF msgCall=new CallBackF() {
                @Override
                public void F() {
                    ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                        @Override
                        public void Function() {
                            // Marked before CheckListClickable so this row counts as clicked in
                            // the scan.
                            iteamData.isClicked = true;
                            CheckListClickable();
                            button.setImageDrawable(iteamData.btn2);
                            ThumbsTool.OpenLink(iteamContext, iteamData.packageName, iteamData.appUrl, iteamData.webUrl);
                            Server.SendClickState(iteamContext, SDK.PackageName, SDK.ClientId, iteamData.a_id, null);
                            if (thumbsupPage3.ShowListCallBack != null) {
                                ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                                    @Override
                                    public void Function() {
                                        // Receives reward, which is a separate field from the
                                        // diamondReward shown in the label.
                                        thumbsupPage3.ShowListCallBack.OnSuccess(iteamData.reward);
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
        // Clears haveTask on thumbsupPage3.data only when it still reports a task and all rows in
        // thumbsupPage3.IteamDatas are clicked.
        if (thumbsupPage3.data.HaveTask() && thumbsupPage3.IteamDatas != null) {
            boolean canclick=false;
            for (thumbsIteamData3 iteam : thumbsupPage3.IteamDatas) {
                if (!iteam.isClicked) {
                    canclick=true;
                    break;
                }
            }
            if (!canclick) {
                thumbsupPage3.data.haveTask = false;
            }
        }
    }
}
