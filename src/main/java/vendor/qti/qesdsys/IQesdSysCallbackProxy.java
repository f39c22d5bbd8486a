/*
 * Forwards callback calls to a remote binder. Each method writes the interface token and its
 * arguments into a data parcel in a fixed order, sends it with the transaction code from
 * IQesdSysCallbackStub, and rethrows any exception the remote side wrote into the reply. Both
 * parcels are recycled in finally, so they go back to the pool on success and on failure.
 */
package vendor.qti.qesdsys;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** @hide */
class IQesdSysCallbackProxy implements IQesdSysCallback
{
  private IBinder mRemote;
  IQesdSysCallbackProxy(IBinder remote)
  {
    mRemote = remote;
  }
  @Override
  public IBinder asBinder()
  {
    return mRemote;
  }
  private int mCachedVersion = -1;
  private String mCachedHash = "-1";
  public void onpermissionchanged(int uid, int pid, String permissionId, boolean granted) throws RemoteException
  {
    Parcel _aidl_data = Parcel.obtain(asBinder());
    Parcel _aidl_reply = Parcel.obtain();
    try {
      _aidl_data.writeInterfaceToken(DESCRIPTOR);
      _aidl_data.writeInt(uid);
      _aidl_data.writeInt(pid);
      _aidl_data.writeString(permissionId);
      _aidl_data.writeBoolean(granted);
      // Flags 0 makes this a two-way call that waits for the reply. A false result from transact
      // means the remote side did not handle this code.
      boolean _status = mRemote.transact(IQesdSysCallbackStub.TRANSACTION_onpermissionchanged, _aidl_data, _aidl_reply, 0);
      if (!_status) {
        throw new RemoteException("Method onpermissionchanged is unimplemented.");
      }
      _aidl_reply.readException();
    }
    finally {
      _aidl_reply.recycle();
      _aidl_data.recycle();
    }
  }
  public void onappstatechanged(int uid, int pid, String stateSet, String additionalInfo) throws RemoteException
  {
    Parcel _aidl_data = Parcel.obtain(asBinder());
    Parcel _aidl_reply = Parcel.obtain();
    try {
      _aidl_data.writeInterfaceToken(DESCRIPTOR);
      _aidl_data.writeInt(uid);
      _aidl_data.writeInt(pid);
      _aidl_data.writeString(stateSet);
      _aidl_data.writeString(additionalInfo);
      boolean _status = mRemote.transact(IQesdSysCallbackStub.TRANSACTION_onappstatechanged, _aidl_data, _aidl_reply, 0);
      if (!_status) {
        throw new RemoteException("Method onappstatechanged is unimplemented.");
      }
      _aidl_reply.readException();
    }
    finally {
      _aidl_reply.recycle();
      _aidl_data.recycle();
    }
  }
}
