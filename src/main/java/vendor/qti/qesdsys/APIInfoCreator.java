/*
 * Rebuilds APIInfo objects for Parcel readers by creating an empty instance and letting
 * readFromParcel fill its fields from the size-prefixed record.
 */
package vendor.qti.qesdsys;

import android.os.Parcel;
import android.os.Parcelable;

class APIInfoCreator implements Parcelable.Creator<APIInfo> {
    @Override
    public APIInfo createFromParcel(Parcel source) {
        APIInfo obj = new APIInfo();
        obj.readFromParcel(source);
        return obj;
    }
    @Override
    public APIInfo[] newArray(int size) {
        return new APIInfo[size];
    }
}
