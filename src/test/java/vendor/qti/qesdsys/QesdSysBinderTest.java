/*
 * Robolectric tests that drive the service's binder with raw parcels, the way a client proxy
 * would. Setup installs one client package with a uid, a signing certificate and two requested
 * permissions (location granted, camera not), lists a running process that ties a pid to that uid,
 * then creates the service and fetches its binder by name. Helpers write the interface token plus
 * pid, uid and a string list, and they read the reply past its exception status. The tests cover
 * the API table, the licensee hash, permission checks, info queries with their SUCCESS and ERROR
 * strings, and app-op notifications. They also cover callbacks fired when a monitored permission,
 * importance, location setting or package state changes, each recorded as one text line in
 * received.
 */
package vendor.qti.qesdsys;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.app.AppOpsManager.OPSTR_CAMERA;
import static android.app.AppOpsManager.OPSTR_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_checkGrantedPermissions;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_fetchAPIInfo;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_getLicenseeHash;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_monitorAppState;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_notifyPrivacyOperation;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_queryInfo;
import static vendor.qti.qesdsys.IQesdSysStub.TRANSACTION_setCallback;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.ServiceManager;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendor.qti.qesdk.sysservice.QesdkSysService;

/** Each call and notification through the binder that the service registers by name. */
@RunWith(RobolectricTestRunner.class)
public class QesdSysBinderTest {

    /**
     * PID and UID describe one running client process; tests get failure answers by sending a pair
     * that does not match it, such as uid -1 or PID + 1.
     */
    private static final String PKG = "com.example.client";
    private static final int UID = 10123;
    private static final int PID = 4321;
    /** sha256sum of src/test/resources/client.der, the client's signing certificate */
    private static final String CERT_SHA256 =
            "43027b9e1300aca817daf2e1af97f486bc2d27f47f4bf050a88a03e57645e6d8";

