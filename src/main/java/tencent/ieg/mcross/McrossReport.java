/*
 * Defines six protocol-buffer message classes for the micro runtime. Each field is optional: an
 * unsigned or signed 64-bit varint, a byte string, or a repeated nested message. Each scalar has
 * its own presence flag, and each class can size, write and parse itself. Report, AdReq and Ack
 * are flat records of 32, 15 and 5 fields. AdInfo holds a list of AdSpace messages, and each
 * AdSpace holds a list of AdContent, so decoding an AdInfo goes two levels down. In every class,
 * writeTo and getSerializedSize walk the same fields in ascending number order. mergeFrom reads
 * keys until the input ends.
 */
package tencent.ieg.mcross;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holder for the message classes; it has no state of its own and is used only through its nested
 * static types.
 */
public final class McrossReport
{
  /**
   * Private so the holder can never be instantiated; only the nested message classes are meant to
   * be created.
   */
  private McrossReport()
  {
  }

  /**
   * Flat message of 32 optional fields, numbered 1 to 30 plus 33 and 34, each either an unsigned
   * 64-bit varint or a byte string. It nests no other message, so its encoded size depends only on
   * which flags are set and on the values themselves.
   */
  public static final class Report extends MessageMicro
  {
    /**
     * The constants are declared in a different order from their numbers. Wire order comes from
     * writeTo, which hard-codes the same numbers, so any renumbering must be copied to the
     * constant, to writeTo, to getSerializedSize and to the key in mergeFrom.
     */
    public static final int STR_KEYSIG_FIELD_NUMBER = 7;
    /**
     * Each has-flag records presence apart from the value. A field set to 0 or to an empty string
     * is therefore still encoded, while a field never set is skipped even though its getter
     * returns the same default.
     */
    private boolean hasStrKeysig;
    public static final int UINT_ASSISTANTID_FIELD_NUMBER = 4;
    private boolean hasUintAssistantid;
    public static final int UINT_CLIENTIP_FIELD_NUMBER = 3;
    private boolean hasUintClientip;
    public static final int STR_SDKVERSION_FIELD_NUMBER = 5;
    private boolean hasStrSdkversion;
    public static final int UINT_TIMESTAMP_FIELD_NUMBER = 1;
    private boolean hasUintTimestamp;
    public static final int UINT_SPEED_FIELD_NUMBER = 17;
    private boolean hasUintSpeed;
    public static final int STR_PICURL_FIELD_NUMBER = 13;
    private boolean hasStrPicurl;
    public static final int STR_DSTURL_FIELD_NUMBER = 15;
    private boolean hasStrDsturl;
    public static final int UINT_SPACEID_FIELD_NUMBER = 11;
    private boolean hasUintSpaceid;
    public static final int UINT_SHOWTYPE_FIELD_NUMBER = 10;
    private boolean hasUintShowtype;
    public static final int STR_TRADEMARK_FIELD_NUMBER = 23;
    private boolean hasStrTrademark;
    public static final int STR_RESOLUTION_FIELD_NUMBER = 25;
    private boolean hasStrResolution;
    public static final int UINT_DRESULT_FIELD_NUMBER = 18;
    private boolean hasUintDresult;
    public static final int UINT_NETTYPE_FIELD_NUMBER = 26;
    private boolean hasUintNettype;
    public static final int UINT_FRAME_FIELD_NUMBER = 33;
    private boolean hasUintFrame;
    public static final int STR_PHONEID_FIELD_NUMBER = 24;
    private boolean hasStrPhoneid;
    public static final int UINT_TIMEINTERVAL_FIELD_NUMBER = 14;
    private boolean hasUintTimeinterval;
    public static final int UINT_TYPE_FIELD_NUMBER = 2;
    private boolean hasUintType;
    public static final int UINT_CONTENTID_FIELD_NUMBER = 12;
    private boolean hasUintContentid;
    public static final int STR_SESSIONID_FIELD_NUMBER = 6;
    private boolean hasStrSessionid;
    public static final int UINT_OSTYPE_FIELD_NUMBER = 21;
    private boolean hasUintOstype;
    public static final int UINT_DCOMPLETE_FIELD_NUMBER = 19;
    private boolean hasUintDcomplete;
    public static final int UINT_PAYTYPE_FIELD_NUMBER = 9;
    private boolean hasUintPaytype;
    public static final int UINT_INSTALL_FIELD_NUMBER = 20;
    private boolean hasUintInstall;
    public static final int STR_OSVERSION_FIELD_NUMBER = 22;
    private boolean hasStrOsversion;
    public static final int STR_TOTALSIG_FIELD_NUMBER = 28;
    private boolean hasStrTotalsig;
    public static final int UINT_CUSTOMERID_FIELD_NUMBER = 30;
    private boolean hasUintCustomerid;
    public static final int UINT_DPI_FIELD_NUMBER = 27;
    private boolean hasUintDpi;
    public static final int UINT_PKGSIZE_FIELD_NUMBER = 16;
    private boolean hasUintPkgsize;
    public static final int UINT_SCHEDULEID_FIELD_NUMBER = 8;
    private boolean hasUintScheduleid;
    public static final int UINT_PROVIDERID_FIELD_NUMBER = 29;
    private boolean hasUintProviderid;
    public static final int STR_EXTEND_FIELD_NUMBER = 34;
    private boolean hasStrExtend;
    /**
     * Values start at 0 or ByteStringMicro.EMPTY, the same values the clear methods restore, so a
     * fresh Report and a cleared one read and encode identically.
     */
    private long uintTimestamp_ = 0L;

    private long uintType_ = 0L;

    private long uintClientip_ = 0L;

    private long uintAssistantid_ = 0L;

    private ByteStringMicro strSdkversion_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strSessionid_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strKeysig_ = ByteStringMicro.EMPTY;

    private long uintScheduleid_ = 0L;

    private long uintPaytype_ = 0L;

    private long uintShowtype_ = 0L;

    private long uintSpaceid_ = 0L;

    private long uintContentid_ = 0L;

    private ByteStringMicro strPicurl_ = ByteStringMicro.EMPTY;

    private long uintTimeinterval_ = 0L;

    private ByteStringMicro strDsturl_ = ByteStringMicro.EMPTY;

    private long uintPkgsize_ = 0L;

    private long uintSpeed_ = 0L;

    private long uintDresult_ = 0L;

    private long uintDcomplete_ = 0L;

    private long uintInstall_ = 0L;

    private long uintOstype_ = 0L;

    private ByteStringMicro strOsversion_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strTrademark_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strPhoneid_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strResolution_ = ByteStringMicro.EMPTY;

    private long uintNettype_ = 0L;

    private long uintDpi_ = 0L;

    private ByteStringMicro strTotalsig_ = ByteStringMicro.EMPTY;

    private long uintProviderid_ = 0L;

    private long uintCustomerid_ = 0L;

    private long uintFrame_ = 0L;

    private ByteStringMicro strExtend_ = ByteStringMicro.EMPTY;
    /**
     * Byte count stored by the last getSerializedSize run; -1 means nothing has been computed yet.
     * Setters leave it untouched, so it reflects the field values as they were at that run.
     */
    private int cachedSize = -1;

