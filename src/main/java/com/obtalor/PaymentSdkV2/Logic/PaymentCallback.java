package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付、初始化、退出的结果回调。
 */
public abstract class PaymentCallback {
	/**
	 * @param ret     结果码， 100表示成功， 101表示失败， 102表示取消， 103表示由调用方确认
	 * @param retMsg  描述信息
	 * @param payInfo 详细的描述信息，可为空
	 */
	public abstract void onCallback(int ret, String retMsg, String payInfo);
}
