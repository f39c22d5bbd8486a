/*
 * Turns a binder received from a caller into an IQesdSysCallback. A same-process object is
 * returned directly; otherwise calls go through IQesdSysCallbackProxy, using the two transaction
 * codes kept here.
 */
package vendor.qti.qesdsys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** @hide */
public abstract class IQesdSysCallbackStub extends Binder implements IQesdSysCallback
{
  public static IQesdSysCallback asInterface(IBinder obj)
  {
    // A null binder yields a null callback rather than a proxy.
    if ((obj==null)) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    if (((iin!=null)&&(iin instanceof IQesdSysCallback))) {
      return ((IQesdSysCallback)iin);
    }
    return new IQesdSysCallbackProxy(obj);
  }
  /** @hide */
  static final int TRANSACTION_onpermissionchanged = (FIRST_CALL_TRANSACTION + 0);
  static final int TRANSACTION_onappstatechanged = (FIRST_CALL_TRANSACTION + 1);
}
