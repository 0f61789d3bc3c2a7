/*
 * Field holder for one notice: NoticeTask fills it from the server's JSON, and NoticeManager
 * filters and shows it.
 */
package com.tencent.agsdk.module.notice;

import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;

/**
 * One notice of the app, as the notice server gives it.
 */
public class NoticeInfo {
    public String id;
    public String scene;
    public eMSG_NOTICETYPE type;
    public String title;
    public String content;
}
