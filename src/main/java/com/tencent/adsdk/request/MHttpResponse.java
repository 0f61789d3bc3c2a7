/*
 * Carries the status, body and message as a Parcelable, so the response can be placed in a
 * Message's Bundle.
 */
package com.tencent.adsdk.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What HttpTask got back: the status, the body (null when none was read) and, on a failure, its
 * message. Travels to HttpRequestManager's handler under HttpRequestManager.RSP_KEY.
 */
public class MHttpResponse implements Parcelable
{
	private int mStatus;
	private byte[] mBody;
	private String mMsg;

	public MHttpResponse(int status, byte[] body, String msg)
	{
		mStatus = status;
		mBody = body;
		mMsg = msg;
	}

	public int getStatus()
	{
		return mStatus;
	}

	public byte[] getBody()
	{
		return mBody;
	}

	public String getMsg()
	{
		return mMsg;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields go out as status, body, message; createFromParcel reads them back in that same
		// order, so both must change together.
		dest.writeInt(mStatus);
		// writeByteArray marks a null array and createByteArray turns that mark back into null, so
		// a missing body survives the trip.
		dest.writeByteArray(mBody);
		dest.writeString(mMsg);
	}

	public static final Parcelable.Creator<MHttpResponse> CREATOR = new Parcelable.Creator<MHttpResponse>()
	{
		@Override
		public MHttpResponse createFromParcel(Parcel source)
		{
			return new MHttpResponse(source.readInt(), source.createByteArray(), source.readString());
		}

		@Override
		public MHttpResponse[] newArray(int size)
		{
			return new MHttpResponse[size];
		}
	};
}
