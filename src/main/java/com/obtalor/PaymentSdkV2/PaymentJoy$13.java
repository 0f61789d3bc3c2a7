package com.obtalor.PaymentSdkV2;

import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.meizu.gamesdk.model.model.PayType;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;

import java.util.ArrayList;

/**
 * Payment result handler for one charge index. A non-success result from a platform other than the
 * first channel platform may be retried there instead of reported.
 */
class PaymentJoy$13 extends PaymentCallback {
	
	private final String currentPlatform;
	private final int chargeIndex;
	
	PaymentJoy$13(int chargeIndex, String currentPlatform) {
		this.chargeIndex = chargeIndex;
		this.currentPlatform = currentPlatform;
	}
	/**
	 * 支付结果回调。
	 * @param ret              支付结果， 100表示成功， 101表示失败， 102表示取消
	 * @param retMsg           描述信息.
	 * @param payInfo          详细的描述信息，为空时使用retMsg。
	 */
	@Override 
	public void onCallback(int ret, String retMsg, String payInfo) {
		FALog.i("callback:" + ret + "|" + retMsg + "|" + payInfo);
		// An empty payInfo falls back to retMsg, so the failure status logged below still gets
		// text when retMsg has any.
		if(TextUtils.isEmpty(payInfo)) {
			payInfo = retMsg;
		}
		ArrayList<String> cbParam = new ArrayList<String>();
		PaymentJoy.issecond = false;
		String Price = PlatformAdapter.getChargePrice(PaymentJoy.mActivity,chargeIndex+"");
		String payxfcode = PaymentJoy.mpre.getString("PayCode", "0");	
		FALog.i("channel pay = "+PlatformAdapter.getChannelPlatform());
		FALog.i("isMonthlybilling pay = "+PaymentJoy.isMonthlybilling(chargeIndex));
		// The retry and certification logic applies only when channel platforms exist, the charge
		// is not monthly billing, and the current platform is not already the first channel
		// platform.
		if(PlatformAdapter.getChannelPlatform().size()>0&&!PaymentJoy.isMonthlybilling(chargeIndex)&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
			// Both control params go through Integer.parseInt, so a non-numeric value throws
			// before any result is reported.
			int Certification = Integer.parseInt(Utils.getFunctionContronlParams("PriceCertification"));
			PaymentJoy.mshowCertification = Integer.parseInt(Utils.getFunctionContronlParams("showCertification"));
			int thirdpayPrice = PaymentJoy.mpre.getInt("thirdpayPrice", 0);	
			// Pay on without certification if the third-party total is below the threshold, the
			// threshold is 0, the stored ID has 10 or more characters, or showCertification is 0.
			if(thirdpayPrice<Certification||Certification==0||PaymentJoy.idpre.getString("IDString","0").length()>=10||PaymentJoy.mshowCertification==0){
			FALog.i("channel pay = "+PlatformAdapter.getChannelPlatform());
			// Before any success (PayCode "0") a retry also needs the small-pay push code to be
			// "0".
			if(payxfcode.equals("0")){
			if("0".equals(PaymentJoy.getsamllpaypushCode())){
			FALog.i("channel pay1");
			if(ret!=100&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
				FALog.i("channel pay2");
				// Returning here reports nothing for this attempt.
				PaymentJoy.paysms1(chargeIndex, (String) PlatformAdapter.getChannelPlatform().get(0),"");
				return;
			}
			}
			}else{
				FALog.i("channel pay3");
				if(ret!=100&&!currentPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
					PaymentJoy.paysms1(chargeIndex, (String) PlatformAdapter.getChannelPlatform().get(0),"");
					return;
				}
			}
		}else{
			// 第三方支付累计金额达到认证金额且未实名认证时弹出认证
			if(PaymentJoy.mshowCertification>2){
				// Certification does not return, so the switch below still reports this result.
				PaymentJoy.showCertificationNew(new PaymentJoy$13$1(this, ret, currentPlatform, chargeIndex));	
			}else{
				PaymentJoy.showCertificationOld(new PaymentJoy$13$2(this, ret, currentPlatform, chargeIndex));		
			}
		}
		}
		
		switch(ret) {
		case 100:
			PayLogManager.addRetStatus(100, "成功");
			Price = PlatformAdapter.getChargePrice(PaymentJoy.mActivity, chargeIndex+"");
			// Records a success, which changes the retry rule above.
			PaymentJoy.mpre.edit().putString("PayCode", "1").commit();
			if(PlatformAdapter.getChannelPlatform().contains(PaymentJoy.curscPlatform)){
				int thirdpayPrice = PaymentJoy.mpre.getInt("thirdpayPrice", 0);
					// Adds only the integer part of the price: "6.5" adds 6.
					PaymentJoy.mpre.edit().putInt("thirdpayPrice", (Integer.parseInt(Double.valueOf(Price).intValue()+"")+thirdpayPrice)).commit();
			}
			if(PlatformAdapter.getChannelPlatform().contains("MEIZU")&&!PaymentJoy.curscPlatform.equals(PlatformAdapter.getChannelPlatform().get(0))){
					int meizutype = PayType.SMS_MIGU;
					// CMMM is tested before CM because "CMMM" also contains "CM".
					if(PaymentJoy.curscPlatform.contains("CMMM")){
						meizutype = PayType.SMS_MM;
					}else if (PaymentJoy.curscPlatform.contains("CM")) {
						meizutype = PayType.SMS_MIGU;
					} else if (PaymentJoy.curscPlatform.contains("CT")) {
						meizutype = PayType.SMS_TELECOM;
					} else if (PaymentJoy.curscPlatform.contains("CU")) {
						meizutype = PayType.SMS_UNICOM;
					}
					Double mprice = Double.parseDouble(Price);
					MzGameCenterPlatform.submitSMSPayoff(PaymentJoy.Uid, meizutype, "", mprice);
				}
			FALog.e("price1+"+Price);
			float pricef = Float.parseFloat(Price);
			// An empty minprice compares against 0, so only a price of 0 or less sets the flag.
			if(!PaymentJoy.isFirstPayMin&&pricef<=(PaymentJoy.minprice.equals("") ? 0 : Float.parseFloat(PaymentJoy.minprice)))
				PaymentJoy.isFirstPayMin = true;
			if(!PaymentJoy.isFirstPayMax&&pricef>=(PaymentJoy.maxprice.equals("") ? 0 : Float.parseFloat(PaymentJoy.maxprice)))
				PaymentJoy.isFirstPayMax = true;
			FALog.e("pay suc  6");
			cbParam.add(chargeIndex+"");
			cbParam.add(PaymentJoy.goodsPrice+"");
			cbParam.add("1");
			cbParam.add("1");
			// InnerResult codes are 1 success, 2 failure, 4 cancel. Any other ret reports nothing
			// and leaves inBilling set.
			PaymentConfig.InnerResult(1, cbParam);
			PaymentJoy.inBilling = 0;
			break;
		case 101:
			PayLogManager.addRetStatus(101, payInfo);
			cbParam.add(chargeIndex+"");
			cbParam.add("1");
			cbParam.add("1");
			cbParam.add("1");
			PaymentConfig.InnerResult(2, cbParam);
			PaymentJoy.inBilling = 0;
			break;
		case 102:
			PayLogManager.addRetStatus(102, "取消支付");
			cbParam.add(chargeIndex+"");
			cbParam.add("1");
			cbParam.add("1");
			cbParam.add("1");
			PaymentConfig.InnerResult(4, cbParam);
			PaymentJoy.inBilling = 0;
			break;
		}
	}
}
