/*
 * Binds mode-5 task rows to a list view and handles a tap on a row's button. A tap on a row not
 * yet clicked either shows MsgPage first, when msg_switch is set, or runs the same callback at
 * once. That callback runs on the main thread and does several things in order. It marks the row
 * clicked and clears thumbsupPage5.data.haveTask once no row in thumbsupPage5.IteamDatas is left
 * unclicked. It then shows the pressed button image, opens the item's link, reports the click, and
 * passes the row's reward to thumbsupPage5.ShowListCallBack. Taps on a row already marked clicked
 * do nothing.
 */
package com.norvofen.thumbsup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvofen.thumbsup.funchtion.CallBackF;
import com.norvofen.thumbsup.funchtion.ListViewCommonAdapter;
import com.norvofen.thumbsup.funchtion.Server;
import com.norvofen.thumbsup.funchtion.ThreadTool;

class ThumbsListAdapter5 extends ListViewCommonAdapter<thumbsIteamData5> {
	LinearLayout content;
	LinearLayout content_finish;
	public ThumbsListAdapter5(Context context, String listIteam_LayoutName,
			thumbsIteamData5[] IteamDatas) {
		super(context, listIteam_LayoutName, IteamDatas);
	}

	@Override
	public void setIteamView(final thumbsIteamData5 iteamData) {
		ImageView Icon = ((ImageView) IteamView("thumbsup_iteam_icon"));
		Icon.setImageDrawable(iteamData.icon);
		// Sizing is applied only when the item has an icon drawable.
		if (iteamData.icon != null) {
			SDK.AutoSize(Icon, 168, 168, 720, 1280);
		}

		ImageView button = ((ImageView) IteamView("thumbsup_iteam_button"));
		// Shows btn1 before the tap and btn2 after it, so each bind of the row reflects isClicked.
		button.setImageDrawable(!iteamData.isClicked ? iteamData.btn1 : iteamData.btn2);
		SDK.FitScreeSize(button, 148, 60);
	}

	@Override
	public void setIteamClick(final Context iteamContext,
			final thumbsIteamData5 iteamData) {
		// isClicked is set only inside the callback, so a second tap that comes before the
		// callback runs, such as while MsgPage is showing, still passes this check.
		if (!iteamData.isClicked){
			// Captured here so the callback can swap this view's image later.
			final ImageView button = ((ImageView) IteamView("thumbsup_iteam_button"));
			IteamView("");

			CallBackF msgCall=new CallBackF() {
				@Override
				public void F() {
					ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
						@Override
						public void Function() {
							// Set before CheckListClickable so that its scan already counts this
							// row as clicked.
							iteamData.isClicked = true;

							CheckListClickable();

							button.setImageDrawable(iteamData.btn2);
                            ThumbsTool.OpenLink(iteamContext, iteamData.packageName, iteamData.appUrl, iteamData.webUrl);
                            //上传点击状态
                            Server.SendClickState(iteamContext, SDK.PackageName, SDK.ClientId, iteamData.a_id, null);
                            // The reward is delivered only when a listener is registered.
                            if(thumbsupPage5.ShowListCallBack!=null) {
                                ThreadTool.RunInMainThread(new ThreadTool.ThreadPram() {
                                    @Override
                                    public void Function() {
                                        thumbsupPage5.ShowListCallBack.OnSuccess(iteamData.reward);
                                    }
                                });
                            }
						}
					});
				}
			};
			// With msg_switch on, MsgPage gets msgCall together with the item's picture and
			// counter; otherwise the click goes ahead at once.
			if(iteamData.msg_switch){MsgPage.Show(iteamContext,iteamData.msg_picture,iteamData.counter, msgCall);}
			else{msgCall.F();}
		}
	}
	/**
	 * Ends the task once every item is clicked, and returns at once when there is no task or no
	 * item array. For example, items [clicked, unclicked] keep haveTask true, while [clicked,
	 * clicked] set it false.
	 */
	private void CheckListClickable() {
		if(!(thumbsupPage5.data.HaveTask())||thumbsupPage5.IteamDatas==null){return;}
		boolean canclick=false;
		for(thumbsIteamData5 iteam:thumbsupPage5.IteamDatas) {
			if(!iteam.isClicked){
				canclick=true;
				break;
			}
		}
		if(!canclick){
			thumbsupPage5.data.haveTask = false;
		}
	}

}