    private Application app;
    private PackageManager pm;
    private ActivityManager am;
    private IBinder binder;
    /**
     * Each callback delivery is appended as "name(pid,uid,key,value)", so one list equality checks
     * both the count and the order of notifications.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        am = app.getSystemService(ActivityManager.class);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.uid = UID;
        // The signature bytes are the DER certificate from the test resources, and the licensee
        // hash tests expect its SHA-256.
        info.signatures = new Signature[] {
                new Signature(getClass().getResourceAsStream("/client.der").readAllBytes())};
        info.requestedPermissions = new String[] {ACCESS_FINE_LOCATION, CAMERA};
        // Flags pair with requestedPermissions by index: location is marked granted and camera,
        // with flag 0, is not, which gives the {true, false} answer for the caller.
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED, 0};
        shadowOf(pm).installPackage(info);
        shadowOf(pm).setPackagesForUid(UID, PKG);
        RunningAppProcessInfo process = new RunningAppProcessInfo(PKG, PID, new String[] {PKG});
        process.uid = UID;
        // This process entry is what links PID to UID and the package; a pid with no matching
        // entry (PID + 1) gets the zero hash.
        shadowOf(am).setProcesses(List.of(process));

        Robolectric.buildService(QesdkSysService.class).create();
        binder = ServiceManager.getService("vendor.qti.qesdsys.IQesdSys/default");
    }

    /** Writes the token and the arguments as a caller does; the reply comes back past its status. */
    private Parcel call(int code, Consumer<Parcel> arguments) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(IQesdSys.DESCRIPTOR);
        arguments.accept(data);
        // transact returns false when the stub does not handle the code, so this assertion catches
        // a wrong transaction number.
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        // readException throws if the service wrote an exception status, so a failing call fails
        // here instead of returning misread data.
        reply.readException();
        return reply;
    }

    /**
     * The list entries are keys, states or permissions, optionally followed by
     * "?monitor=true|false?" and a package name when pid and uid are 0.
     */
    private Parcel call(int code, int pid, int uid, String... entries) throws Exception {
        return call(code, data -> {
            data.writeInt(pid);
            data.writeInt(uid);
            data.writeStringList(List.of(entries));
        });
    }

    private String[] query(int pid, int uid, String... keys) throws Exception {
        return call(TRANSACTION_queryInfo, pid, uid, keys).createStringArray();
    }

    private String[] monitor(int pid, int uid, String... states) throws Exception {
        return call(TRANSACTION_monitorAppState, pid, uid, states).createStringArray();
    }

    private boolean[] permissions(int pid, int uid, String... permissions) throws Exception {
        return call(TRANSACTION_checkGrantedPermissions, pid, uid, permissions).createBooleanArray();
    }

    private byte[] licenseeHash(int pid, int uid) throws Exception {
        return call(TRANSACTION_getLicenseeHash, data -> {
            data.writeInt(pid);
            data.writeInt(uid);
        }).createByteArray();
    }

    /**
     * Arguments follow the stub's reading order: operation name, pid, uid, then the status as a
     * single byte. The reply int is compared with the status that was sent.
     */
    private int notifyPrivacyOperation(String operation, int status) throws Exception {
        return call(TRANSACTION_notifyPrivacyOperation, data -> {
            data.writeString(operation);
            data.writeInt(PID);
            data.writeInt(UID);
            data.writeByte((byte) status);
        }).readInt();
    }

    /** A client's callback binder, reading the token and the arguments in the proxy's order. */
    private void setCallback() throws Exception {
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(IQesdSysCallback.DESCRIPTOR);
                // The callback interface's first code carries a permission change, whose last
                // argument is a boolean; any other code is read as an app-state change with a
                // string value. Both read pid, uid and key first.
                boolean permission = code == FIRST_CALL_TRANSACTION;
                received.add((permission ? "onpermissionchanged(" : "onappstatechanged(")
                        + data.readInt() + "," + data.readInt() + "," + data.readString() + ","
                        + (permission ? data.readBoolean() : data.readString()) + ")");
                reply.writeNoException();
                return true;
            }
        };
        call(TRANSACTION_setCallback, data -> data.writeStrongBinder(callback));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchApiInfoAnswersTheWholeTable() throws Exception {
        // fetchAPIInfo takes no arguments beyond the interface token.
        Parcel reply = call(TRANSACTION_fetchAPIInfo, data -> { });
        APIInfo[] table = reply.createTypedArray(APIInfo.CREATOR);
        // dataAvail of zero shows the typed array fills the whole reply.
        assertEquals(0, reply.dataAvail());
        assertEquals(78, table.length);
        // Index 1 is checked field by field, index 2 only for its release operation, and index 77
        // is the last of the 78 entries.
        APIInfo first = table[1];
        assertArrayEquals(new String[] {"requestPreciseLocationUpdates:1:uint32",
                ACCESS_FINE_LOCATION, "android:fine_location", "", "Sync", "0x18", "2641"},
                new String[] {first.apiSignature, first.permission, first.usePrivacyHw,
                        first.releasePrivacyHw, first.apiType, first.opcode, first.ssid});
        assertEquals("android:fine_location", table[2].releasePrivacyHw);
        assertEquals("readMessage:0:", table[77].apiSignature);
        assertEquals("2514", table[77].ssid);
    }

    @Test
    public void licenseeHashIsTheSha256OfTheSigningCertificate() throws Exception {
        assertEquals(CERT_SHA256, HexFormat.of().formatHex(licenseeHash(PID, UID)));
        assertArrayEquals(new String[] {"SUCCESS:" + CERT_SHA256},
                query(PID, UID, "app.id.cert_hash"));
        // An unknown caller, either pid -1 or a pid that is not the uid's process, gets 32 zero
        // bytes rather than an error.
        assertArrayEquals(new byte[32], licenseeHash(-1, UID));
        assertArrayEquals(new byte[32], licenseeHash(PID + 1, UID));
    }

    @Test
    public void checkGrantedPermissionsForTheCallerOrForNamedPackages() throws Exception {
        // With the caller's own pid and uid, each entry is a bare permission checked for the
        // caller's package.
        assertArrayEquals(new boolean[] {true, false},
                permissions(PID, UID, ACCESS_FINE_LOCATION, CAMERA));
        // With pid and uid of 0, each entry names its package after "?". Location with
        // "?monitor=true?" answers true, while the same permission with no monitor part answers
        // false.
        assertArrayEquals(new boolean[] {true, false, false}, permissions(0, 0,
                ACCESS_FINE_LOCATION + "?monitor=true?" + PKG,
                CAMERA + "?monitor=false?" + PKG,
                ACCESS_FINE_LOCATION + "?" + PKG));
    }

    @Test
    public void queryInfoAnswersEachKey() throws Exception {
        // With importance 300, the reply reads "SUCCESS:Background Active,300,LA". The location
        // setting and the package name come back bare, without a SUCCESS prefix.
        shadowOf(am).setUidImportance(UID, 300);
        assertArrayEquals(new String[] {"SUCCESS:Background Active,300,LA", "true", PKG,
                "SUCCESS:INSTALLED," + PKG}, query(PID, UID, "app.status.fore_back",
                "sys.settings.location", "app.name.package", "app.status.uninstalled"));
        // Under pid 0, app.status.uninstalled needs a package after "?": an unknown package
        // reports UNINSTALLED and the installed client reports INSTALLED.
        assertArrayEquals(new String[] {"SUCCESS:UNINSTALLED,com.example.gone",
                "SUCCESS:INSTALLED," + PKG}, query(0, 0, "app.status.uninstalled?com.example.gone",
                "app.status.uninstalled?monitor=false?" + PKG));
    }

    @Test
    public void queryInfoAnswersErrors() throws Exception {
        // An empty key list gives a single error entry, not an empty array. A bad uid gives one
        // error for each key. An unknown key, or an uninstall query with no package under pid 0,
        // gives Unsupported.
        assertArrayEquals(new String[] {"ERROR:Empty requested info"}, query(PID, UID));
        assertArrayEquals(new String[] {"ERROR:Invalid session ID", "ERROR:Invalid session ID"},
                query(PID, -1, "app.name.package", "sys.settings.location"));
        assertArrayEquals(new String[] {"ERROR:Unsupported requested info"},
                query(PID, UID, "app.status.unknown"));
        assertArrayEquals(new String[] {"ERROR:Unsupported requested info"},
                query(0, 0, "app.status.uninstalled"));
    }

    @Test
    public void monitorAppStateAnswersAsQueryInfo() throws Exception {
        // monitorAppState returns the same strings as queryInfo for the same keys; here importance
        // 100 is reported as Foreground.
        shadowOf(am).setUidImportance(UID, 100);
        assertArrayEquals(new String[] {"SUCCESS:Foreground,100,LA", "SUCCESS:INSTALLED," + PKG},
                monitor(PID, UID, "app.status.fore_back", "app.status.uninstalled"));
        assertArrayEquals(new String[] {"SUCCESS:INSTALLED," + PKG, "true"}, monitor(0, 0,
                "app.status.uninstalled?monitor=true?" + PKG, "sys.settings.location?monitor=true"));
    }

    @Test
    public void notifyPrivacyOperationStartsOrNotesTheAppOp() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Status 0 is expected to leave the location op active for the client, and status 2 is
        // expected to record one camera op. Each call returns the status it was given.
        assertEquals(0, notifyPrivacyOperation(OPSTR_FINE_LOCATION, 0));
        assertTrue(appOps.isOpActive(OPSTR_FINE_LOCATION, UID, PKG));
        assertEquals(2, notifyPrivacyOperation(OPSTR_CAMERA, 2));
        assertEquals(1, appOps.getOpsForPackage(UID, PKG, new String[] {OPSTR_CAMERA}).size());
    }

    @Test
    public void aMonitoredPermissionChangeIsNotified() throws Exception {
        // Two watches are set up: one by package name and one through the caller's own check after
        // the grant. The grant is reported with pid 0, the package's uid and the key as written.
        // The revoke is reported with the caller's pid and the bare permission.
        permissions(0, 0, CAMERA + "?monitor=true?" + PKG);
        setCallback();
        pm.grantRuntimePermission(PKG, CAMERA, Process.myUserHandle());
        permissions(PID, UID, CAMERA);
        pm.revokeRuntimePermission(PKG, CAMERA, Process.myUserHandle());
        assertEquals(List.of("onpermissionchanged(0," + UID + "," + CAMERA + "?" + PKG + ",true)",
                "onpermissionchanged(" + PID + "," + UID + "," + CAMERA + ",false)"), received);
    }

    @Test
    public void aMonitoredAppImportanceChangeIsNotifiedOnceACallbackIsSet() throws Exception {
        // The change to 100 happens before a callback is set and yields no entry; only the change
        // to 400 is delivered, carrying the full status string as its value.
        monitor(PID, UID, "app.status.fore_back");
        shadowOf(am).setUidImportance(UID, 100);
        setCallback();
        shadowOf(am).setUidImportance(UID, 400);
        assertEquals(List.of("onappstatechanged(" + PID + "," + UID
                + ",app.status.fore_back,SUCCESS:Background Inactive,400,LA)"), received);
    }

    @Test
    public void aMonitoredLocationSettingChangeIsNotified() throws Exception {
        monitor(0, 0, "sys.settings.location?monitor=true");
        setCallback();
        // The setting change is seen only once the providers-changed broadcast is delivered, and
        // it arrives with pid and uid 0 as in the request.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        broadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(List.of("onappstatechanged(0,0,sys.settings.location,false)"), received);
    }

    @Test
    public void aMonitoredPackageRemovalIsNotified() throws Exception {
        // The removed package travels in a package: URI. The notification's key is the monitored
        // key as written, and its value is "uninstalled".
        monitor(0, 0, "app.status.uninstalled?" + PKG);
        setCallback();
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        assertEquals(List.of("onappstatechanged(0,0,app.status.uninstalled?" + PKG
                + ",uninstalled)"), received);
    }
}
