/*
 * Carries one API's description, seven nullable strings, across binder as a size-prefixed record.
 * writeToParcel reserves a leading int, writes the fields, then fills in the byte length.
 * readFromParcel uses that length to stop early when a sender wrote fewer fields, and to skip past
 * any extra trailing fields. APIInfoCreator builds instances by calling readFromParcel on an empty
 * object.
 */
package vendor.qti.qesdsys;

import android.os.Parcelable;

/** @hide */
public class APIInfo implements Parcelable
{
  public String apiSignature;
  public String permission;
  public String usePrivacyHw;
  public String releasePrivacyHw;
  public String apiType;
  public String opcode;
  public String ssid;
  public static final Parcelable.Creator<APIInfo> CREATOR = new APIInfoCreator();

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag)
  {
    // A placeholder 0 holds the size slot and is overwritten below once the end position is known.
    // For example, start 100 and end 160 writes 60, a size that counts the 4-byte header itself.
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    _aidl_parcel.writeInt(0);
    _aidl_parcel.writeString(apiSignature);
    _aidl_parcel.writeString(permission);
    _aidl_parcel.writeString(usePrivacyHw);
    _aidl_parcel.writeString(releasePrivacyHw);
    _aidl_parcel.writeString(apiType);
    _aidl_parcel.writeString(opcode);
    _aidl_parcel.writeString(ssid);
    int _aidl_end_pos = _aidl_parcel.dataPosition();
    _aidl_parcel.setDataPosition(_aidl_start_pos);
    _aidl_parcel.writeInt(_aidl_end_pos-_aidl_start_pos);
    _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel)
  {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
      // Each field is read only while the recorded size is not yet used up, so fields missing from
      // a shorter record keep their current values.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      apiSignature = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      permission = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      usePrivacyHw = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      releasePrivacyHw = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      apiType = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      opcode = _aidl_parcel.readString();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      ssid = _aidl_parcel.readString();
    } finally {
      // This runs on every exit, including the early returns, so the parcel always lands just
      // after this record. The check stops start plus size from wrapping past Integer.MAX_VALUE.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
      }
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public final int getStability() {
      return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
  }
}
