package vendor.qti.qesdsys;

import android.os.IInterface;

import java.util.List;

/**
 * @hide
 */
public interface IQesdSys extends IInterface {
    /**
     * Replacing '$' gives the dotted descriptor. Callers must write this same token, or
     * enforceInterface rejects their calls.
     */
    public static final String DESCRIPTOR = "vendor$qti$qesdsys$IQesdSys".replace('$', '.');

    /**
     * Function to set callback
     * Used to set the callback
     *
     */
    public void setCallback(IQesdSysCallback callback);

    /**
     * API to get license hash for the application
     *
     */
    public byte[] getLicenseeHash(int uid, int pid);

    /**
     * API to check permissions for the queried application
     *
     */
    public boolean[] checkGrantedPermissions(int uid, int pid, List<String> permissions);

    /**
     * API to query for metadata of application
     *
     */
    public String[] queryInfo(int uid, int pid, List<String> query);

    /**
     * API to notify privacy operation
     *
     */
    public int notifyPrivacyOperation(String apiSignature, int retVal, int totalBytes, byte expired_flag);

    /**
     * API to fetch API info
     *
     */
    public APIInfo[] fetchAPIInfo();

    /**
     * API to monitor the state of requesting application
     *
     */
    public String[] monitorAppState(int uid, int pid, List<String> state);

    /**
     * The stub answers these two with fixed transaction codes, handled before the switch over the
     * numbered methods.
     */
    public int getInterfaceVersion();
    public String getInterfaceHash();
}
