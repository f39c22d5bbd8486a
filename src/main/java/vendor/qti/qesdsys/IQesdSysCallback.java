/*
 * Callback contract passed to IQesdSys.setCallback, through which permission grant changes and app
 * state changes are reported with the affected uid and pid.
 */
package vendor.qti.qesdsys;

import android.os.IInterface;
import android.os.RemoteException;

/** @hide */
public interface IQesdSysCallback extends IInterface
{
  public static final String DESCRIPTOR = "vendor$qti$qesdsys$IQesdSysCallback".replace('$', '.');
  public void onpermissionchanged(int uid, int pid, String permissionId, boolean granted) throws RemoteException;
  public void onappstatechanged(int uid, int pid, String stateSet, String additionalInfo) throws RemoteException;
}
