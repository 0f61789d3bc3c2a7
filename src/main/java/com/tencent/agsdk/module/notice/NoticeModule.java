/*
 * Static entry points that forward notice requests to the shared NoticeManager singleton, always
 * passing eMSG_NOTICETYPE.ALL as the type. init hands the manager the SDK context and registers a
 * background NoticeTask with the scheduler.
 */
package com.tencent.agsdk.module.notice;

import android.app.Activity;

import com.tencent.agsdk.framework.SdkInfo;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.framework.module.BaseModule;
import com.tencent.agsdk.libware.task.TaskScheduler;

import java.util.Vector;

public class NoticeModule extends BaseModule
{
  public static Vector getNoticeData(String scene)
  {
    // Returns the manager's raw Vector for the scene unchanged.
    return NoticeManager.getInstance().getNoticeData(eMSG_NOTICETYPE.ALL, scene);
  }
  
  public static void hideScrollNotice()
  {
    NoticeManager.getInstance().hideScrollNotice();
  }
  
  public static void init()
  {
    NoticeManager.getInstance().init(SdkInfo.getInstance().getContext());
    // Schedule the background task that keeps notices up to date
    TaskScheduler.getInstance().addTask(new NoticeTask("noticeTask"));
  }
  
  public static void onPause(Activity activity)
  {
    // The activity argument is unused; only the pause signal reaches the manager.
    NoticeManager.getInstance().onPause();
  }
  
  public static void onResume(Activity activity)
  {
    NoticeManager.getInstance().onResume();
  }
  
  public static void showNotice(String scene)
  {
    NoticeManager.getInstance().showNotice(eMSG_NOTICETYPE.ALL, scene);
  }
}
