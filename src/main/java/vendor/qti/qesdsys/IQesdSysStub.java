/*
 * Server side of IQesdSys: a subclass supplies the interface methods, and onTransact decodes each
 * incoming binder call, invokes the matching method and writes its reply. The constructor marks
 * the binder VINTF-stable and attaches it under DESCRIPTOR, so queryLocalInterface finds it within
 * the same process. Each call's parcel must carry the interface token and the arguments in the
 * exact order the switch reads them, with nothing left over.
 */
package vendor.qti.qesdsys;

import android.os.Binder;

/** @hide */
public abstract class IQesdSysStub extends Binder implements IQesdSys
{
  public IQesdSysStub()
  {
    this.markVintfStability();
    this.attachInterface(this, DESCRIPTOR);
  }
  /**
   * Maps a transaction code to its method name for tracing, and returns null for codes this
   * interface does not define.
   */
  public static String getDefaultTransactionName(int transactionCode)
  {
    switch (transactionCode)
    {
      case TRANSACTION_getLicenseeHash:
      {
        return "getLicenseeHash";
      }
      case TRANSACTION_checkGrantedPermissions:
      {
        return "checkGrantedPermissions";
      }
      case TRANSACTION_queryInfo:
      {
        return "queryInfo";
      }
      case TRANSACTION_notifyPrivacyOperation:
      {
        return "notifyPrivacyOperation";
      }
      case TRANSACTION_fetchAPIInfo:
      {
        return "fetchAPIInfo";
      }
      case TRANSACTION_setCallback:
      {
        return "setCallback";
      }
      case TRANSACTION_monitorAppState:
      {
        return "monitorAppState";
      }
      case TRANSACTION_getInterfaceVersion:
      {
        return "getInterfaceVersion";
      }
      case TRANSACTION_getInterfaceHash:
      {
        return "getInterfaceHash";
      }
      default:
      {
        return null;
      }
    }
  }
  /**
   * Codes of the seven callable methods, numbered upward from FIRST_CALL_TRANSACTION. Clients must
   * use the same numbers, so reordering these breaks existing callers.
   */
  static final int TRANSACTION_getLicenseeHash = (FIRST_CALL_TRANSACTION + 0);
  static final int TRANSACTION_checkGrantedPermissions = (FIRST_CALL_TRANSACTION + 1);
  static final int TRANSACTION_queryInfo = (FIRST_CALL_TRANSACTION + 2);
  static final int TRANSACTION_notifyPrivacyOperation = (FIRST_CALL_TRANSACTION + 3);
  static final int TRANSACTION_fetchAPIInfo = (FIRST_CALL_TRANSACTION + 4);
  static final int TRANSACTION_setCallback = (FIRST_CALL_TRANSACTION + 5);
  static final int TRANSACTION_monitorAppState = (FIRST_CALL_TRANSACTION + 6);
  /**
   * The version and hash queries use fixed high codes set apart from the method range, and they
   * are handled before the switch.
   */
  static final int TRANSACTION_getInterfaceVersion = 16777215;
  static final int TRANSACTION_getInterfaceHash = 16777214;
  @Override public String getTransactionName(int transactionCode)
  {
    return this.getDefaultTransactionName(transactionCode);
  }
  @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
  {
    java.lang.String descriptor = DESCRIPTOR;
    // The interface token is checked only for codes in the call range, so system codes such as
    // INTERFACE_TRANSACTION are answered without one.
    if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
      data.enforceInterface(descriptor);
    }
    // The descriptor query is answered with the descriptor string alone, without an exception
    // header.
    if (code == INTERFACE_TRANSACTION) {
      reply.writeString(descriptor);
      return true;
    }
    else if (code == TRANSACTION_getInterfaceVersion) {
      reply.writeNoException();
      reply.writeInt(this.getInterfaceVersion());
      return true;
    }
    else if (code == TRANSACTION_getInterfaceHash) {
      reply.writeNoException();
      reply.writeString(this.getInterfaceHash());
      return true;
    }
    switch (code)
    {
      case TRANSACTION_getLicenseeHash:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _arg1;
        _arg1 = data.readInt();
        // enforceNoDataAvail rejects a parcel that still has bytes after the expected arguments,
        // which catches callers that send a different signature.
        data.enforceNoDataAvail();
        byte[] _result = this.getLicenseeHash(_arg0, _arg1);
        // The no-exception header must come before the result, because the caller's readException
        // reads it first.
        reply.writeNoException();
        reply.writeByteArray(_result);
        break;
      }
      case TRANSACTION_checkGrantedPermissions:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _arg1;
        _arg1 = data.readInt();
        java.util.List<java.lang.String> _arg2;
        // createStringArrayList returns null when the caller sent a null list, and that null is
        // passed on to the implementation unchanged.
        _arg2 = data.createStringArrayList();
        data.enforceNoDataAvail();
        boolean[] _result = this.checkGrantedPermissions(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeBooleanArray(_result);
        break;
      }
      case TRANSACTION_queryInfo:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _arg1;
        _arg1 = data.readInt();
        java.util.List<java.lang.String> _arg2;
        _arg2 = data.createStringArrayList();
        data.enforceNoDataAvail();
        String[] _result = this.queryInfo(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeStringArray(_result);
        break;
      }
      case TRANSACTION_notifyPrivacyOperation:
      {
        java.lang.String _arg0;
        _arg0 = data.readString();
        int _arg1;
        _arg1 = data.readInt();
        int _arg2;
        _arg2 = data.readInt();
        byte _arg3;
        _arg3 = data.readByte();
        data.enforceNoDataAvail();
        int _result = this.notifyPrivacyOperation(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result);
        break;
      }
      case TRANSACTION_fetchAPIInfo:
      {
        APIInfo[] _result = this.fetchAPIInfo();
        reply.writeNoException();
        // PARCELABLE_WRITE_RETURN_VALUE marks the array as a return value, and each element is
        // written through APIInfo.writeToParcel with its size prefix.
        reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        break;
      }
      case TRANSACTION_setCallback:
      {
        IQesdSysCallback _arg0;
        // A binder from this process comes back as the local object and any other binder as a
        // proxy; a null binder becomes a null callback.
        _arg0 = IQesdSysCallbackStub.asInterface(data.readStrongBinder());
        data.enforceNoDataAvail();
        this.setCallback(_arg0);
        reply.writeNoException();
        break;
      }
      case TRANSACTION_monitorAppState:
      {
        int _arg0;
        _arg0 = data.readInt();
        int _arg1;
        _arg1 = data.readInt();
        java.util.List<java.lang.String> _arg2;
        _arg2 = data.createStringArrayList();
        data.enforceNoDataAvail();
        java.lang.String[] _result = this.monitorAppState(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeStringArray(_result);
        break;
      }
      default:
      {
        // Unknown codes fall through to Binder.onTransact, which handles the remaining system
        // codes and returns false for the rest.
        return super.onTransact(code, data, reply, flags);
      }
    }
    return true;
  }
  @Override
  public android.os.IBinder asBinder()
  {
    return this;
  }
  @Override
  public int getMaxTransactionId()
  {
    return TRANSACTION_getInterfaceHash;
  }
}