    /**
     * Returns the stored value whether or not the field is present; a caller that must tell an
     * unset timestamp from a zero one checks hasUintTimestamp.
     */
    public long getUintTimestamp()
    {
      return this.uintTimestamp_;
    }
    public boolean hasUintTimestamp() {
      return this.hasUintTimestamp; }
    /**
     * Setters mark the field present and return this, so calls chain, e.g. new
     * Report().setUintType(2).setUintTimestamp(t) leaves two fields present.
     */
    public Report setUintTimestamp(long value) {
      this.hasUintTimestamp = true;
      this.uintTimestamp_ = value; return this;
    }
    /**
     * Clearing drops the presence flag as well as the value, so writeTo omits the field afterwards
     * instead of writing a zero.
     */
    public Report clearUintTimestamp() { this.hasUintTimestamp = false;
      this.uintTimestamp_ = 0L; return this;
    }
    public long getUintType() {
      return this.uintType_;
    }
    public boolean hasUintType() {
      return this.hasUintType; }
    public Report setUintType(long value) {
      this.hasUintType = true;
      this.uintType_ = value; return this;
    }
    public Report clearUintType() { this.hasUintType = false;
      this.uintType_ = 0L; return this;
    }
    public long getUintClientip() {
      return this.uintClientip_;
    }
    public boolean hasUintClientip() {
      return this.hasUintClientip; }
    public Report setUintClientip(long value) {
      this.hasUintClientip = true;
      this.uintClientip_ = value; return this;
    }
    public Report clearUintClientip() { this.hasUintClientip = false;
      this.uintClientip_ = 0L; return this;
    }
    public long getUintAssistantid() {
      return this.uintAssistantid_;
    }
    public boolean hasUintAssistantid() {
      return this.hasUintAssistantid; }
    public Report setUintAssistantid(long value) {
      this.hasUintAssistantid = true;
      this.uintAssistantid_ = value; return this;
    }
    public Report clearUintAssistantid() { this.hasUintAssistantid = false;
      this.uintAssistantid_ = 0L; return this;
    }
    /**
     * Returns the held ByteStringMicro reference as it is; this getter makes no copy.
     */
    public ByteStringMicro getStrSdkversion() {
      return this.strSdkversion_;
    }
    public boolean hasStrSdkversion() {
      return this.hasStrSdkversion; }
    /**
     * Stores the given byte string and marks it present; writeTo later emits it as key, length
     * prefix and raw bytes under field 5.
     */
    public Report setStrSdkversion(ByteStringMicro value) {
      this.hasStrSdkversion = true;
      this.strSdkversion_ = value; return this;
    }
    public Report clearStrSdkversion() { this.hasStrSdkversion = false;
      this.strSdkversion_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrSessionid() {
      return this.strSessionid_;
    }
    public boolean hasStrSessionid() {
      return this.hasStrSessionid; }
    public Report setStrSessionid(ByteStringMicro value) {
      this.hasStrSessionid = true;
      this.strSessionid_ = value; return this;
    }
    public Report clearStrSessionid() { this.hasStrSessionid = false;
      this.strSessionid_ = ByteStringMicro.EMPTY; return this;
    }
    /**
     * Unlike the varint getters, string getters on an unset field return the shared
     * ByteStringMicro.EMPTY instance rather than a fresh value.
     */
    public ByteStringMicro getStrKeysig() {
      return this.strKeysig_;
    }
    public boolean hasStrKeysig() {
      return this.hasStrKeysig; }
    public Report setStrKeysig(ByteStringMicro value) {
      this.hasStrKeysig = true;
      this.strKeysig_ = value; return this;
    }
    public Report clearStrKeysig() { this.hasStrKeysig = false;
      this.strKeysig_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintScheduleid() {
      return this.uintScheduleid_;
    }
    public boolean hasUintScheduleid() {
      return this.hasUintScheduleid; }
    public Report setUintScheduleid(long value) {
      this.hasUintScheduleid = true;
      this.uintScheduleid_ = value; return this;
    }
    public Report clearUintScheduleid() { this.hasUintScheduleid = false;
      this.uintScheduleid_ = 0L; return this;
    }
    public long getUintPaytype() {
      return this.uintPaytype_;
    }
    public boolean hasUintPaytype() {
      return this.hasUintPaytype; }
    public Report setUintPaytype(long value) {
      this.hasUintPaytype = true;
      this.uintPaytype_ = value; return this;
    }
    public Report clearUintPaytype() { this.hasUintPaytype = false;
      this.uintPaytype_ = 0L; return this;
    }
    public long getUintShowtype() {
      return this.uintShowtype_;
    }
    public boolean hasUintShowtype() {
      return this.hasUintShowtype; }
    public Report setUintShowtype(long value) {
      this.hasUintShowtype = true;
      this.uintShowtype_ = value; return this;
    }
    public Report clearUintShowtype() { this.hasUintShowtype = false;
      this.uintShowtype_ = 0L; return this;
    }
    public long getUintSpaceid() {
      return this.uintSpaceid_;
    }
    public boolean hasUintSpaceid() {
      return this.hasUintSpaceid; }
    public Report setUintSpaceid(long value) {
      this.hasUintSpaceid = true;
      this.uintSpaceid_ = value; return this;
    }
    public Report clearUintSpaceid() { this.hasUintSpaceid = false;
      this.uintSpaceid_ = 0L; return this;
    }
    public long getUintContentid() {
      return this.uintContentid_;
    }
    public boolean hasUintContentid() {
      return this.hasUintContentid; }
    public Report setUintContentid(long value) {
      this.hasUintContentid = true;
      this.uintContentid_ = value; return this;
    }
    public Report clearUintContentid() { this.hasUintContentid = false;
      this.uintContentid_ = 0L; return this;
    }
    public ByteStringMicro getStrPicurl() {
      return this.strPicurl_;
    }
    public boolean hasStrPicurl() {
      return this.hasStrPicurl; }
    public Report setStrPicurl(ByteStringMicro value) {
      this.hasStrPicurl = true;
      this.strPicurl_ = value; return this;
    }
    public Report clearStrPicurl() { this.hasStrPicurl = false;
      this.strPicurl_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintTimeinterval() {
      return this.uintTimeinterval_;
    }
    public boolean hasUintTimeinterval() {
      return this.hasUintTimeinterval; }
    public Report setUintTimeinterval(long value) {
      this.hasUintTimeinterval = true;
      this.uintTimeinterval_ = value; return this;
    }
    public Report clearUintTimeinterval() { this.hasUintTimeinterval = false;
      this.uintTimeinterval_ = 0L; return this;
    }
    public ByteStringMicro getStrDsturl() {
      return this.strDsturl_;
    }
    public boolean hasStrDsturl() {
      return this.hasStrDsturl; }
    public Report setStrDsturl(ByteStringMicro value) {
      this.hasStrDsturl = true;
      this.strDsturl_ = value; return this;
    }
    public Report clearStrDsturl() { this.hasStrDsturl = false;
      this.strDsturl_ = ByteStringMicro.EMPTY; return this;
    }
    /**
     * Stored as a signed Java long but written as unsigned 64-bit, so a value above Long.MAX_VALUE
     * travels as a negative long and decodes back to the same bit pattern.
     */
    public long getUintPkgsize() {
      return this.uintPkgsize_;
    }
    public boolean hasUintPkgsize() {
      return this.hasUintPkgsize; }
    public Report setUintPkgsize(long value) {
      this.hasUintPkgsize = true;
      this.uintPkgsize_ = value; return this;
    }
    public Report clearUintPkgsize() { this.hasUintPkgsize = false;
      this.uintPkgsize_ = 0L; return this;
    }
    public long getUintSpeed() {
      return this.uintSpeed_;
    }
    public boolean hasUintSpeed() {
      return this.hasUintSpeed; }
    public Report setUintSpeed(long value) {
      this.hasUintSpeed = true;
      this.uintSpeed_ = value; return this;
    }
    public Report clearUintSpeed() { this.hasUintSpeed = false;
      this.uintSpeed_ = 0L; return this;
    }
    public long getUintDresult() {
      return this.uintDresult_;
    }
    public boolean hasUintDresult() {
      return this.hasUintDresult; }
    public Report setUintDresult(long value) {
      this.hasUintDresult = true;
      this.uintDresult_ = value; return this;
    }
    public Report clearUintDresult() { this.hasUintDresult = false;
      this.uintDresult_ = 0L; return this;
    }
    public long getUintDcomplete() {
      return this.uintDcomplete_;
    }
    public boolean hasUintDcomplete() {
      return this.hasUintDcomplete; }
    public Report setUintDcomplete(long value) {
      this.hasUintDcomplete = true;
      this.uintDcomplete_ = value; return this;
    }
    public Report clearUintDcomplete() { this.hasUintDcomplete = false;
      this.uintDcomplete_ = 0L; return this;
    }
    public long getUintInstall() {
      return this.uintInstall_;
    }
    public boolean hasUintInstall() {
      return this.hasUintInstall; }
    public Report setUintInstall(long value) {
      this.hasUintInstall = true;
      this.uintInstall_ = value; return this;
    }
    public Report clearUintInstall() { this.hasUintInstall = false;
      this.uintInstall_ = 0L; return this;
    }
    public long getUintOstype() {
      return this.uintOstype_;
    }
    public boolean hasUintOstype() {
      return this.hasUintOstype; }
    public Report setUintOstype(long value) {
      this.hasUintOstype = true;
      this.uintOstype_ = value; return this;
    }
    public Report clearUintOstype() { this.hasUintOstype = false;
      this.uintOstype_ = 0L; return this;
    }
    public ByteStringMicro getStrOsversion() {
      return this.strOsversion_;
    }
    public boolean hasStrOsversion() {
      return this.hasStrOsversion; }
    public Report setStrOsversion(ByteStringMicro value) {
      this.hasStrOsversion = true;
      this.strOsversion_ = value; return this;
    }
    public Report clearStrOsversion() { this.hasStrOsversion = false;
      this.strOsversion_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrTrademark() {
      return this.strTrademark_;
    }
    public boolean hasStrTrademark() {
      return this.hasStrTrademark; }
    public Report setStrTrademark(ByteStringMicro value) {
      this.hasStrTrademark = true;
      this.strTrademark_ = value; return this;
    }
    public Report clearStrTrademark() { this.hasStrTrademark = false;
      this.strTrademark_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrPhoneid() {
      return this.strPhoneid_;
    }
    public boolean hasStrPhoneid() {
      return this.hasStrPhoneid; }
    public Report setStrPhoneid(ByteStringMicro value) {
      this.hasStrPhoneid = true;
      this.strPhoneid_ = value; return this;
    }
    public Report clearStrPhoneid() { this.hasStrPhoneid = false;
      this.strPhoneid_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrResolution() {
      return this.strResolution_;
    }
    public boolean hasStrResolution() {
      return this.hasStrResolution; }
    public Report setStrResolution(ByteStringMicro value) {
      this.hasStrResolution = true;
      this.strResolution_ = value; return this;
    }
    public Report clearStrResolution() { this.hasStrResolution = false;
      this.strResolution_ = ByteStringMicro.EMPTY; return this;
    }
    /**
     * Same presence rules as the other varints: setUintNettype(0) still produces a 2-byte entry
     * (key 208 in two bytes would make it 3, see getSerializedSize), while an unset field produces
     * none.
     */
    public long getUintNettype() {
      return this.uintNettype_;
    }
    public boolean hasUintNettype() {
      return this.hasUintNettype; }
    public Report setUintNettype(long value) {
      this.hasUintNettype = true;
      this.uintNettype_ = value; return this;
    }
    public Report clearUintNettype() { this.hasUintNettype = false;
      this.uintNettype_ = 0L; return this;
    }
    public long getUintDpi() {
      return this.uintDpi_;
    }
    public boolean hasUintDpi() {
      return this.hasUintDpi; }
    public Report setUintDpi(long value) {
      this.hasUintDpi = true;
      this.uintDpi_ = value; return this;
    }
    public Report clearUintDpi() { this.hasUintDpi = false;
      this.uintDpi_ = 0L; return this;
    }
    public ByteStringMicro getStrTotalsig() {
      return this.strTotalsig_;
    }
    public boolean hasStrTotalsig() {
      return this.hasStrTotalsig; }
    public Report setStrTotalsig(ByteStringMicro value) {
      this.hasStrTotalsig = true;
      this.strTotalsig_ = value; return this;
    }
    public Report clearStrTotalsig() { this.hasStrTotalsig = false;
      this.strTotalsig_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintProviderid() {
      return this.uintProviderid_;
    }
    public boolean hasUintProviderid() {
      return this.hasUintProviderid; }
    public Report setUintProviderid(long value) {
      this.hasUintProviderid = true;
      this.uintProviderid_ = value; return this;
    }
    public Report clearUintProviderid() { this.hasUintProviderid = false;
      this.uintProviderid_ = 0L; return this;
    }
    public long getUintCustomerid() {
      return this.uintCustomerid_;
    }
    public boolean hasUintCustomerid() {
      return this.hasUintCustomerid; }
    public Report setUintCustomerid(long value) {
      this.hasUintCustomerid = true;
      this.uintCustomerid_ = value; return this;
    }
    public Report clearUintCustomerid() { this.hasUintCustomerid = false;
      this.uintCustomerid_ = 0L; return this;
    }
    /**
     * Field 33 has a key of 33 << 3 = 264, which needs two varint bytes, so every present frame
     * value costs at least 3 bytes on the wire.
     */
    public long getUintFrame() {
      return this.uintFrame_;
    }
    public boolean hasUintFrame() {
      return this.hasUintFrame; }
    public Report setUintFrame(long value) {
      this.hasUintFrame = true;
      this.uintFrame_ = value; return this;
    }
    public Report clearUintFrame() { this.hasUintFrame = false;
      this.uintFrame_ = 0L; return this;
    }

    /**
     * Field 34 is the highest number in Report; as a byte string its key is 34 << 3 | 2 = 274, the
     * value mergeFrom matches.
     */
    public ByteStringMicro getStrExtend() {
      return this.strExtend_;
    }
    public boolean hasStrExtend() {
      return this.hasStrExtend; }
    public Report setStrExtend(ByteStringMicro value) {
      this.hasStrExtend = true;
      this.strExtend_ = value; return this;
    }
    public Report clearStrExtend() { this.hasStrExtend = false;
      this.strExtend_ = ByteStringMicro.EMPTY; return this;
    }

    /**
     * Resets every field through its own clear method, then drops the cached size so the next
     * getCachedSize recomputes. It returns this, so a Report can be emptied and refilled by
     * mergeFrom.
     */
    public final Report clear()
    {
      clearUintTimestamp();
      clearUintType();
      clearUintClientip();
      clearUintAssistantid();
      clearStrSdkversion();
      clearStrSessionid();
      clearStrKeysig();
      clearUintScheduleid();
      clearUintPaytype();
      clearUintShowtype();
      clearUintSpaceid();
      clearUintContentid();
      clearStrPicurl();
      clearUintTimeinterval();
      clearStrDsturl();
      clearUintPkgsize();
      clearUintSpeed();
      clearUintDresult();
      clearUintDcomplete();
      clearUintInstall();
      clearUintOstype();
      clearStrOsversion();
      clearStrTrademark();
      clearStrPhoneid();
      clearStrResolution();
      clearUintNettype();
      clearUintDpi();
      clearStrTotalsig();
      clearUintProviderid();
      clearUintCustomerid();
      clearUintFrame();
      clearStrExtend();
      // Needed because the per-field clear methods do not touch cachedSize; without this line
      // getCachedSize would keep reporting the size of the old contents.
      this.cachedSize = -1;
      return this;
    }

    /**
     * No field is required, so any Report, including an empty one, counts as complete.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Emits present fields in ascending field-number order and skips absent ones. The bytes
     * written must equal what getSerializedSize returns, so both methods must test the same flags
     * with the same numbers and encodings.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      // Varint entry: a timestamp of 300 is written as key byte 8 followed by the two value bytes
      // of 300, 3 bytes in all.
      if (hasUintTimestamp()) {
        output.writeUInt64(1, getUintTimestamp());
      }
      if (hasUintType()) {
        output.writeUInt64(2, getUintType());
      }
      if (hasUintClientip()) {
        output.writeUInt64(3, getUintClientip());
      }
      if (hasUintAssistantid()) {
        output.writeUInt64(4, getUintAssistantid());
      }
      // Byte-string entries go out as key, length varint, then the raw bytes; a present but empty
      // value still costs two bytes, key 42 and length 0.
      if (hasStrSdkversion()) {
        output.writeBytes(5, getStrSdkversion());
      }
      if (hasStrSessionid()) {
        output.writeBytes(6, getStrSessionid());
      }
      if (hasStrKeysig()) {
        output.writeBytes(7, getStrKeysig());
      }
      if (hasUintScheduleid()) {
        output.writeUInt64(8, getUintScheduleid());
      }
      if (hasUintPaytype()) {
        output.writeUInt64(9, getUintPaytype());
      }
      if (hasUintShowtype()) {
        output.writeUInt64(10, getUintShowtype());
      }
      if (hasUintSpaceid()) {
        output.writeUInt64(11, getUintSpaceid());
      }
      if (hasUintContentid()) {
        output.writeUInt64(12, getUintContentid());
      }
      if (hasStrPicurl()) {
        output.writeBytes(13, getStrPicurl());
      }
      if (hasUintTimeinterval()) {
        output.writeUInt64(14, getUintTimeinterval());
      }
      if (hasStrDsturl()) {
        output.writeBytes(15, getStrDsturl());
      }
      // From field 16 on, the key (16 << 3 = 128 and up) needs two varint bytes, so these entries
      // are one byte longer than the earlier ones with equal values.
      if (hasUintPkgsize()) {
        output.writeUInt64(16, getUintPkgsize());
      }
      if (hasUintSpeed()) {
        output.writeUInt64(17, getUintSpeed());
      }
      if (hasUintDresult()) {
        output.writeUInt64(18, getUintDresult());
      }
      if (hasUintDcomplete()) {
        output.writeUInt64(19, getUintDcomplete());
      }
      if (hasUintInstall()) {
        output.writeUInt64(20, getUintInstall());
      }
      if (hasUintOstype()) {
        output.writeUInt64(21, getUintOstype());
      }
      if (hasStrOsversion()) {
        output.writeBytes(22, getStrOsversion());
      }
      if (hasStrTrademark()) {
        output.writeBytes(23, getStrTrademark());
      }
      if (hasStrPhoneid()) {
        output.writeBytes(24, getStrPhoneid());
      }
      if (hasStrResolution()) {
        output.writeBytes(25, getStrResolution());
      }
      if (hasUintNettype()) {
        output.writeUInt64(26, getUintNettype());
      }
      if (hasUintDpi()) {
        output.writeUInt64(27, getUintDpi());
      }
      if (hasStrTotalsig()) {
        output.writeBytes(28, getStrTotalsig());
      }
      if (hasUintProviderid()) {
        output.writeUInt64(29, getUintProviderid());
      }
      if (hasUintCustomerid()) {
        output.writeUInt64(30, getUintCustomerid());
      }
      // No field in this message uses numbers 31 or 32, so the output goes straight from 30 to 33.
      if (hasUintFrame()) {
        output.writeUInt64(33, getUintFrame());
      }
      if (hasStrExtend()) {
        output.writeBytes(34, getStrExtend());
      }
    }

    /**
     * Returns the stored size and computes it first only when nothing is stored yet. After fields
     * change, it keeps the older total until getSerializedSize or clear runs again.
     */
    public int getCachedSize() {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * Sums the encoded length of each present field with the library's size helpers and stores the
     * total for getCachedSize. An empty Report sizes to 0.
     */
    public int getSerializedSize() {
      int size = 0;
      // computeUInt64Size counts key plus value varint: field 1 with value 0 costs 1 + 1 = 2
      // bytes, and with value 200 it costs 1 + 2 = 3, since 200 exceeds 127.
      if (hasUintTimestamp()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintTimestamp());
      }
      if (hasUintType()) {
        size += CodedOutputStreamMicro.computeUInt64Size(2, getUintType());
      }
      if (hasUintClientip()) {
        size += CodedOutputStreamMicro.computeUInt64Size(3, getUintClientip());
      }
      if (hasUintAssistantid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(4, getUintAssistantid());
      }
      if (hasStrSdkversion()) {
        // computeBytesSize counts key, length prefix and content: a 3-byte value under field 5
        // adds 1 + 1 + 3 = 5.
        size += CodedOutputStreamMicro.computeBytesSize(5, getStrSdkversion());
      }
      if (hasStrSessionid()) {
        size += CodedOutputStreamMicro.computeBytesSize(6, getStrSessionid());
      }
      if (hasStrKeysig()) {
        size += CodedOutputStreamMicro.computeBytesSize(7, getStrKeysig());
      }
      if (hasUintScheduleid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(8, getUintScheduleid());
      }
      if (hasUintPaytype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(9, getUintPaytype());
      }
      if (hasUintShowtype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(10, getUintShowtype());
      }
      if (hasUintSpaceid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(11, getUintSpaceid());
      }
      if (hasUintContentid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(12, getUintContentid());
      }
      if (hasStrPicurl()) {
        size += CodedOutputStreamMicro.computeBytesSize(13, getStrPicurl());
      }
      if (hasUintTimeinterval()) {
        size += CodedOutputStreamMicro.computeUInt64Size(14, getUintTimeinterval());
      }
      if (hasStrDsturl()) {
        size += CodedOutputStreamMicro.computeBytesSize(15, getStrDsturl());
      }
      // Field 16 has key 128, which takes two bytes, so a package size of 5 adds 2 + 1 = 3 rather
      // than 2.
      if (hasUintPkgsize()) {
        size += CodedOutputStreamMicro.computeUInt64Size(16, getUintPkgsize());
      }
      if (hasUintSpeed()) {
        size += CodedOutputStreamMicro.computeUInt64Size(17, getUintSpeed());
      }
      if (hasUintDresult()) {
        size += CodedOutputStreamMicro.computeUInt64Size(18, getUintDresult());
      }
      if (hasUintDcomplete()) {
        size += CodedOutputStreamMicro.computeUInt64Size(19, getUintDcomplete());
      }
      if (hasUintInstall()) {
        size += CodedOutputStreamMicro.computeUInt64Size(20, getUintInstall());
      }
      if (hasUintOstype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(21, getUintOstype());
      }
      if (hasStrOsversion()) {
        size += CodedOutputStreamMicro.computeBytesSize(22, getStrOsversion());
      }
      if (hasStrTrademark()) {
        size += CodedOutputStreamMicro.computeBytesSize(23, getStrTrademark());
      }
      if (hasStrPhoneid()) {
        size += CodedOutputStreamMicro.computeBytesSize(24, getStrPhoneid());
      }
      if (hasStrResolution()) {
        size += CodedOutputStreamMicro.computeBytesSize(25, getStrResolution());
      }
      if (hasUintNettype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(26, getUintNettype());
      }
      if (hasUintDpi()) {
        size += CodedOutputStreamMicro.computeUInt64Size(27, getUintDpi());
      }
      if (hasStrTotalsig()) {
        size += CodedOutputStreamMicro.computeBytesSize(28, getStrTotalsig());
      }
      if (hasUintProviderid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(29, getUintProviderid());
      }
      if (hasUintCustomerid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(30, getUintCustomerid());
      }
      // Key 264 for field 33 is two bytes long, so a frame value of 5 adds 3 bytes here.
      if (hasUintFrame()) {
        size += CodedOutputStreamMicro.computeUInt64Size(33, getUintFrame());
      }
      if (hasStrExtend()) {
        size += CodedOutputStreamMicro.computeBytesSize(34, getStrExtend());
      }
      // Stored before returning so getCachedSize can answer later without walking the fields
      // again.
      this.cachedSize = size;
      return size;
    }

    /**
     * Reads key after key and applies each recognised one through its setter. Scalars already set
     * are overwritten, and fields absent from the input keep their current values. Each case label
     * is the full key, the field number shifted left by three with the wire type in the low three
     * bits.
     */
    public Report mergeFrom(CodedInputStreamMicro input) throws IOException
    {
      while (true)
      {
        // readTag yields 0 once the input is exhausted, which the first case turns into a normal
        // return of the filled message.
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        // 8 = field 1 << 3 with wire type 0, a varint.
        case 8:
          setUintTimestamp(input.readUInt64());
          break;
        case 16:
          setUintType(input.readUInt64());
          break;
        case 24:
          setUintClientip(input.readUInt64());
          break;
        case 32:
          setUintAssistantid(input.readUInt64());
          break;
        // 42 = field 5 << 3 | 2; wire type 2 marks a length-delimited value, read here as raw
        // bytes.
        case 42:
          setStrSdkversion(input.readBytes());
          break;
        case 50:
          setStrSessionid(input.readBytes());
          break;
        case 58:
          setStrKeysig(input.readBytes());
          break;
        case 64:
          setUintScheduleid(input.readUInt64());
          break;
        case 72:
          setUintPaytype(input.readUInt64());
          break;
        case 80:
          setUintShowtype(input.readUInt64());
          break;
        case 88:
          setUintSpaceid(input.readUInt64());
          break;
        case 96:
          setUintContentid(input.readUInt64());
          break;
        case 106:
          setStrPicurl(input.readBytes());
          break;
        case 112:
          setUintTimeinterval(input.readUInt64());
          break;
        case 122:
          setStrDsturl(input.readBytes());
          break;
        // 128 = field 16 << 3 | 0; although the key takes two bytes on the wire, readTag still
        // returns it as one int.
        case 128:
          setUintPkgsize(input.readUInt64());
          break;
        case 136:
          setUintSpeed(input.readUInt64());
          break;
        case 144:
          setUintDresult(input.readUInt64());
          break;
        case 152:
          setUintDcomplete(input.readUInt64());
          break;
        case 160:
          setUintInstall(input.readUInt64());
          break;
        case 168:
          setUintOstype(input.readUInt64());
          break;
        case 178:
          setStrOsversion(input.readBytes());
          break;
        case 186:
          setStrTrademark(input.readBytes());
          break;
        case 194:
          setStrPhoneid(input.readBytes());
          break;
        case 202:
          setStrResolution(input.readBytes());
          break;
        case 208:
          setUintNettype(input.readUInt64());
          break;
        case 216:
          setUintDpi(input.readUInt64());
          break;
        case 226:
          setStrTotalsig(input.readBytes());
          break;
        case 232:
          setUintProviderid(input.readUInt64());
          break;
        case 240:
          setUintCustomerid(input.readUInt64());
          break;
        // 264 = field 33 << 3. Keys 248 and 256, for numbers 31 and 32, have no case and fall to
        // the default branch.
        case 264:
          setUintFrame(input.readUInt64());
          break;
        case 274:
          setStrExtend(input.readBytes());
          break;
        // Any other key goes to parseUnknownField, including a known number arriving with an
        // unexpected wire type such as 10 for field 1. When that call returns false, parsing stops
        // and the partly filled message is returned.
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a whole byte array into a new Report. The byte-array mergeFrom is inherited, and the
     * cast narrows its result to Report.
     */
    public static Report parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (Report)new Report().mergeFrom(data);
    }

    /**
     * Decodes from a stream the caller has already set up into a new Report, consuming keys until
     * readTag returns 0 or parseUnknownField returns false.
     */
    public static Report parseFrom(CodedInputStreamMicro input) throws IOException {
      return new Report().mergeFrom(input);
    }
  }

  /**
   * Message with three optional varint fields and a repeated field 4 of nested AdContent messages.
   * It is also the element type of AdInfo's list, so it is decoded from inside an AdInfo as well
   * as on its own.
   */
  public static final class AdSpace extends MessageMicro
  {
    public static final int UINT_ISPACETYPE_FIELD_NUMBER = 1;
    private boolean hasUintIspacetype;
    public static final int UINT_ILOOPTIME_FIELD_NUMBER = 2;
    private boolean hasUintIlooptime;
    public static final int UINT_ISPACEID_FIELD_NUMBER = 3;
    private boolean hasUintIspaceid;
    /**
     * Field 4 has no has-flag: a repeated field counts as present exactly when its list has
     * elements.
     */
    public static final int MSG_ADINFOLIST_FIELD_NUMBER = 4;
    private long uintIspacetype_ = 0L;

    private long uintIlooptime_ = 0L;

    private long uintIspaceid_ = 0L;

    /**
     * Starts as the shared immutable empty list; addMsgAdinfolist swaps in an ArrayList on the
     * first add, so an AdSpace with no content allocates no list.
     */
    private List<McrossReport.AdContent> msgAdinfolist_ = Collections.emptyList();
    private int cachedSize = -1;

    /**
     * Returns 0 while the field is unset, the same as when it was explicitly set to 0;
     * hasUintIspacetype tells them apart.
     */
    public long getUintIspacetype()
    {
      return this.uintIspacetype_;
    }
    public boolean hasUintIspacetype() {
      return this.hasUintIspacetype; }
    public AdSpace setUintIspacetype(long value) {
      this.hasUintIspacetype = true;
      this.uintIspacetype_ = value; return this;
    }
    public AdSpace clearUintIspacetype() { this.hasUintIspacetype = false;
      this.uintIspacetype_ = 0L; return this;
    }
    public long getUintIlooptime() {
      return this.uintIlooptime_;
    }
    public boolean hasUintIlooptime() {
      return this.hasUintIlooptime; }
    public AdSpace setUintIlooptime(long value) {
      this.hasUintIlooptime = true;
      this.uintIlooptime_ = value; return this;
    }
    public AdSpace clearUintIlooptime() { this.hasUintIlooptime = false;
      this.uintIlooptime_ = 0L; return this;
    }
    public long getUintIspaceid() {
      return this.uintIspaceid_;
    }
    public boolean hasUintIspaceid() {
      return this.hasUintIspaceid; }
    public AdSpace setUintIspaceid(long value) {
      this.hasUintIspaceid = true;
      this.uintIspaceid_ = value; return this;
    }
    public AdSpace clearUintIspaceid() { this.hasUintIspaceid = false;
      this.uintIspaceid_ = 0L; return this;
    }
    /**
     * Returns the backing list itself, not a copy. While empty it is the immutable shared list, so
     * adding through it throws UnsupportedOperationException; once filled, changes through it
     * alter this message.
     */
    public List<McrossReport.AdContent> getMsgAdinfolistList() {
      return this.msgAdinfolist_;
    }
    public int getMsgAdinfolistCount() {
      return this.msgAdinfolist_.size();
    }
    /**
     * The index must lie in 0..count-1, otherwise the list's own get throws.
     */
    public McrossReport.AdContent getMsgAdinfolist(int index) {
      return (McrossReport.AdContent)this.msgAdinfolist_.get(index);
    }
    /**
     * Replaces an existing element only and never grows the list, so the index must already be in
     * range, which means elements were first appended with addMsgAdinfolist. A null element is
     * rejected before any change.
     */
    public AdSpace setMsgAdinfolist(int index, McrossReport.AdContent value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.msgAdinfolist_.set(index, value); return this;
    }
    /**
     * Rejects null, then on the first add replaces the immutable empty list with a new ArrayList
     * before appending; later adds reuse that ArrayList.
     */
    public AdSpace addMsgAdinfolist(McrossReport.AdContent value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // An isEmpty test suffices because nothing in this class removes single elements, so an
      // empty list here is the shared immutable one or a list left empty by a caller, and either
      // way a new ArrayList is the right target.
      if (this.msgAdinfolist_.isEmpty()) {
        this.msgAdinfolist_ = new ArrayList();
      }
      this.msgAdinfolist_.add(value); return this;
    }
    /**
     * Points back at the shared empty list; the AdContent objects it held are not changed and can
     * still be referenced elsewhere.
     */
    public AdSpace clearMsgAdinfolist() {
      this.msgAdinfolist_ = Collections.emptyList(); return this;
    }

    /**
     * Resets the three scalars and the list, then invalidates the cached size so the next
     * getCachedSize recomputes from the now-empty message.
     */
    public final AdSpace clear()
    {
      clearUintIspacetype();
      clearUintIlooptime();
      clearUintIspaceid();
      clearMsgAdinfolist();
      this.cachedSize = -1;
      return this;
    }

    /**
     * No field is required, so any AdSpace is complete regardless of which scalars or elements it
     * has.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes the scalars in field order, then each AdContent as its own field-4 entry in list
     * order; an empty list writes nothing for field 4.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      if (hasUintIspacetype()) {
        output.writeUInt64(1, getUintIspacetype());
      }
      if (hasUintIlooptime()) {
        output.writeUInt64(2, getUintIlooptime());
      }
      if (hasUintIspaceid()) {
        output.writeUInt64(3, getUintIspaceid());
      }
      Iterator iterator = getMsgAdinfolistList().iterator();
      while (iterator.hasNext()) {
        McrossReport.AdContent element = (McrossReport.AdContent)iterator.next();
        // writeMessage emits key 34 (4 << 3 | 2), the element's encoded length, then the element's
        // own fields.
        output.writeMessage(4, element);
      }
    }

    public int getCachedSize() {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * Adds the scalar sizes and, for each list element, computeMessageSize(4, element), which
     * counts key, length prefix and the element's encoding. For example, two elements of 10 bytes
     * each add 2 × (1 + 1 + 10) = 24.
     */
    public int getSerializedSize() {
      int size = 0;
      if (hasUintIspacetype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintIspacetype());
      }
      if (hasUintIlooptime()) {
        size += CodedOutputStreamMicro.computeUInt64Size(2, getUintIlooptime());
      }
      if (hasUintIspaceid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(3, getUintIspaceid());
      }
      Iterator iterator = getMsgAdinfolistList().iterator();
      while (iterator.hasNext()) {
        McrossReport.AdContent element = (McrossReport.AdContent)iterator.next();
        size += CodedOutputStreamMicro.computeMessageSize(4, element);
      }
      // Stored so getCachedSize can reuse it; it covers the list as it was during this call.
      this.cachedSize = size;
      return size;
    }

    /**
     * Decodes as Report does, with one repeated case: each field-4 entry becomes a new AdContent
     * that is appended. Merging the same bytes twice therefore doubles the list instead of
     * replacing it.
     */
    public AdSpace mergeFrom(CodedInputStreamMicro input) throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 8:
          setUintIspacetype(input.readUInt64());
          break;
        case 16:
          setUintIlooptime(input.readUInt64());
          break;
        case 24:
          setUintIspaceid(input.readUInt64());
          break;
        // 34 = field 4 << 3 | 2. The new AdContent is filled by readMessage before it is appended,
        // so if the nested read throws, the list is left without that element.
        case 34:
          McrossReport.AdContent value = new McrossReport.AdContent();
          input.readMessage(value);
          addMsgAdinfolist(value);
          break;
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a byte array into a new AdSpace; the cast narrows the inherited method's result.
     */
    public static AdSpace parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (AdSpace)new AdSpace().mergeFrom(data);
    }

    /**
     * Stream variant; list elements accumulate in the new instance as their entries are read.
     */
    public static AdSpace parseFrom(CodedInputStreamMicro input) throws IOException {
      return new AdSpace().mergeFrom(input);
    }
  }

  /**
   * Outer level of the AdInfo, AdSpace, AdContent nesting. It has six optional scalars, one of
   * them signed, and repeated field 7 of AdSpace messages.
   */
  public static final class AdInfo extends MessageMicro
  {
    public static final int UINT_ASSISTANTID_FIELD_NUMBER = 1;
    private boolean hasUintAssistantid;
    public static final int STR_SMSG_FIELD_NUMBER = 2;
    private boolean hasStrSmsg;
    /**
     * Field 3 is the only signed field in these classes: it is written with writeInt64 and read
     * with readInt64 rather than the unsigned variants.
     */
    public static final int INT_IRET_FIELD_NUMBER = 3;
    private boolean hasIntIret;
    public static final int UINT_SLASTUPDTIME_FIELD_NUMBER = 4;
    private boolean hasUintSlastupdtime;
    /**
     * Number 5 is not used: field 6 follows field 4, and a field-5 entry in input lands in
     * mergeFrom's default branch.
     */
    public static final int UINT_IINTERVAL_FIELD_NUMBER = 6;
    private boolean hasUintIinterval;
    /**
     * Repeated field with no has-flag; it counts as present when msgPoslist_ has elements.
     */
    public static final int MSG_POSLIST_FIELD_NUMBER = 7;
    public static final int UINT_ILOOPTIME_FIELD_NUMBER = 8;
    private boolean hasUintIlooptime;
    private long uintAssistantid_ = 0L;

    private ByteStringMicro strSmsg_ = ByteStringMicro.EMPTY;

    private long intIret_ = 0L;

    private long uintSlastupdtime_ = 0L;

    private long uintIinterval_ = 0L;

    /**
     * Same lazy scheme as AdSpace's list: the shared immutable empty list until the first
     * addMsgPoslist.
     */
    private List<McrossReport.AdSpace> msgPoslist_ = Collections.emptyList();

    private long uintIlooptime_ = 0L;
    private int cachedSize = -1;

    public long getUintAssistantid()
    {
      return this.uintAssistantid_;
    }
    public boolean hasUintAssistantid() {
      return this.hasUintAssistantid; }
    public AdInfo setUintAssistantid(long value) {
      this.hasUintAssistantid = true;
      this.uintAssistantid_ = value; return this;
    }
    public AdInfo clearUintAssistantid() { this.hasUintAssistantid = false;
      this.uintAssistantid_ = 0L; return this;
    }
    public ByteStringMicro getStrSmsg() {
      return this.strSmsg_;
    }
    public boolean hasStrSmsg() {
      return this.hasStrSmsg; }
    public AdInfo setStrSmsg(ByteStringMicro value) {
      this.hasStrSmsg = true;
      this.strSmsg_ = value; return this;
    }
    public AdInfo clearStrSmsg() { this.hasStrSmsg = false;
      this.strSmsg_ = ByteStringMicro.EMPTY; return this;
    }
    /**
     * Negative values are legal for this field and come back as negative longs after a round trip.
     */
    public long getIntIret() {
      return this.intIret_;
    }
    public boolean hasIntIret() {
      return this.hasIntIret; }
    /**
     * A negative value set here is encoded by writeInt64 as a 10-byte varint, since the
     * sign-extended 64-bit pattern is kept. For example, -1 takes 1 key byte plus 10 value bytes.
     */
    public AdInfo setIntIret(long value) {
      this.hasIntIret = true;
      this.intIret_ = value; return this;
    }
    public AdInfo clearIntIret() { this.hasIntIret = false;
      this.intIret_ = 0L; return this;
    }
    public long getUintSlastupdtime() {
      return this.uintSlastupdtime_;
    }
    public boolean hasUintSlastupdtime() {
      return this.hasUintSlastupdtime; }
    public AdInfo setUintSlastupdtime(long value) {
      this.hasUintSlastupdtime = true;
      this.uintSlastupdtime_ = value; return this;
    }
    public AdInfo clearUintSlastupdtime() { this.hasUintSlastupdtime = false;
      this.uintSlastupdtime_ = 0L; return this;
    }
    public long getUintIinterval() {
      return this.uintIinterval_;
    }
    public boolean hasUintIinterval() {
      return this.hasUintIinterval; }
    public AdInfo setUintIinterval(long value) {
      this.hasUintIinterval = true;
      this.uintIinterval_ = value; return this;
    }
    public AdInfo clearUintIinterval() { this.hasUintIinterval = false;
      this.uintIinterval_ = 0L; return this;
    }
    /**
     * Returns the live backing list; while it is still the shared empty list, adding through it
     * throws.
     */
    public List<McrossReport.AdSpace> getMsgPoslistList() {
      return this.msgPoslist_;
    }
    public int getMsgPoslistCount() {
      return this.msgPoslist_.size();
    }
    public McrossReport.AdSpace getMsgPoslist(int index) {
      return (McrossReport.AdSpace)this.msgPoslist_.get(index);
    }
    /**
     * Replaces an element already in the list and rejects null; it cannot be used to grow an empty
     * list.
     */
    public AdInfo setMsgPoslist(int index, McrossReport.AdSpace value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.msgPoslist_.set(index, value); return this;
    }
    /**
     * On the first add, the immutable empty list is replaced by a new ArrayList, and later adds
     * append to that same list.
     */
    public AdInfo addMsgPoslist(McrossReport.AdSpace value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (this.msgPoslist_.isEmpty()) {
        this.msgPoslist_ = new ArrayList();
      }
      this.msgPoslist_.add(value); return this;
    }
    /**
     * Resets to the shared empty list; the AdSpace objects previously held, and their own
     * AdContent lists, are left as they were.
     */
    public AdInfo clearMsgPoslist() {
      this.msgPoslist_ = Collections.emptyList(); return this;
    }
    public long getUintIlooptime() {
      return this.uintIlooptime_;
    }
    public boolean hasUintIlooptime() {
      return this.hasUintIlooptime; }
    public AdInfo setUintIlooptime(long value) {
      this.hasUintIlooptime = true;
      this.uintIlooptime_ = value; return this;
    }
    public AdInfo clearUintIlooptime() { this.hasUintIlooptime = false;
      this.uintIlooptime_ = 0L; return this;
    }

    /**
     * Clears all seven fields in declaration order and then invalidates the cached size; the
     * nested AdSpace messages are released, not cleared.
     */
    public final AdInfo clear()
    {
      clearUintAssistantid();
      clearStrSmsg();
      clearIntIret();
      clearUintSlastupdtime();
      clearUintIinterval();
      clearMsgPoslist();
      clearUintIlooptime();
      this.cachedSize = -1;
      return this;
    }

    public final boolean isInitialized() {
      return true;
    }

    /**
     * Output follows field numbers, so the list (field 7) is written between field 6 and field 8
     * rather than at the end, matching the order in getSerializedSize.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      if (hasUintAssistantid()) {
        output.writeUInt64(1, getUintAssistantid());
      }
      if (hasStrSmsg()) {
        output.writeBytes(2, getStrSmsg());
      }
      // Signed encoding: writeInt64 keeps negative values, which the unsigned writer used
      // elsewhere would not be paired with on read.
      if (hasIntIret()) {
        output.writeInt64(3, getIntIret());
      }
      if (hasUintSlastupdtime()) {
        output.writeUInt64(4, getUintSlastupdtime());
      }
      if (hasUintIinterval()) {
        output.writeUInt64(6, getUintIinterval());
      }
      Iterator iterator = getMsgPoslistList().iterator();
      while (iterator.hasNext()) {
        McrossReport.AdSpace element = (McrossReport.AdSpace)iterator.next();
        // Each AdSpace goes out under key 58 (7 << 3 | 2) with its length prefix, and its own
        // AdContent entries nest inside those bytes.
        output.writeMessage(7, element);
      }
      if (hasUintIlooptime()) {
        output.writeUInt64(8, getUintIlooptime());
      }
    }

    public int getCachedSize() {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * Sums present scalars, one message entry per AdSpace and then field 8, mirroring writeTo line
     * for line so the total matches the bytes written.
     */
    public int getSerializedSize() {
      int size = 0;
      if (hasUintAssistantid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintAssistantid());
      }
      if (hasStrSmsg()) {
        size += CodedOutputStreamMicro.computeBytesSize(2, getStrSmsg());
      }
      // computeInt64Size charges 10 value bytes for any negative value, e.g. -1 adds 1 + 10 = 11.
      if (hasIntIret()) {
        size += CodedOutputStreamMicro.computeInt64Size(3, getIntIret());
      }
      if (hasUintSlastupdtime()) {
        size += CodedOutputStreamMicro.computeUInt64Size(4, getUintSlastupdtime());
      }
      if (hasUintIinterval()) {
        size += CodedOutputStreamMicro.computeUInt64Size(6, getUintIinterval());
      }
      Iterator iterator = getMsgPoslistList().iterator();
      while (iterator.hasNext()) {
        McrossReport.AdSpace element = (McrossReport.AdSpace)iterator.next();
        // Each AdSpace adds its key, its length prefix and its encoded length, which already
        // includes its AdContent elements.
        size += CodedOutputStreamMicro.computeMessageSize(7, element);
      }
      if (hasUintIlooptime()) {
        size += CodedOutputStreamMicro.computeUInt64Size(8, getUintIlooptime());
      }
      this.cachedSize = size;
      return size;
    }

    /**
     * Scalars overwrite and AdSpace entries append; a field 7 can appear anywhere among the others
     * and is still collected in arrival order.
     */
    public AdInfo mergeFrom(CodedInputStreamMicro input) throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 8:
          setUintAssistantid(input.readUInt64());
          break;
        case 18:
          setStrSmsg(input.readBytes());
          break;
        // 24 = field 3 << 3 | 0, read back with readInt64 so a negative value written by
        // writeInt64 round-trips.
        case 24:
          setIntIret(input.readInt64());
          break;
        case 32:
          setUintSlastupdtime(input.readUInt64());
          break;
        // 48 = field 6 << 3 | 0; there is no case 40, so a field-5 varint is treated as unknown.
        case 48:
          setUintIinterval(input.readUInt64());
          break;
        // 58 = field 7 << 3 | 2. Each entry builds a fresh AdSpace, which readMessage fills from
        // the length-delimited bytes before it is appended.
        case 58:
          McrossReport.AdSpace value = new McrossReport.AdSpace();
          input.readMessage(value);
          addMsgPoslist(value);
          break;
        // 64 = field 8 << 3 | 0; it may arrive before or after the list entries without affecting
        // them.
        case 64:
          setUintIlooptime(input.readUInt64());
          break;
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a byte array into a new AdInfo, with all nested AdSpace and AdContent objects
     * created during the decode.
     */
    public static AdInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (AdInfo)new AdInfo().mergeFrom(data);
    }

    /**
     * Stream variant of the same decode into a fresh AdInfo.
     */
    public static AdInfo parseFrom(CodedInputStreamMicro input) throws IOException {
      return new AdInfo().mergeFrom(input);
    }
  }

  /**
   * Flat five-field message, numbered 1 to 5: two unsigned varints and three byte strings.
   */
  public static final class Ack extends MessageMicro
  {
    public static final int UINT_RESULT_FIELD_NUMBER = 1;
    private boolean hasUintResult;
    /**
     * Declared between fields 1 and 2 but written third; wire order comes from writeTo, not from
     * this listing.
     */
    public static final int STR_ERRMSG_FIELD_NUMBER = 3;
    private boolean hasStrErrmsg;
    public static final int UINT_ERRNO_FIELD_NUMBER = 2;
    private boolean hasUintErrno;
    public static final int STR_KEYSIG_FIELD_NUMBER = 4;
    private boolean hasStrKeysig;
    public static final int STR_TOTALSIG_FIELD_NUMBER = 5;
    private boolean hasStrTotalsig;
    /**
     * Defaults match what the clear methods restore, so an unset result reads as 0 and an unset
     * message as the empty byte string.
     */
    private long uintResult_ = 0L;

    private long uintErrno_ = 0L;

    private ByteStringMicro strErrmsg_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strKeysig_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strTotalsig_ = ByteStringMicro.EMPTY;
    private int cachedSize = -1;

    /**
     * Returns 0 when unset; callers check hasUintResult to tell an absent result from a zero one.
     */
    public long getUintResult()
    {
      return this.uintResult_;
    }
    public boolean hasUintResult() {
      return this.hasUintResult; }
    /**
     * Setting any field marks it present, so it will be written even if the value equals the
     * default.
     */
    public Ack setUintResult(long value) {
      this.hasUintResult = true;
      this.uintResult_ = value; return this;
    }
    public Ack clearUintResult() { this.hasUintResult = false;
      this.uintResult_ = 0L; return this;
    }
    public long getUintErrno() {
      return this.uintErrno_;
    }
    public boolean hasUintErrno() {
      return this.hasUintErrno; }
    public Ack setUintErrno(long value) {
      this.hasUintErrno = true;
      this.uintErrno_ = value; return this;
    }
    public Ack clearUintErrno() { this.hasUintErrno = false;
      this.uintErrno_ = 0L; return this;
    }
    public ByteStringMicro getStrErrmsg() {
      return this.strErrmsg_;
    }
    public boolean hasStrErrmsg() {
      return this.hasStrErrmsg; }
    /**
     * Stores the byte string as is; it is encoded as raw bytes with a length prefix and is never
     * converted to or from text here.
     */
    public Ack setStrErrmsg(ByteStringMicro value) {
      this.hasStrErrmsg = true;
      this.strErrmsg_ = value; return this;
    }
    public Ack clearStrErrmsg() { this.hasStrErrmsg = false;
      this.strErrmsg_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrKeysig() {
      return this.strKeysig_;
    }
    public boolean hasStrKeysig() {
      return this.hasStrKeysig; }
    public Ack setStrKeysig(ByteStringMicro value) {
      this.hasStrKeysig = true;
      this.strKeysig_ = value; return this;
    }
    public Ack clearStrKeysig() { this.hasStrKeysig = false;
      this.strKeysig_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrTotalsig() {
      return this.strTotalsig_;
    }
    public boolean hasStrTotalsig() {
      return this.hasStrTotalsig; }
    public Ack setStrTotalsig(ByteStringMicro value) {
      this.hasStrTotalsig = true;
      this.strTotalsig_ = value; return this;
    }
    public Ack clearStrTotalsig() { this.hasStrTotalsig = false;
      this.strTotalsig_ = ByteStringMicro.EMPTY; return this;
    }

    /**
     * Clears all five fields and the cached size; returns this for reuse.
     */
    public final Ack clear()
    {
      clearUintResult();
      clearUintErrno();
      clearStrErrmsg();
      clearStrKeysig();
      clearStrTotalsig();
      this.cachedSize = -1;
      return this;
    }

    /**
     * No field is required, so any Ack is complete.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes field 2 before field 3 because output follows field numbers, not the order in which
     * the constants are declared.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      if (hasUintResult()) {
        output.writeUInt64(1, getUintResult());
      }
      if (hasUintErrno()) {
        output.writeUInt64(2, getUintErrno());
      }
      if (hasStrErrmsg()) {
        output.writeBytes(3, getStrErrmsg());
      }
      if (hasStrKeysig()) {
        output.writeBytes(4, getStrKeysig());
      }
      if (hasStrTotalsig()) {
        output.writeBytes(5, getStrTotalsig());
      }
    }

    public int getCachedSize() {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * Every key here fits one byte (at most 5 << 3 | 2 = 42), so each varint costs 1 byte plus its
     * value and each string costs 2 plus its length when under 128 bytes.
     */
    public int getSerializedSize() {
      int size = 0;
      if (hasUintResult()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintResult());
      }
      if (hasUintErrno()) {
        size += CodedOutputStreamMicro.computeUInt64Size(2, getUintErrno());
      }
      if (hasStrErrmsg()) {
        size += CodedOutputStreamMicro.computeBytesSize(3, getStrErrmsg());
      }
      if (hasStrKeysig()) {
        size += CodedOutputStreamMicro.computeBytesSize(4, getStrKeysig());
      }
      if (hasStrTotalsig()) {
        size += CodedOutputStreamMicro.computeBytesSize(5, getStrTotalsig());
      }
      this.cachedSize = size;
      return size;
    }

    /**
     * Same decode loop as the other classes: known keys overwrite fields, key 0 ends, and unknown
     * keys are handed to parseUnknownField.
     */
    public Ack mergeFrom(CodedInputStreamMicro input) throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 8:
          setUintResult(input.readUInt64());
          break;
        case 16:
          setUintErrno(input.readUInt64());
          break;
        // 26 = field 3 << 3 | 2, the byte-string field.
        case 26:
          setStrErrmsg(input.readBytes());
          break;
        case 34:
          setStrKeysig(input.readBytes());
          break;
        // 42 = field 5 << 3 | 2, the highest key Ack recognises.
        case 42:
          setStrTotalsig(input.readBytes());
          break;
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a byte array into a new Ack; the cast narrows the inherited result.
     */
    public static Ack parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (Ack)new Ack().mergeFrom(data);
    }

    /**
     * Stream variant decoding into a fresh Ack.
     */
    public static Ack parseFrom(CodedInputStreamMicro input) throws IOException {
      return new Ack().mergeFrom(input);
    }
  }

  /**
   * Flat message of 15 optional fields numbered 1 to 15: ten unsigned varints and five byte
   * strings. Each key fits one byte, since the largest, 15 << 3 | 0 = 120, stays under 128.
   */
  public static final class AdReq extends MessageMicro
  {
    /**
     * As in the other classes, these numbers are repeated as literals in writeTo,
     * getSerializedSize and mergeFrom and must change together.
     */
    public static final int UINT_ASSISTANTID_FIELD_NUMBER = 1;
    private boolean hasUintAssistantid;
    public static final int STR_SMID_FIELD_NUMBER = 2;
    private boolean hasStrSmid;
    public static final int UINT_OS_FIELD_NUMBER = 3;
    private boolean hasUintOs;
    public static final int STR_SOSVERSION_FIELD_NUMBER = 4;
    private boolean hasStrSosversion;
    public static final int STR_STRADEMARK_FIELD_NUMBER = 5;
    private boolean hasStrStrademark;
    public static final int STR_SRESOLUTION_FIELD_NUMBER = 6;
    private boolean hasStrSresolution;
    public static final int UINT_SAPN_FIELD_NUMBER = 7;
    private boolean hasUintSapn;
    public static final int UINT_SCVERSION_FIELD_NUMBER = 8;
    private boolean hasUintScversion;
    public static final int UINT_SSCREENDIR_FIELD_NUMBER = 9;
    private boolean hasUintSscreendir;
    public static final int UINT_SSCREENDPI_FIELD_NUMBER = 10;
    private boolean hasUintSscreendpi;
    public static final int UINT_SCLIENTIP_FIELD_NUMBER = 11;
    private boolean hasUintSclientip;
    public static final int UINT_SLASTUPDTIME_FIELD_NUMBER = 12;
    private boolean hasUintSlastupdtime;
    public static final int UINT_IAPIVERSION_FIELD_NUMBER = 13;
    private boolean hasUintIapiversion;
    public static final int STR_SIG_FIELD_NUMBER = 14;
    private boolean hasStrSig;
    public static final int UINT_REQDTIME_FIELD_NUMBER = 15;
    private boolean hasUintReqdtime;
    /**
     * Defaults equal the cleared state, so a new AdReq encodes to zero bytes until something is
     * set.
     */
    private long uintAssistantid_ = 0L;

    private ByteStringMicro strSmid_ = ByteStringMicro.EMPTY;

    private long uintOs_ = 0L;

    private ByteStringMicro strSosversion_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strStrademark_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strSresolution_ = ByteStringMicro.EMPTY;

    private long uintSapn_ = 0L;

    private long uintScversion_ = 0L;

    private long uintSscreendir_ = 0L;

    private long uintSscreendpi_ = 0L;

    private long uintSclientip_ = 0L;

    private long uintSlastupdtime_ = 0L;

    private long uintIapiversion_ = 0L;

    private ByteStringMicro strSig_ = ByteStringMicro.EMPTY;

    private long uintReqdtime_ = 0L;
    private int cachedSize = -1;

    /**
     * Returns 0 when the field was never set or was cleared.
     */
    public long getUintAssistantid()
    {
      return this.uintAssistantid_;
    }
    public boolean hasUintAssistantid() {
      return this.hasUintAssistantid; }
    /**
     * Marks the field present even for 0, so the value is written as key 8 plus one value byte.
     */
    public AdReq setUintAssistantid(long value) {
      this.hasUintAssistantid = true;
      this.uintAssistantid_ = value; return this;
    }
    public AdReq clearUintAssistantid() { this.hasUintAssistantid = false;
      this.uintAssistantid_ = 0L; return this;
    }
    public ByteStringMicro getStrSmid() {
      return this.strSmid_;
    }
    public boolean hasStrSmid() {
      return this.hasStrSmid; }
    /**
     * Stores the given byte string and flags it present; its bytes are written unchanged under
     * field 2.
     */
    public AdReq setStrSmid(ByteStringMicro value) {
      this.hasStrSmid = true;
      this.strSmid_ = value; return this;
    }
    public AdReq clearStrSmid() { this.hasStrSmid = false;
      this.strSmid_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintOs() {
      return this.uintOs_;
    }
    public boolean hasUintOs() {
      return this.hasUintOs; }
    public AdReq setUintOs(long value) {
      this.hasUintOs = true;
      this.uintOs_ = value; return this;
    }
    public AdReq clearUintOs() { this.hasUintOs = false;
      this.uintOs_ = 0L; return this;
    }
    public ByteStringMicro getStrSosversion() {
      return this.strSosversion_;
    }
    public boolean hasStrSosversion() {
      return this.hasStrSosversion; }
    public AdReq setStrSosversion(ByteStringMicro value) {
      this.hasStrSosversion = true;
      this.strSosversion_ = value; return this;
    }
    public AdReq clearStrSosversion() { this.hasStrSosversion = false;
      this.strSosversion_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrStrademark() {
      return this.strStrademark_;
    }
    public boolean hasStrStrademark() {
      return this.hasStrStrademark; }
    public AdReq setStrStrademark(ByteStringMicro value) {
      this.hasStrStrademark = true;
      this.strStrademark_ = value; return this;
    }
    public AdReq clearStrStrademark() { this.hasStrStrademark = false;
      this.strStrademark_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrSresolution() {
      return this.strSresolution_;
    }
    public boolean hasStrSresolution() {
      return this.hasStrSresolution; }
    public AdReq setStrSresolution(ByteStringMicro value) {
      this.hasStrSresolution = true;
      this.strSresolution_ = value; return this;
    }
    public AdReq clearStrSresolution() { this.hasStrSresolution = false;
      this.strSresolution_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintSapn() {
      return this.uintSapn_;
    }
    public boolean hasUintSapn() {
      return this.hasUintSapn; }
    public AdReq setUintSapn(long value) {
      this.hasUintSapn = true;
      this.uintSapn_ = value; return this;
    }
    public AdReq clearUintSapn() { this.hasUintSapn = false;
      this.uintSapn_ = 0L; return this;
    }
    public long getUintScversion() {
      return this.uintScversion_;
    }
    public boolean hasUintScversion() {
      return this.hasUintScversion; }
    public AdReq setUintScversion(long value) {
      this.hasUintScversion = true;
      this.uintScversion_ = value; return this;
    }
    public AdReq clearUintScversion() { this.hasUintScversion = false;
      this.uintScversion_ = 0L; return this;
    }
    public long getUintSscreendir() {
      return this.uintSscreendir_;
    }
    public boolean hasUintSscreendir() {
      return this.hasUintSscreendir; }
    public AdReq setUintSscreendir(long value) {
      this.hasUintSscreendir = true;
      this.uintSscreendir_ = value; return this;
    }
    public AdReq clearUintSscreendir() { this.hasUintSscreendir = false;
      this.uintSscreendir_ = 0L; return this;
    }
    public long getUintSscreendpi() {
      return this.uintSscreendpi_;
    }
    public boolean hasUintSscreendpi() {
      return this.hasUintSscreendpi; }
    public AdReq setUintSscreendpi(long value) {
      this.hasUintSscreendpi = true;
      this.uintSscreendpi_ = value; return this;
    }
    public AdReq clearUintSscreendpi() { this.hasUintSscreendpi = false;
      this.uintSscreendpi_ = 0L; return this;
    }
    public long getUintSclientip() {
      return this.uintSclientip_;
    }
    public boolean hasUintSclientip() {
      return this.hasUintSclientip; }
    public AdReq setUintSclientip(long value) {
      this.hasUintSclientip = true;
      this.uintSclientip_ = value; return this;
    }
    public AdReq clearUintSclientip() { this.hasUintSclientip = false;
      this.uintSclientip_ = 0L; return this;
    }
    public long getUintSlastupdtime() {
      return this.uintSlastupdtime_;
    }
    public boolean hasUintSlastupdtime() {
      return this.hasUintSlastupdtime; }
    public AdReq setUintSlastupdtime(long value) {
      this.hasUintSlastupdtime = true;
      this.uintSlastupdtime_ = value; return this;
    }
    public AdReq clearUintSlastupdtime() { this.hasUintSlastupdtime = false;
      this.uintSlastupdtime_ = 0L; return this;
    }
    public long getUintIapiversion() {
      return this.uintIapiversion_;
    }
    public boolean hasUintIapiversion() {
      return this.hasUintIapiversion; }
    public AdReq setUintIapiversion(long value) {
      this.hasUintIapiversion = true;
      this.uintIapiversion_ = value; return this;
    }
    public AdReq clearUintIapiversion() { this.hasUintIapiversion = false;
      this.uintIapiversion_ = 0L; return this;
    }
    public ByteStringMicro getStrSig() {
      return this.strSig_;
    }
    public boolean hasStrSig() {
      return this.hasStrSig; }
    /**
     * Field 14 is stored and written as raw bytes like the other strings; this class does not
     * compute or check its contents.
     */
    public AdReq setStrSig(ByteStringMicro value) {
      this.hasStrSig = true;
      this.strSig_ = value; return this;
    }
    public AdReq clearStrSig() { this.hasStrSig = false;
      this.strSig_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintReqdtime() {
      return this.uintReqdtime_;
    }
    public boolean hasUintReqdtime() {
      return this.hasUintReqdtime; }
    /**
     * Field 15 uses the largest key here, 120, which still fits one byte.
     */
    public AdReq setUintReqdtime(long value) {
      this.hasUintReqdtime = true;
      this.uintReqdtime_ = value; return this;
    }
    public AdReq clearUintReqdtime() { this.hasUintReqdtime = false;
      this.uintReqdtime_ = 0L; return this;
    }

    /**
     * Resets all 15 fields and the cached size, leaving an AdReq that writes nothing.
     */
    public final AdReq clear()
    {
      clearUintAssistantid();
      clearStrSmid();
      clearUintOs();
      clearStrSosversion();
      clearStrStrademark();
      clearStrSresolution();
      clearUintSapn();
      clearUintScversion();
      clearUintSscreendir();
      clearUintSscreendpi();
      clearUintSclientip();
      clearUintSlastupdtime();
      clearUintIapiversion();
      clearStrSig();
      clearUintReqdtime();
      this.cachedSize = -1;
      return this;
    }

    /**
     * No field is required, so any AdReq is complete.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes present fields from 1 to 15 in order; the sequence must stay aligned with
     * getSerializedSize so the precomputed length matches.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      if (hasUintAssistantid()) {
        output.writeUInt64(1, getUintAssistantid());
      }
      if (hasStrSmid()) {
        output.writeBytes(2, getStrSmid());
      }
      if (hasUintOs()) {
        output.writeUInt64(3, getUintOs());
      }
      if (hasStrSosversion()) {
        output.writeBytes(4, getStrSosversion());
      }
      if (hasStrStrademark()) {
        output.writeBytes(5, getStrStrademark());
      }
      if (hasStrSresolution()) {
        output.writeBytes(6, getStrSresolution());
      }
      if (hasUintSapn()) {
        output.writeUInt64(7, getUintSapn());
      }
      if (hasUintScversion()) {
        output.writeUInt64(8, getUintScversion());
      }
      if (hasUintSscreendir()) {
        output.writeUInt64(9, getUintSscreendir());
      }
      if (hasUintSscreendpi()) {
        output.writeUInt64(10, getUintSscreendpi());
      }
      if (hasUintSclientip()) {
        output.writeUInt64(11, getUintSclientip());
      }
      if (hasUintSlastupdtime()) {
        output.writeUInt64(12, getUintSlastupdtime());
      }
      if (hasUintIapiversion()) {
        output.writeUInt64(13, getUintIapiversion());
      }
      if (hasStrSig()) {
        output.writeBytes(14, getStrSig());
      }
      // This last check has no braces; only the single write below belongs to it.
      if (hasUintReqdtime())
        output.writeUInt64(15, getUintReqdtime());
    }

    /**
     * Falls back to a full computation only when no size is stored; otherwise it returns the
     * stored total even if fields have changed since.
     */
    public int getCachedSize()
    {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * With one-byte keys throughout, each present varint adds 1 plus its varint length, e.g.
     * setUintOs(3) adds 2, and each string adds 2 plus its length while that stays under 128
     * bytes.
     */
    public int getSerializedSize() {
      int size = 0;
      if (hasUintAssistantid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintAssistantid());
      }
      if (hasStrSmid()) {
        size += CodedOutputStreamMicro.computeBytesSize(2, getStrSmid());
      }
      if (hasUintOs()) {
        size += CodedOutputStreamMicro.computeUInt64Size(3, getUintOs());
      }
      if (hasStrSosversion()) {
        size += CodedOutputStreamMicro.computeBytesSize(4, getStrSosversion());
      }
      if (hasStrStrademark()) {
        size += CodedOutputStreamMicro.computeBytesSize(5, getStrStrademark());
      }
      if (hasStrSresolution()) {
        size += CodedOutputStreamMicro.computeBytesSize(6, getStrSresolution());
      }
      if (hasUintSapn()) {
        size += CodedOutputStreamMicro.computeUInt64Size(7, getUintSapn());
      }
      if (hasUintScversion()) {
        size += CodedOutputStreamMicro.computeUInt64Size(8, getUintScversion());
      }
      if (hasUintSscreendir()) {
        size += CodedOutputStreamMicro.computeUInt64Size(9, getUintSscreendir());
      }
      if (hasUintSscreendpi()) {
        size += CodedOutputStreamMicro.computeUInt64Size(10, getUintSscreendpi());
      }
      if (hasUintSclientip()) {
        size += CodedOutputStreamMicro.computeUInt64Size(11, getUintSclientip());
      }
      if (hasUintSlastupdtime()) {
        size += CodedOutputStreamMicro.computeUInt64Size(12, getUintSlastupdtime());
      }
      if (hasUintIapiversion()) {
        size += CodedOutputStreamMicro.computeUInt64Size(13, getUintIapiversion());
      }
      if (hasStrSig()) {
        size += CodedOutputStreamMicro.computeBytesSize(14, getStrSig());
      }
      if (hasUintReqdtime()) {
        size += CodedOutputStreamMicro.computeUInt64Size(15, getUintReqdtime());
      }
      this.cachedSize = size;
      return size;
    }

    /**
     * Same decode scheme: known keys overwrite their fields, 0 ends, and anything else goes to
     * parseUnknownField.
     */
    public AdReq mergeFrom(CodedInputStreamMicro input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
        case 0:
          return this;
        case 8:
          setUintAssistantid(input.readUInt64());
          break;
        // 18 = field 2 << 3 | 2, a length-delimited value read as raw bytes.
        case 18:
          setStrSmid(input.readBytes());
          break;
        case 24:
          setUintOs(input.readUInt64());
          break;
        case 34:
          setStrSosversion(input.readBytes());
          break;
        case 42:
          setStrStrademark(input.readBytes());
          break;
        case 50:
          setStrSresolution(input.readBytes());
          break;
        case 56:
          setUintSapn(input.readUInt64());
          break;
        case 64:
          setUintScversion(input.readUInt64());
          break;
        case 72:
          setUintSscreendir(input.readUInt64());
          break;
        case 80:
          setUintSscreendpi(input.readUInt64());
          break;
        case 88:
          setUintSclientip(input.readUInt64());
          break;
        case 96:
          setUintSlastupdtime(input.readUInt64());
          break;
        case 104:
          setUintIapiversion(input.readUInt64());
          break;
        // 114 = field 14 << 3 | 2, read as raw bytes.
        case 114:
          setStrSig(input.readBytes());
          break;
        // 120 = field 15 << 3 | 0, the highest key this message recognises.
        case 120:
          setUintReqdtime(input.readUInt64());
          break;
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a byte array into a new AdReq; the cast narrows the inherited result.
     */
    public static AdReq parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (AdReq)new AdReq().mergeFrom(data);
    }

    /**
     * Stream variant decoding into a fresh AdReq.
     */
    public static AdReq parseFrom(CodedInputStreamMicro input) throws IOException {
      return new AdReq().mergeFrom(input);
    }
  }

  /**
   * Innermost message and the element type of AdSpace's list. It has 20 optional fields: varints 1
   * to 4, 7 to 9 and 11 to 14, and byte strings 5, 6, 10, 15 and 20 to 24.
   */
  public static final class AdContent extends MessageMicro
  {
    public static final int UINT_ISCHEDULEID_FIELD_NUMBER = 1;
    private boolean hasUintIscheduleid;
    public static final int UINT_IPLAN_FIELD_NUMBER = 2;
    private boolean hasUintIplan;
    public static final int UINT_DTSTART_FIELD_NUMBER = 3;
    private boolean hasUintDtstart;
    public static final int UINT_DTEND_FIELD_NUMBER = 4;
    private boolean hasUintDtend;
    public static final int STR_SNAME_FIELD_NUMBER = 5;
    private boolean hasStrSname;
    public static final int STR_SCONTENT_FIELD_NUMBER = 6;
    private boolean hasStrScontent;
    public static final int UINT_ICUSTOMERID_FIELD_NUMBER = 7;
    private boolean hasUintIcustomerid;
    public static final int UINT_IPROVIDERID_FIELD_NUMBER = 8;
    private boolean hasUintIproviderid;
    public static final int UINT_ICONTENTID_FIELD_NUMBER = 9;
    private boolean hasUintIcontentid;
    public static final int STR_SURL_FIELD_NUMBER = 10;
    private boolean hasStrSurl;
    public static final int UINT_ISHOWTYPE_FIELD_NUMBER = 11;
    private boolean hasUintIshowtype;
    public static final int UINT_IPAYTYPE_FIELD_NUMBER = 12;
    private boolean hasUintIpaytype;
    public static final int UINT_IURLTYPE_FIELD_NUMBER = 13;
    private boolean hasUintIurltype;
    public static final int UINT_IFRAME_FIELD_NUMBER = 14;
    private boolean hasUintIframe;
    public static final int STR_SEXTEND_FIELD_NUMBER = 15;
    private boolean hasStrSextend;
    /**
     * No field here uses numbers 16 to 19. Fields 20 and up need two-byte keys, e.g. 20 << 3 | 2 =
     * 162.
     */
    public static final int STR_SPICURL_H_FIELD_NUMBER = 20;
    private boolean hasStrSpicurlH;
    public static final int STR_SHASHVALUE_H_FIELD_NUMBER = 21;
    private boolean hasStrShashvalueH;
    public static final int STR_SPICURL_V_FIELD_NUMBER = 22;
    private boolean hasStrSpicurlV;
    public static final int STR_SHASHVALUE_V_FIELD_NUMBER = 23;
    private boolean hasStrShashvalueV;
    public static final int STR_PKGNAME_FIELD_NUMBER = 24;
    private boolean hasStrPkgname;
    /**
     * Defaults equal the cleared state, so an AdContent with nothing set encodes to zero bytes and
     * adds only key and length prefix when nested.
     */
    private long uintIscheduleid_ = 0L;

    private long uintIplan_ = 0L;

    private long uintDtstart_ = 0L;

    private long uintDtend_ = 0L;

    private ByteStringMicro strSname_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strScontent_ = ByteStringMicro.EMPTY;

    private long uintIcustomerid_ = 0L;

    private long uintIproviderid_ = 0L;

    private long uintIcontentid_ = 0L;

    private ByteStringMicro strSurl_ = ByteStringMicro.EMPTY;

    private long uintIshowtype_ = 0L;

    private long uintIpaytype_ = 0L;

    private long uintIurltype_ = 0L;

    private long uintIframe_ = 0L;

    private ByteStringMicro strSextend_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strSpicurlH_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strShashvalueH_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strSpicurlV_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strShashvalueV_ = ByteStringMicro.EMPTY;

    private ByteStringMicro strPkgname_ = ByteStringMicro.EMPTY;
    private int cachedSize = -1;

    /**
     * Returns 0 while unset; hasUintIscheduleid distinguishes that from an explicit 0.
     */
    public long getUintIscheduleid()
    {
      return this.uintIscheduleid_;
    }
    public boolean hasUintIscheduleid() {
      return this.hasUintIscheduleid; }
    /**
     * Marks field 1 present and stores the value; chained calls fill several fields in one
     * expression.
     */
    public AdContent setUintIscheduleid(long value) {
      this.hasUintIscheduleid = true;
      this.uintIscheduleid_ = value; return this;
    }
    public AdContent clearUintIscheduleid() { this.hasUintIscheduleid = false;
      this.uintIscheduleid_ = 0L; return this;
    }
    public long getUintIplan() {
      return this.uintIplan_;
    }
    public boolean hasUintIplan() {
      return this.hasUintIplan; }
    public AdContent setUintIplan(long value) {
      this.hasUintIplan = true;
      this.uintIplan_ = value; return this;
    }
    public AdContent clearUintIplan() { this.hasUintIplan = false;
      this.uintIplan_ = 0L; return this;
    }
    public long getUintDtstart() {
      return this.uintDtstart_;
    }
    public boolean hasUintDtstart() {
      return this.hasUintDtstart; }
    public AdContent setUintDtstart(long value) {
      this.hasUintDtstart = true;
      this.uintDtstart_ = value; return this;
    }
    public AdContent clearUintDtstart() { this.hasUintDtstart = false;
      this.uintDtstart_ = 0L; return this;
    }
    public long getUintDtend() {
      return this.uintDtend_;
    }
    public boolean hasUintDtend() {
      return this.hasUintDtend; }
    public AdContent setUintDtend(long value) {
      this.hasUintDtend = true;
      this.uintDtend_ = value; return this;
    }
    public AdContent clearUintDtend() { this.hasUintDtend = false;
      this.uintDtend_ = 0L; return this;
    }
    public ByteStringMicro getStrSname() {
      return this.strSname_;
    }
    public boolean hasStrSname() {
      return this.hasStrSname; }
    /**
     * Byte-string setters store the reference as given; the bytes are written unchanged under
     * field 5.
     */
    public AdContent setStrSname(ByteStringMicro value) {
      this.hasStrSname = true;
      this.strSname_ = value; return this;
    }
    public AdContent clearStrSname() { this.hasStrSname = false;
      this.strSname_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrScontent() {
      return this.strScontent_;
    }
    public boolean hasStrScontent() {
      return this.hasStrScontent; }
    public AdContent setStrScontent(ByteStringMicro value) {
      this.hasStrScontent = true;
      this.strScontent_ = value; return this;
    }
    public AdContent clearStrScontent() { this.hasStrScontent = false;
      this.strScontent_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintIcustomerid() {
      return this.uintIcustomerid_;
    }
    public boolean hasUintIcustomerid() {
      return this.hasUintIcustomerid; }
    public AdContent setUintIcustomerid(long value) {
      this.hasUintIcustomerid = true;
      this.uintIcustomerid_ = value; return this;
    }
    public AdContent clearUintIcustomerid() { this.hasUintIcustomerid = false;
      this.uintIcustomerid_ = 0L; return this;
    }
    public long getUintIproviderid() {
      return this.uintIproviderid_;
    }
    public boolean hasUintIproviderid() {
      return this.hasUintIproviderid; }
    public AdContent setUintIproviderid(long value) {
      this.hasUintIproviderid = true;
      this.uintIproviderid_ = value; return this;
    }
    public AdContent clearUintIproviderid() { this.hasUintIproviderid = false;
      this.uintIproviderid_ = 0L; return this;
    }
    public long getUintIcontentid() {
      return this.uintIcontentid_;
    }
    public boolean hasUintIcontentid() {
      return this.hasUintIcontentid; }
    public AdContent setUintIcontentid(long value) {
      this.hasUintIcontentid = true;
      this.uintIcontentid_ = value; return this;
    }
    public AdContent clearUintIcontentid() { this.hasUintIcontentid = false;
      this.uintIcontentid_ = 0L; return this;
    }
    public ByteStringMicro getStrSurl() {
      return this.strSurl_;
    }
    public boolean hasStrSurl() {
      return this.hasStrSurl; }
    public AdContent setStrSurl(ByteStringMicro value) {
      this.hasStrSurl = true;
      this.strSurl_ = value; return this;
    }
    public AdContent clearStrSurl() { this.hasStrSurl = false;
      this.strSurl_ = ByteStringMicro.EMPTY; return this;
    }
    public long getUintIshowtype() {
      return this.uintIshowtype_;
    }
    public boolean hasUintIshowtype() {
      return this.hasUintIshowtype; }
    public AdContent setUintIshowtype(long value) {
      this.hasUintIshowtype = true;
      this.uintIshowtype_ = value; return this;
    }
    public AdContent clearUintIshowtype() { this.hasUintIshowtype = false;
      this.uintIshowtype_ = 0L; return this;
    }
    public long getUintIpaytype() {
      return this.uintIpaytype_;
    }
    public boolean hasUintIpaytype() {
      return this.hasUintIpaytype; }
    public AdContent setUintIpaytype(long value) {
      this.hasUintIpaytype = true;
      this.uintIpaytype_ = value; return this;
    }
    public AdContent clearUintIpaytype() { this.hasUintIpaytype = false;
      this.uintIpaytype_ = 0L; return this;
    }
    public long getUintIurltype() {
      return this.uintIurltype_;
    }
    public boolean hasUintIurltype() {
      return this.hasUintIurltype; }
    public AdContent setUintIurltype(long value) {
      this.hasUintIurltype = true;
      this.uintIurltype_ = value; return this;
    }
    public AdContent clearUintIurltype() { this.hasUintIurltype = false;
      this.uintIurltype_ = 0L; return this;
    }
    public long getUintIframe() {
      return this.uintIframe_;
    }
    public boolean hasUintIframe() {
      return this.hasUintIframe; }
    public AdContent setUintIframe(long value) {
      this.hasUintIframe = true;
      this.uintIframe_ = value; return this;
    }
    public AdContent clearUintIframe() { this.hasUintIframe = false;
      this.uintIframe_ = 0L; return this;
    }
    public ByteStringMicro getStrSextend() {
      return this.strSextend_;
    }
    public boolean hasStrSextend() {
      return this.hasStrSextend; }
    public AdContent setStrSextend(ByteStringMicro value) {
      this.hasStrSextend = true;
      this.strSextend_ = value; return this;
    }
    public AdContent clearStrSextend() { this.hasStrSextend = false;
      this.strSextend_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrSpicurlH() {
      return this.strSpicurlH_;
    }
    public boolean hasStrSpicurlH() {
      return this.hasStrSpicurlH; }
    /**
     * Field 20 is stored like the others, but its two-byte key makes each present entry one byte
     * longer than a field-15 entry of equal length.
     */
    public AdContent setStrSpicurlH(ByteStringMicro value) {
      this.hasStrSpicurlH = true;
      this.strSpicurlH_ = value; return this;
    }
    public AdContent clearStrSpicurlH() { this.hasStrSpicurlH = false;
      this.strSpicurlH_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrShashvalueH() {
      return this.strShashvalueH_;
    }
    public boolean hasStrShashvalueH() {
      return this.hasStrShashvalueH; }
    public AdContent setStrShashvalueH(ByteStringMicro value) {
      this.hasStrShashvalueH = true;
      this.strShashvalueH_ = value; return this;
    }
    public AdContent clearStrShashvalueH() { this.hasStrShashvalueH = false;
      this.strShashvalueH_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrSpicurlV() {
      return this.strSpicurlV_;
    }
    public boolean hasStrSpicurlV() {
      return this.hasStrSpicurlV; }
    public AdContent setStrSpicurlV(ByteStringMicro value) {
      this.hasStrSpicurlV = true;
      this.strSpicurlV_ = value; return this;
    }
    public AdContent clearStrSpicurlV() { this.hasStrSpicurlV = false;
      this.strSpicurlV_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrShashvalueV() {
      return this.strShashvalueV_;
    }
    public boolean hasStrShashvalueV() {
      return this.hasStrShashvalueV; }
    public AdContent setStrShashvalueV(ByteStringMicro value) {
      this.hasStrShashvalueV = true;
      this.strShashvalueV_ = value; return this;
    }
    public AdContent clearStrShashvalueV() { this.hasStrShashvalueV = false;
      this.strShashvalueV_ = ByteStringMicro.EMPTY; return this;
    }
    public ByteStringMicro getStrPkgname() {
      return this.strPkgname_;
    }
    public boolean hasStrPkgname() {
      return this.hasStrPkgname; }
    /**
     * Field 24, the highest number in AdContent, key 24 << 3 | 2 = 194.
     */
    public AdContent setStrPkgname(ByteStringMicro value) {
      this.hasStrPkgname = true;
      this.strPkgname_ = value; return this;
    }
    public AdContent clearStrPkgname() { this.hasStrPkgname = false;
      this.strPkgname_ = ByteStringMicro.EMPTY; return this;
    }

    /**
     * Clears all 20 fields and the cached size; an AdContent still held in an AdSpace list is
     * cleared in place, which changes that AdSpace's encoding.
     */
    public final AdContent clear()
    {
      clearUintIscheduleid();
      clearUintIplan();
      clearUintDtstart();
      clearUintDtend();
      clearStrSname();
      clearStrScontent();
      clearUintIcustomerid();
      clearUintIproviderid();
      clearUintIcontentid();
      clearStrSurl();
      clearUintIshowtype();
      clearUintIpaytype();
      clearUintIurltype();
      clearUintIframe();
      clearStrSextend();
      clearStrSpicurlH();
      clearStrShashvalueH();
      clearStrSpicurlV();
      clearStrShashvalueV();
      clearStrPkgname();
      this.cachedSize = -1;
      return this;
    }

    /**
     * No field is required, so any AdContent is complete, including one nested in a list with no
     * fields set.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Writes present fields from 1 to 15 and then 20 to 24, the same order getSerializedSize
     * counts.
     */
    public void writeTo(CodedOutputStreamMicro output) throws IOException
    {
      if (hasUintIscheduleid()) {
        output.writeUInt64(1, getUintIscheduleid());
      }
      if (hasUintIplan()) {
        output.writeUInt64(2, getUintIplan());
      }
      if (hasUintDtstart()) {
        output.writeUInt64(3, getUintDtstart());
      }
      if (hasUintDtend()) {
        output.writeUInt64(4, getUintDtend());
      }
      if (hasStrSname()) {
        output.writeBytes(5, getStrSname());
      }
      if (hasStrScontent()) {
        output.writeBytes(6, getStrScontent());
      }
      if (hasUintIcustomerid()) {
        output.writeUInt64(7, getUintIcustomerid());
      }
      if (hasUintIproviderid()) {
        output.writeUInt64(8, getUintIproviderid());
      }
      if (hasUintIcontentid()) {
        output.writeUInt64(9, getUintIcontentid());
      }
      if (hasStrSurl()) {
        output.writeBytes(10, getStrSurl());
      }
      if (hasUintIshowtype()) {
        output.writeUInt64(11, getUintIshowtype());
      }
      if (hasUintIpaytype()) {
        output.writeUInt64(12, getUintIpaytype());
      }
      if (hasUintIurltype()) {
        output.writeUInt64(13, getUintIurltype());
      }
      if (hasUintIframe()) {
        output.writeUInt64(14, getUintIframe());
      }
      if (hasStrSextend()) {
        output.writeBytes(15, getStrSextend());
      }
      // Key 162 for field 20 is written as two bytes, so a present but empty value here costs 3
      // bytes.
      if (hasStrSpicurlH()) {
        output.writeBytes(20, getStrSpicurlH());
      }
      if (hasStrShashvalueH()) {
        output.writeBytes(21, getStrShashvalueH());
      }
      if (hasStrSpicurlV()) {
        output.writeBytes(22, getStrSpicurlV());
      }
      if (hasStrShashvalueV()) {
        output.writeBytes(23, getStrShashvalueV());
      }
      // No braces: only the write below is conditional on hasStrPkgname.
      if (hasStrPkgname())
        output.writeBytes(24, getStrPkgname());
    }

    /**
     * Returns the stored size when one exists; nested writes of this object rely on the value
     * being current, so sizing should follow the last change.
     */
    public int getCachedSize()
    {
      if (this.cachedSize < 0)
      {
        getSerializedSize();
      }
      return this.cachedSize;
    }

    /**
     * Sums present fields with the same numbers and encodings writeTo uses; the total is what an
     * enclosing AdSpace counts as this element's length.
     */
    public int getSerializedSize() {
      int size = 0;
      if (hasUintIscheduleid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(1, getUintIscheduleid());
      }
      if (hasUintIplan()) {
        size += CodedOutputStreamMicro.computeUInt64Size(2, getUintIplan());
      }
      if (hasUintDtstart()) {
        size += CodedOutputStreamMicro.computeUInt64Size(3, getUintDtstart());
      }
      if (hasUintDtend()) {
        size += CodedOutputStreamMicro.computeUInt64Size(4, getUintDtend());
      }
      if (hasStrSname()) {
        size += CodedOutputStreamMicro.computeBytesSize(5, getStrSname());
      }
      if (hasStrScontent()) {
        size += CodedOutputStreamMicro.computeBytesSize(6, getStrScontent());
      }
      if (hasUintIcustomerid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(7, getUintIcustomerid());
      }
      if (hasUintIproviderid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(8, getUintIproviderid());
      }
      if (hasUintIcontentid()) {
        size += CodedOutputStreamMicro.computeUInt64Size(9, getUintIcontentid());
      }
      if (hasStrSurl()) {
        size += CodedOutputStreamMicro.computeBytesSize(10, getStrSurl());
      }
      if (hasUintIshowtype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(11, getUintIshowtype());
      }
      if (hasUintIpaytype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(12, getUintIpaytype());
      }
      if (hasUintIurltype()) {
        size += CodedOutputStreamMicro.computeUInt64Size(13, getUintIurltype());
      }
      if (hasUintIframe()) {
        size += CodedOutputStreamMicro.computeUInt64Size(14, getUintIframe());
      }
      if (hasStrSextend()) {
        size += CodedOutputStreamMicro.computeBytesSize(15, getStrSextend());
      }
      // Fields 20 to 24 each count two key bytes: a 10-byte value under field 20 adds 2 + 1 + 10 =
      // 13.
      if (hasStrSpicurlH()) {
        size += CodedOutputStreamMicro.computeBytesSize(20, getStrSpicurlH());
      }
      if (hasStrShashvalueH()) {
        size += CodedOutputStreamMicro.computeBytesSize(21, getStrShashvalueH());
      }
      if (hasStrSpicurlV()) {
        size += CodedOutputStreamMicro.computeBytesSize(22, getStrSpicurlV());
      }
      if (hasStrShashvalueV()) {
        size += CodedOutputStreamMicro.computeBytesSize(23, getStrShashvalueV());
      }
      if (hasStrPkgname()) {
        size += CodedOutputStreamMicro.computeBytesSize(24, getStrPkgname());
      }
      // Stored so getCachedSize can report it without another pass over the fields.
      this.cachedSize = size;
      return size;
    }

    /**
     * Decodes as the other classes do. Inside an AdSpace, it runs on the bytes of one field-4
     * entry, and readTag returns 0 at the end of those bytes.
     */
    public AdContent mergeFrom(CodedInputStreamMicro input) throws IOException
    {
      while (true)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0:
          return this;
        case 8:
          setUintIscheduleid(input.readUInt64());
          break;
        case 16:
          setUintIplan(input.readUInt64());
          break;
        // 24 = field 3 << 3 | 0, read as an unsigned 64-bit varint into a long.
        case 24:
          setUintDtstart(input.readUInt64());
          break;
        case 32:
          setUintDtend(input.readUInt64());
          break;
        case 42:
          setStrSname(input.readBytes());
          break;
        case 50:
          setStrScontent(input.readBytes());
          break;
        case 56:
          setUintIcustomerid(input.readUInt64());
          break;
        case 64:
          setUintIproviderid(input.readUInt64());
          break;
        case 72:
          setUintIcontentid(input.readUInt64());
          break;
        // 82 = field 10 << 3 | 2, read as raw bytes.
        case 82:
          setStrSurl(input.readBytes());
          break;
        case 88:
          setUintIshowtype(input.readUInt64());
          break;
        case 96:
          setUintIpaytype(input.readUInt64());
          break;
        case 104:
          setUintIurltype(input.readUInt64());
          break;
        case 112:
          setUintIframe(input.readUInt64());
          break;
        case 122:
          setStrSextend(input.readBytes());
          break;
        // 162 = field 20 << 3 | 2. There are no cases for fields 16 to 19, so such entries go to
        // the default branch.
        case 162:
          setStrSpicurlH(input.readBytes());
          break;
        case 170:
          setStrShashvalueH(input.readBytes());
          break;
        case 178:
          setStrSpicurlV(input.readBytes());
          break;
        case 186:
          setStrShashvalueV(input.readBytes());
          break;
        // 194 = field 24 << 3 | 2, the last key recognised here.
        case 194:
          setStrPkgname(input.readBytes());
          break;
        // Unlisted keys go to parseUnknownField; a false result stops the loop and returns what
        // was decoded so far.
        default:
          if (parseUnknownField(input, tag)) break;
          return this;
        }
      }
    }

    /**
     * Decodes a byte array into a new AdContent; the cast narrows the inherited result.
     */
    public static AdContent parseFrom(byte[] data) throws InvalidProtocolBufferMicroException
    {
      return (AdContent)new AdContent().mergeFrom(data);
    }

    /**
     * Stream variant decoding into a fresh AdContent, the same path a nested element takes when
     * read on its own.
     */
    public static AdContent parseFrom(CodedInputStreamMicro input) throws IOException {
      return new AdContent().mergeFrom(input);
    }
  }
}
