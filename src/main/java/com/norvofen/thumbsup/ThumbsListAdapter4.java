/*
 * Binds list rows for thumbsupPage4 and handles their clicks. Each row shows an icon, a button
 * reflecting its clicked state, a diamond icon with a "+N" reward label and three text notes,
 * sized from a 720x1280 design. Clicking an unclicked row, optionally after MsgPage, marks it,
 * opens its target through ThumbsTool and reports the click. The row's reward then goes to
 * thumbsupPage4.ShowListCallBack; once every row is clicked, thumbsupPage4.data stops reporting a
 * task.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.ListViewCommonAdapter;
import com.norvofen.thumbsup.funchtion.Server;
import com.norvofen.thumbsup.funchtion.ThreadTool;

class ThumbsListAdapter4 extends ListViewCommonAdapter<thumbsIteamData4> {
    public ThumbsListAdapter4(Context context, String listIteam_LayoutName,  thumbsIteamData4[] IteamDatas) {
        super(context, listIteam_LayoutName, IteamDatas);
    }

    @Override
    public void setIteamView(final thumbsIteamData4 iteamData) {
        ImageView Icon= (ImageView)IteamView("thumbsup_iteam_icon");
        Icon.setImageDrawable(iteamData.icon);
        // The icon is sized as a 131x131 design image whatever its bitmap size, e.g. 196x196 on a
        // portrait 1080x1920 screen.
        if(iteamData.icon!=null)SDK.AutoSize(Icon,131,131,720,1280);

        ImageView button = (ImageView)IteamView("thumbsup_iteam_button");
        // btn2 shows a clicked row and btn1 an unclicked one; sizing follows the chosen drawable.
        button.setImageDrawable(iteamData.isClicked ? iteamData.btn2 : iteamData.btn1);
        SDK.AutoSize(button,iteamData.isClicked ? iteamData.btn2 : iteamData.btn1,720,1280);

        ImageView diamond = (ImageView)IteamView("thumbsup_iteam_diamond");
        diamond.setImageDrawable(iteamData.diamond);
        SDK.AutoSize(diamond,iteamData.diamond,720,1280);

        TextView note=(TextView)IteamView("thumbsup_note");
        // Displays diamondReward with a plus sign, e.g. 30 shows as "+30".
        note.setText("+"+iteamData.diamondReward);
        TextView note1=(TextView)IteamView("thumbsup_note1");
        note1.setText(iteamData.note1);
        TextView note2=(TextView)IteamView("thumbsup_note2");
        note2.setText(iteamData.note2);
        TextView note3=(TextView)IteamView("thumbsup_note3");
        note3.setText(iteamData.note3);
    }

    @Override
    public void setIteamClick(final Context iteamContext, final thumbsIteamData4 iteamData) {
        // Rows already marked clicked ignore further taps.
        if(!iteamData.isClicked){
            // Captured now so the deferred callback swaps this row's button image.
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
                            if (thumbsupPage4.ShowListCallBack != null) {
                                ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                                    @Override
                                    public void Function() {
                                        // Receives reward, which is separate from the
                                        // diamondReward shown in the label.
                                        thumbsupPage4.ShowListCallBack.OnSuccess(iteamData.reward);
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
        // Clears haveTask on thumbsupPage4.data only when it still reports a task and no row in
        // thumbsupPage4.IteamDatas is left unclicked.
        if (thumbsupPage4.data.HaveTask() && thumbsupPage4.IteamDatas != null) {
            boolean canclick=false;
            for (thumbsIteamData4 iteam : thumbsupPage4.IteamDatas) {
                if (!iteam.isClicked) {
                    canclick=true;
                    break;
                }
            }
            if (!canclick) {
                thumbsupPage4.data.haveTask = false;
            }
        }
    }
}
