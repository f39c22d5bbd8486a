/*
 * Serves the IQesdSysStub interface: per-app queries (certificate hash, package name,
 * foreground/background importance, install state, location setting), permission checks, app-op
 * events and a table of API descriptors. Callers name an app by pid and uid, or pass both as 0 and
 * put the package after the last '?' of each request string. Requests marked for monitoring are
 * stored in permTable, stateMap and sysSettings under mLock. Platform listeners and the two
 * receivers feed changes into the update methods, which compare them with those records and push
 * differences through the callback from setCallback.
 */
package vendor.qti.qesdk.sysservice;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACTIVITY_RECOGNITION;
import static android.Manifest.permission.CAPTURE_AUDIO_HOTWORD;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Binder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import vendor.qti.qesdsys.APIInfo;
import vendor.qti.qesdsys.IQesdSysStub;
import vendor.qti.qesdsys.IQesdSysCallback;

/**
 * Most queryInfo results carry a SUCCESS: or ERROR: prefix before the detail; the location setting
 * ("true" or "false") and the package name come back without one.
 */
public class QesdkSysServiceImpl extends IQesdSysStub {

    /**
     * Source of the system services, package manager and receiver registrations used below.
     */
    private Context mContext;
    /**
     * Only used in the constructor to add the permission listener; other methods fetch the package
     * manager from mContext again.
     */
    private PackageManager mPm;
    /**
     * Stays null until setCallback; each update method checks it first and drops the event while
     * it is null, so changes before a callback is set are not reported.
     */
    private IQesdSysCallback mAidlCallback = null;
    /**
     * Held while permTable, stateMap and sysSettings are read and changed, since binder calls,
     * platform listeners and receivers reach them from different threads.
     */
    private final ReentrantLock mLock = new ReentrantLock();

    /**
     * All rows offered by fetchAPIInfo, in the order sMccApiList, sCldsApiList, sBtDcfApiList,
     * sQspmApiList, sKamApiList; the static lists are already built when this instance initializer
     * runs. A signature can appear more than once with a different SSID column, e.g.
     * requestPreciseLocationUpdates under 2641 and 2642, so such rows differ only by that column.
     */
    private List<List<String>> apiList = Stream.concat(sMccApiList.stream(), Stream.concat(
            sCldsApiList.stream(), Stream.concat(sBtDcfApiList.stream(), Stream.concat(
            sQspmApiList.stream(), sKamApiList.stream()))))
            .collect(Collectors.toList());

    /**
     * Sized from apiList, so it must stay declared after apiList: instance field initializers run
     * in textual order, and apiList would otherwise still be null here and construction would
     * throw.
     */
    private APIInfo apiTable[] = new APIInfo[apiList.size()];
    /**
     * Assigned in the constructor and read by ProviderChangedReceiver and the location checks, so
     * it has to be set before the provider receiver is registered.
     */
    LocationManager mLocationMgr;

    /**
     * Package name to PermInfo: the pid that asked and each monitored permission with its last
     * seen grant state, which updatePermissionsToManager compares against.
     */
    ArrayMap<String, PermInfo> permTable = new ArrayMap<>();

    /**
     * Setting name to its last reported value as the string "true" or "false"; only
     * sys.settings.location is ever added, by monitorSysState.
     */
    private HashMap<String, String> sysSettings = new HashMap<>();
    /**
     * Package name to StateInfo: the pid that registered, the state names it asked to watch
     * (app.status.fore_back, app.status.uninstalled or any other name passed in) and the last
     * reported importance.
     */
    private HashMap<String, StateInfo> stateMap = new HashMap<>();

    /**
     * Both receivers get this instance during field initialization but are only registered at the
     * end of the constructor, after the fields they use are set.
     */
    private final BroadcastReceiver mPackageRemovedReceiver = new PackageRemovedReceiver(this);
    private final BroadcastReceiver mProviderChangedReceiver = new ProviderChangedReceiver(this);

    /**
     * Starts, finishes and notes app ops for notifyPrivacyOperation.
     */
    private final AppOpsManager mAppOpsManager;

    /**
     * Thirteen separate listener objects, matched by index 0 to 12 to the cut points registered in
     * the constructor; adding a cut point needs both a new entry here and a matching registration.
     * Each forwards the uid and its reported importance to updateImportanceToManager.
     */
    private final ActivityManager.OnUidImportanceListener mImportanceListeners[] = {
            (uid, importance) -> {
                 updateImportanceToManager(uid, importance);
             },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            },
            (uid, importance) -> {
                updateImportanceToManager(uid, importance);
            }
    };

    /**
     * Invoked by the package manager with a uid whose permissions changed; the stored grant states
     * of that uid's packages are then rechecked.
     */
    private final PackageManager.OnPermissionsChangedListener mPermissionsListener =
                (uid) -> {
                    updatePermissionsToManager(uid);
                };

    /**
     * Sets up every change source once: the permission listener, the importance listeners, then
     * the package-removed and provider-changed receivers.
     */
    public QesdkSysServiceImpl(Context context)
    {
        mContext = context;
        mAppOpsManager = mContext.getSystemService(AppOpsManager.class);
        mPm = mContext.getPackageManager();
        mPm.addOnPermissionsChangeListener(mPermissionsListener);
        // The activity service is looked up again wherever importance is needed later.
        ActivityManager am = (ActivityManager) mContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Without the activity service no importance changes reach updateImportanceToManager, but
        // the rest of the setup still runs.
        if (am != null) {
            /* one listener per importance cut point */
            am.addOnUidImportanceListener(mImportanceListeners[0], 100);
            // The platform calls a listener when the uid's importance crosses its cut point, so
            // these thirteen ascending values let a move between any two listed levels be seen;
            // one move can cross several cut points and fire several listeners with the same
            // value.
            am.addOnUidImportanceListener(mImportanceListeners[1], 125);
            am.addOnUidImportanceListener(mImportanceListeners[2], 130);
            am.addOnUidImportanceListener(mImportanceListeners[3], 150);
            am.addOnUidImportanceListener(mImportanceListeners[4], 170);
            am.addOnUidImportanceListener(mImportanceListeners[5], 200);
            am.addOnUidImportanceListener(mImportanceListeners[6], 230);
            am.addOnUidImportanceListener(mImportanceListeners[7], 300);
            am.addOnUidImportanceListener(mImportanceListeners[8], 325);
            am.addOnUidImportanceListener(mImportanceListeners[9], 350);
            am.addOnUidImportanceListener(mImportanceListeners[10], 400);
            am.addOnUidImportanceListener(mImportanceListeners[11], 500);
            am.addOnUidImportanceListener(mImportanceListeners[12], 1000);
        } else {
            QesdkSysLog.e("Failed to setup importance listseners");
        }
        // The package receiver does not use mLocationMgr, so its registration can come before that
        // field is set.
        installPackageRemovedReceiver();
        mLocationMgr = (LocationManager) mContext.
                getSystemService(Context.LOCATION_SERVICE);
        // Must follow the mLocationMgr assignment, since ProviderChangedReceiver reads that field
        // as soon as a broadcast arrives.
        installModeChangeReceiver();
    }

    /**
     * The package data scheme is required because package broadcasts carry a package: URI, and a
     * filter without a scheme matches only intents that have no data.
     */
    private void installPackageRemovedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // No broadcast permission and a null handler, so onReceive runs on the main thread of this
        // process.
        mContext.registerReceiver(mPackageRemovedReceiver, intentFilter,
                null, null);
        QesdkSysLog.v("Registered for ACTION_PACKAGE_REMOVED");
    }

    /**
     * Location-provider changes trigger the comparison of the stored location setting in
     * updateSysSettingsToManager.
     */
    private void installModeChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mContext.registerReceiver(mProviderChangedReceiver, intentFilter,
                null, null);
        QesdkSysLog.v("Registered for PROVIDERS_CHANGED_ACTION");
    }

    /**
     * For each of the uid's packages that has a permTable entry, each stored permission is
     * rechecked, and every one whose grant state differs from the stored value is reported through
     * onpermissionchanged. Example: a stored CAMERA=false that is now granted gives one callback
     * with true, and CAMERA=true is passed to addPermissions.
     */
    public void updatePermissionsToManager(int uid) {
        QesdkSysLog.v("Permission changed for uid = " + uid);

        if (mAidlCallback != null) {
            QesdkSysLog.v("Invoking Callback for Permissions changed" + mAidlCallback);
            final PackageManager pm = mContext.getPackageManager();
            // A shared uid can map to several packages; null or an empty array means there is
            // nothing to check.
            String pkgNames[] = pm.getPackagesForUid(uid);
            if (pkgNames != null && pkgNames.length > 0) {
                    /* if some of the parameters change, invoke the callback */
                for (String pkgName : pkgNames) {
                    // Checked without the lock; the entry is read again under it below.
                    if (permTable.containsKey(pkgName)) {
                        QesdkSysLog.d("pkgName : " + pkgName + " found in permTable");
                        mLock.lock();
                        try {
                            PermInfo reqPermInfo = permTable.get(pkgName);
                            // Covers removal between the unlocked containsKey and this get, e.g.
                            // by updateUninstalledToManager; continue still runs the finally
                            // block, so the lock is released before the next package.
                            if (reqPermInfo == null) {
                                continue;
                            }
                            int pid = reqPermInfo.getPid();
                            HashMap<String, Boolean> permMap = reqPermInfo.getPermissions();
                            HashMap<String, Boolean> newPermMap = new HashMap<>();
                            // Each stored permission is checked against the package name now; an
                            // absent or denied permission counts as not granted.
                            permMap.forEach((permString, prevPermState) -> {
                                boolean currStatus = false;

                                if (pm.checkPermission(permString, pkgName) ==
                                        PackageManager.PERMISSION_GRANTED) {
                                    currStatus = true;
                                }

                                // Unchanged permissions send nothing and stay out of newPermMap.
                                if (prevPermState.booleanValue() != currStatus) {
                                    try {
                                        QesdkSysLog.d("callback onpermissionchanged pid: " + pid +
                                                ", permission: " + permString + ", package: " +
                                                pkgName + ", status: " + currStatus);
                                        // A stored pid of 0 comes from the package-based path of
                                        // checkGrantedPermissions; the package is appended after
                                        // '?' so the receiver can tell which package changed, e.g.
                                        // android.permission.CAMERA?a.b.c.
                                        if (pid == 0) {
                                            mAidlCallback.
                                                    onpermissionchanged(pid, uid,
                                                      permString + "?" +pkgName, currStatus);
                                        } else {
                                        mAidlCallback.onpermissionchanged(pid, uid,
                                                permString, currStatus);
                                        }
                                    } catch (RemoteException e) {
                                        QesdkSysLog.e("remote exception, couldn't send " +
                                                        "permission change notification to manager");
                                    }
                                    // Placed after the try, so the change is recorded whether or
                                    // not the callback succeeded.
                                    newPermMap.put(permString, currStatus);
                                }
                            });
                            // Only the changed entries are passed to addPermissions; the entry is
                            // then put back under the same package key.
                            reqPermInfo.addPermissions(newPermMap);

                            permTable.put(pkgName, reqPermInfo);
                        } finally {
                            mLock.unlock();
                        }
                    } else {
                        QesdkSysLog.d("pkgName : " + pkgName + " not found in permTable");
                    }
                }
            }
        }
    }

    /**
     * Only a registered setting is checked: its current value is compared with the stored baseline
     * and, when they differ, sent through onappstatechanged with pid and uid 0 and the new value
     * as "true" or "false".
     */
    public void updateSysSettingsToManager(String state) {
        QesdkSysLog.v("System settings changed for setting: " + state);

        if (mAidlCallback != null) {
            QesdkSysLog.v("Invoking Callback for system settings changed " + mAidlCallback);
            mLock.lock();
            try {
                if (sysSettings.containsKey(state)) {
                    // Only the location key has a live reading; for any other key latestStatus
                    // stays false.
                    boolean currentStatus, latestStatus = false;
                    // The baseline is a string, so Boolean.valueOf gives true for "true" in any
                    // case and false for anything else.
                    currentStatus = Boolean.valueOf(sysSettings.get(state));
                    if (state.equals("sys.settings.location")) {
                        latestStatus = mLocationMgr.
                                isLocationEnabledForUser(Binder.getCallingUserHandle());
                    }

                    QesdkSysLog.d("status: " + currentStatus + " latestStatus: "
                                    + latestStatus);
                    if (currentStatus != latestStatus) {
                        try {
                            QesdkSysLog.d("callback for sysSetting: " + state +
                                                ", status: " + latestStatus);
                            mAidlCallback.onappstatechanged(0, 0, state,
                                                String.valueOf(latestStatus));
                        } catch (RemoteException e) {
                            QesdkSysLog.e("remote exception, couldn't send " +
                                                "system setting change notification to manager");
                        }
                        // Updated even when the callback failed, so a later broadcast with the
                        // same value does not send it again.
                        sysSettings.put(state, String.valueOf(latestStatus));
                    }
                }
            } catch (Exception e) {
                // Any unexpected exception is printed and dropped, and the finally block still
                // releases the lock.
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * Maps an importance value to a status string with the number and a fixed LA tag appended.
     * Examples: 100 gives "SUCCESS:Foreground,100,LA"; 150 gives
     * "Deprecated-SUCCESS:Foreground,150,LA"; 500 gives "Deprecated-SUCCESS:Background
     * Inactive,500,LA"; an unlisted 42 gives "ERROR:Unsupported Importance,42,LA".
     */
    private static String androidImportanceToString(int importance) {
        String importanceStr = "";

        /* deprecated levels get a prefix and fall through to their group */
        switch (importance) {
            case 130:
            case 150:
            case 170:
                importanceStr += "Deprecated-";
            case 100:
            case 125:
            case 200:
                importanceStr += "SUCCESS:Foreground";
                break;
            // 230 through 350 form the Background Active group, with no prefix.
            case 230:
            case 300:
            case 325:
            case 350:
                importanceStr += "SUCCESS:Background Active";
                break;
            // 500 takes the Deprecated- prefix and falls through into the Background Inactive
            // group with 400 and 1000.
            case 500:
                importanceStr += "Deprecated-";
            case 400:
            case 1000:
                importanceStr += "SUCCESS:Background Inactive";
                break;
            default:
                importanceStr += "ERROR:Unsupported Importance";
                break;
        }

        // The suffix is appended in every case, the error case included.
        importanceStr += String.format(",%d,%s", importance, "LA");

        return importanceStr;
    }

    /**
     * For each package of the uid that registered app.status.fore_back in stateMap, a change is
     * reported when the value differs from the cached importance and equals the package's own
     * current importance from getPackageImportance; the cache is then updated and the registered
     * pid is used in the callback.
     */
    public void updateImportanceToManager(int uid, int importance) {

        QesdkSysLog.d(String.format("importance changed for uid: %d - importance: %d",
                uid, importance));

        // Without a callback the event is dropped before any lookup, and the cached importance
        // stays as it was.
        if (mAidlCallback == null) {
            QesdkSysLog.d("No callback set, dropping state change message");
            return;
        }

        final PackageManager pm = mContext.getPackageManager();
        String pkgNames[] = pm.getPackagesForUid(uid);
        if (pkgNames != null && pkgNames.length > 0) {
            /* if some of the parameters change, invoke the callback */
            ActivityManager am = (ActivityManager) mContext.
                    getSystemService(Context.ACTIVITY_SERVICE);
            // The lock is taken per package, so other threads can change the tables between
            // packages of the same uid.
            for (String pkgName : pkgNames) {
                boolean callback = false;
                mLock.lock();
                try {

                    /* for registered state */
                    StateInfo reqStateInfo = stateMap.get(pkgName);
                    // Packages that did not register, or registered only other states, are
                    // skipped.
                    if ((reqStateInfo != null) &&
                        (reqStateInfo.getStates()
                            .contains("app.status.fore_back"))) {
                        // When one move crosses several cut points, several listeners report the
                        // same value; after the first updates the cache, the others fail this
                        // check. Example: a move from 100 to 300 can fire several listeners, all
                        // with 300, but only the first sends a callback.
                        if (reqStateInfo.getImportance() != importance) {
                            /* only report when the package's own importance matches */
                            int currentImportance = am.getPackageImportance(pkgName);
                            // If the package's own importance differs from the reported value,
                            // nothing is cached or sent for it.
                            if (importance == currentImportance) {
                                /* update the cache with latest imp value */
                                reqStateInfo.setImportance(importance);
                                stateMap.put(pkgName, reqStateInfo);
                                callback = true;
                            }
                        }

                        // The value sent is the string from androidImportanceToString, e.g.
                        // "SUCCESS:Background Active,300,LA".
                        if (callback) {
                            try {
                                String state = androidImportanceToString(importance);
                                QesdkSysLog.d("callback onappstatechanged, pid: " +
                                        reqStateInfo.getPid() + ", uid: " + uid +
                                        ", state: " + "app.status.fore_back" +
                                        ", value: " + state);
                                mAidlCallback.
                                    onappstatechanged(reqStateInfo.getPid(), uid,
                                               "app.status.fore_back", state);
                            } catch (RemoteException e) {
                                QesdkSysLog.e("remote exception, couldn't send " +
                                        "importance change notification to manager");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the lookups are printed and skip this package; the lock is
                    // still released in finally.
                    e.printStackTrace();
                } finally {
                    mLock.unlock();
                }
            }
        }
    }

    /**
     * Drops the package from stateMap and permTable, then, if it had registered
     * app.status.uninstalled, reports it with pid and uid 0 and the package after '?', e.g. state
     * "app.status.uninstalled?a.b.c" with value "uninstalled".
     */
    public void updateUninstalledToManager(String pkgName) {

        if (mAidlCallback == null) {
            QesdkSysLog.e("No callback set, dropping uninstalled change message");
            return;
        }

        mLock.lock();
        try {
            // Read before removal so its registered states can still be checked afterwards.
            StateInfo state = stateMap.get(pkgName);
            stateMap.remove(pkgName);
            permTable.remove(pkgName);
            if ((state != null) &&
                (state.getStates().contains("app.status.uninstalled"))) {
                try {
                    QesdkSysLog.d("Invoking callback " + mAidlCallback +
                                  " for package: " + pkgName + " uninstalled status");
                    mAidlCallback.onappstatechanged(0, 0, "app.status.uninstalled" +
                            "?" + pkgName, "uninstalled");
                } catch (RemoteException e) {
                    QesdkSysLog.e("remote exception, couldn't send app uinstalled " +
                            "notification to manager");
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns the SHA-256 digest of the app's signing certificate as raw bytes. The package is
     * resolved from pid and uid, its signatures are read for the user that owns the uid and each
     * is parsed as X.509; the digest covers the whole encoded certificate, while the public key
     * digest is only logged. On negative ids, an unknown package or any exception, the new 32-byte
     * array is returned as created.
     */
    @Override
    public byte[] getLicenseeHash(int pid, int uid) {
        String digest = "";
        byte[] licenseeHash = new byte[32];
        try {
            QesdkSysLog.i("getLicenseeHash()");
            if ((uid < 0) || (pid < 0)) {
                return licenseeHash;
            }
            QesdkSysLog.d("get LicenseeHash for uid = " + uid + " pid = " + pid);
            // Empty when no running process matches pid and uid, or, for pid 0, when the uid has
            // no name.
            String pkgName = getAppPackageName(pid, uid);
            if (TextUtils.isEmpty(pkgName)) {
                QesdkSysLog.e("No package info found for uid:" + uid);
                return licenseeHash;
            }

            QesdkSysLog.d("Package name : " + pkgName);

            CertificateFactory certFactory = CertificateFactory.getInstance("X509");

            PackageManager pm = mContext.getPackageManager();

            // The user comes from the uid, so a package installed for a secondary user is looked
            // up in that user's space.
            UserHandle userHandle = UserHandle.getUserHandleForUid(uid);
            int userId = userHandle.getIdentifier();

            QesdkSysLog.v("userId = " + userId);

            PackageInfo packageInfo = pm.getPackageInfoAsUser(pkgName,
                    PackageManager.GET_SIGNATURES, userId);

            Signature[] sigs = packageInfo.signatures;
            // digest is overwritten on each pass, so with several signatures the last one's hash
            // is returned.
            for (Signature sig : sigs) {
                byte[] cert = sig.toByteArray();
                InputStream input = new ByteArrayInputStream(cert);
                X509Certificate x509cert =
                    (X509Certificate) certFactory.generateCertificate(input);

                PublicKey key = x509cert.getPublicKey();
                QesdkSysLog.d(" key algorithm: " + key.getAlgorithm());

                byte[] publicKey = key.getEncoded();
                // digest() resets the MessageDigest, so the second call below hashes only the
                // certificate bytes and not the key bytes as well.
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                QesdkSysLog.v("public key SHA-256 digest: " + HexEncoding.
                        encode(sha256.digest(publicKey)));

                digest = HexEncoding.encode(sha256.digest(x509cert.getEncoded()));
                QesdkSysLog.v("licenseeHash: " + digest);
            }
        } catch (PackageManager.NameNotFoundException e) {
            QesdkSysLog.e("Package name notfound: " + e.getMessage());
            return licenseeHash;
        } catch(CertificateException e) {
            QesdkSysLog.e("Certificate Exception : " + e.getMessage());
            return licenseeHash;
        } catch(NoSuchAlgorithmException e) {
            QesdkSysLog.e("NoSuchAlgorithmException : " + e.getMessage());
            return licenseeHash;
        } catch (Exception e) {
            QesdkSysLog.e("Exception caught : " + e.getMessage());
            return licenseeHash;
        }

        // The 64-character hex form of a SHA-256 digest turns back into 32 bytes.
        return HexEncoding.decode(digest);
    }


    /**
     * Gives callers "" instead of null when nothing is found.
     */
    private String getAppPackageName(int pid, int uid) {
        String pkgName = internalGetPkgName(pid, uid);
        if (TextUtils.isEmpty(pkgName)) {
            QesdkSysLog.e("No package info found for pid: " + pid + ", uid:" + uid);
            return "";
        }

        return pkgName;
    }

    /**
     * With a pid, scans the running app processes for one whose pid and uid both match and takes
     * the first name of its package list; with pid 0, asks the package manager for the uid's name.
     * Returns null when no process matches.
     */
    private String internalGetPkgName(int pid, int uid) {

        QesdkSysLog.d("internalGetPkgName(pid: " + pid + ", uid: " + uid + ")");

        if (pid != 0) {
            final ActivityManager am = (ActivityManager) mContext.
                    getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            String pkgName = null;
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info != null) {
                    // Both ids must match; a pid running under a different uid gives no name.
                    if ((info.uid == uid) && (info.pid == pid)) {
                        final String[] pkgList = info.pkgList;
                        if (pkgList != null && pkgList.length > 0) {
                            // A process hosting several packages yields only the first.
                            pkgName = pkgList[0];
                            break;
                        }
                    }
                }
            }
            QesdkSysLog.d("pkgName from pid and uid: " + pkgName);
            return pkgName;
        } else {
            QesdkSysLog.w("pid should not be 0, try to get pkgname only by uid");
            // Only the uid is used on this path; getNameForUid returns null when the uid is
            // unknown.
            final String pkgName = mContext.getPackageManager().getNameForUid(uid);
            QesdkSysLog.d("pkgName from uid: " + pkgName);
            return pkgName;
        }
    }

    /**
     * Returns one flag per requested permission, in request order, set when the app holds it. With
     * pid and uid both 0, each entry names its package after the last '?' and is registered for
     * change events only when monitor is exactly "true". Otherwise the app comes from pid and uid,
     * and every permission whose monitor value is not "false", including one with no monitor part,
     * is registered under that package in permTable for updatePermissionsToManager.
     */
    @Override
    public boolean[] checkGrantedPermissions(int pid, int uid, List<String> quesAllowedList) {

        // An empty request list gives an empty array; negative ids or an unknown package give all
        // false.
        int length = quesAllowedList.size();
        boolean[] statusList = new boolean[length];
        Arrays.fill(statusList, false);
        QesdkSysLog.d("check Permissions for uid = " + uid + " pid = " + pid);

        final PackageManager pm = mContext.getPackageManager();
        String pkgName = "";

        if ((uid < 0) || (pid < 0)) {
            return statusList;
        }
        // Example: "android.permission.CAMERA?monitor=true?a.b.c" gives permission
        // android.permission.CAMERA, monitor "true" and package a.b.c.
        if (uid == 0 && pid == 0) {

            /* entries have the form "<permission>?monitor=<value>?<package>" */
            for (int index = 0; index < length; index++) {
                String perm = quesAllowedList.get(index);
                int monitorIndex = perm.indexOf("?monitor");
                int packageIndex = perm.lastIndexOf("?");

                // Entries whose ?monitor part is missing or at position 0, or that have no '?'
                // after it, are skipped and stay false; monitorIndex + 9 skips the nine characters
                // of "?monitor=".
                if ((monitorIndex > 0) && (monitorIndex < packageIndex)) {
                    pkgName = perm.substring(packageIndex + 1);
                    String monitor = perm.substring((monitorIndex + 9), packageIndex);
                    String permission = perm.substring(0, monitorIndex);
                    statusList[index] = (pm.checkPermission(permission, pkgName) ==
                               PackageManager.PERMISSION_GRANTED);

                    QesdkSysLog.d("Package name : " + pkgName + " "
                            + permission + " Allowed = "
                            + statusList[index] + " monitor = " + monitor);

                    // The comparison is exact and case-sensitive here, unlike the "false" check in
                    // the pid-based branch below.
                    if (monitor.equals("true")) {

                        mLock.lock();
                        try {
                            // An existing entry keeps its pid and receives the permission through
                            // addPermissions; a new one is created with pid 0, so
                            // updatePermissionsToManager later reports it as permission?package.
                            PermInfo reqPermInfo = permTable.get(pkgName);
                            HashMap<String, Boolean> permMap = new HashMap<>();
                            permMap.putIfAbsent(permission, statusList[index]);
                            if (!permMap.isEmpty()) {
                                QesdkSysLog.d("permissionMap size = " + permMap.size());
                                if (reqPermInfo != null) {
                                    permTable.remove(pkgName);
                                    reqPermInfo.addPermissions(permMap);
                                } else {
                                    reqPermInfo = new PermInfo(pid, permMap);
                                }
                                permTable.put(pkgName, reqPermInfo);
                                QesdkSysLog.d("pkgName: " + pkgName +
                                                     " registered in permTable");
                            }
                        } finally {
                            mLock.unlock();
                        }
                    }
                } else {
                    continue;
                }

            }

        } else {
            // Pid-based path: every permission in the list belongs to the one package resolved
            // here.
            pkgName = getAppPackageName(pid, uid);
            if (TextUtils.isEmpty(pkgName)) {
                QesdkSysLog.e("No package info found for uid:" + uid);
                return statusList;
            }

            QesdkSysLog.d("Package name : " + pkgName);

            HashMap<String, Boolean> permissionMap = new HashMap<>();
            for (int index = 0; index < length; index++) {
                String perm = quesAllowedList.get(index);

                // Examples: "X?monitor=false" gives perm X and request "false";
                // "X?monitor=true?a.b" gives perm X and request "true"; a bare "X" keeps request
                // "", which counts as monitored.
                int indexFound = perm.indexOf("?monitor");
                String request = "";
                if (indexFound >= 0) {
                    int prevIndex = perm.lastIndexOf("?");
                    if (prevIndex > indexFound) {
                        request = perm.substring((indexFound + 9), prevIndex);
                        perm = perm.substring(0, indexFound);
                    } else {
                        request = perm.substring((indexFound + 9));
                        perm = perm.substring(0, indexFound);
                    }
                }

                statusList[index] = (pm.checkPermission(perm, pkgName) ==
                             PackageManager.PERMISSION_GRANTED);

                QesdkSysLog.d("Package name : " + pkgName + " "
                        + perm  + " Allowed = " + statusList[index]);

                // Only an explicit "false", in any case, keeps a permission out of the
                // registration; putIfAbsent keeps the first status if a permission is listed
                // twice.
                if (!request.equalsIgnoreCase("false")) {
                     permissionMap.putIfAbsent(perm, statusList[index]);
                }

                QesdkSysLog.d("permissionMap size = " + permissionMap.size());

            }

            // Nothing to register, so permTable is left alone.
            if (permissionMap.isEmpty()) {
                return statusList;
            }
            mLock.lock();
            try {

                // An existing entry receives the new permissions and takes the caller's pid; it is
                // removed and put back under the same key.
                PermInfo reqPermInfo = permTable.get(pkgName);
                if (reqPermInfo != null) {
                    permTable.remove(pkgName);
                    reqPermInfo.addPermissions(permissionMap);
                    reqPermInfo.setPid(pid);
                } else {
                    reqPermInfo = new PermInfo(pid, permissionMap);
                }
                if (!quesAllowedList.isEmpty()) {
                    permTable.put(pkgName, reqPermInfo);
                    QesdkSysLog.d("pkgName " + pkgName + " registered in permTable");
                }
            } finally {
                mLock.unlock();
            }
        }
        QesdkSysLog.d("Perm table Size = " + permTable.size());
        return statusList;
    }

    /**
     * Forwards an app-op event for the app resolved from pid and uid: status 0 starts the op, 1
     * finishes it, any other value notes it once. The operation is an app-op name such as
     * android:fine_location, the form used in the usePrivacyHw and releasePrivacyHw columns of the
     * API tables, and the status passed in is returned unchanged.
     */
    @Override
    public int notifyPrivacyOperation(String operation, int pid, int uid,
                                   byte status) {
        String pkgName = getAppPackageName(pid, uid);
        QesdkSysLog.d("notifyPrivacyOperation for uid = " + uid + " pid = " + pid + " pkg = "
                + pkgName);

        /* 0 starts, 1 stops, any other value notes a single operation */
        if (status == 0) {
            QesdkSysLog.d("start Privacy Operation " + operation);
            // startOpNoThrow reports a denial through its return value instead of throwing; that
            // result is not used.
            mAppOpsManager.startOpNoThrow(operation, uid, pkgName);
        } else if (status == 1) {
            QesdkSysLog.d("stop Privacy Operation " + operation);
            mAppOpsManager.finishOp(operation, uid, pkgName);
        } else {
            QesdkSysLog.d("noteop Privacy Operation " + operation);
            mAppOpsManager.noteOpNoThrow(operation, uid, pkgName);
        }

        return status;
    }

    /**
     * Rebuilds every APIInfo from apiList on each call and returns the same apiTable array; column
     * 0 of a row goes to apiSignature and column 6 to ssid, in the order of the comment above
     * sMccApiList.
     */
    @Override
    public APIInfo[] fetchAPIInfo() {
        for (int i = 0; i < apiList.size(); i++) {
            apiTable[i] = new APIInfo();
            List<String> list = apiList.get(i);
            apiTable[i].apiSignature = list.get(0);
            apiTable[i].permission = list.get(1);
            apiTable[i].usePrivacyHw = list.get(2);
            apiTable[i].releasePrivacyHw = list.get(3);
            apiTable[i].apiType = list.get(4);
            apiTable[i].opcode = list.get(5);
            apiTable[i].ssid = list.get(6);
        }
        return apiTable;
    }

    /**
     * Replaces any earlier callback; passing null turns notifications off, since each update
     * method checks for null first.
     */
    @Override
    public void setCallback(IQesdSysCallback iQesdSysCallback) {
        mAidlCallback = iQesdSysCallback;
        QesdkSysLog.v("SetCallback " + mAidlCallback);
    }

    /**
     * Answers each request string in order with one result string. Supported names are
     * app.id.cert_hash, app.status.fore_back, sys.settings.location, app.name.package and
     * app.status.uninstalled; with pid and uid both 0, each string must carry the package after
     * its last '?'.
     */
    @Override
    public String[] queryInfo(int pid, int uid, List<String> reqInfos) {

        // An empty list returns a single-element error array rather than an empty one.
        if (reqInfos.isEmpty()){
            QesdkSysLog.d("reqInfos is empty.");
            return (new String[] {"ERROR:Empty requested info"});
        }

        int length = reqInfos.size();
        String[] listState = new String[length];
        String pkgName = "";

        // Negative ids fill every slot with the same error, one per request.
        if ((uid < 0) || (pid < 0)) {
            Arrays.fill(listState, "ERROR:Invalid session ID");
            QesdkSysLog.e("pid/uid is invalid. uid = " + uid +
                                 " pid = " + pid);
            return listState;
        }

        QesdkSysLog.d("Query App Info for uid = " + uid + " pid = " + pid);

        Arrays.fill(listState, "");
        for (int i = 0; i < length; ++i) {
            String reqInfo = reqInfos.get(i);

            // Examples for the pid 0 form: "app.status.uninstalled?monitor=true?a.b" and
            // "app.status.uninstalled?a.b" both give the name app.status.uninstalled and package
            // a.b; "sys.settings.location?monitor=true" matches the third case and keeps the name
            // before ?monitor; a string with no '?' falls to the error branch.
            if ((pid == 0) && (uid == 0)) {
                int prevIndex = reqInfo.lastIndexOf('?');
                pkgName = reqInfo.substring((prevIndex + 1));
                int index = reqInfo.indexOf("?monitor");

                if ((index > 0) && (prevIndex > index)) {
                    reqInfo = reqInfo.substring(0, index);
                } else if ((index < 0) && (prevIndex > 0)){
                    reqInfo = reqInfo.substring(0, prevIndex);
                } else if ((index > 0) && (prevIndex == index)){
                    reqInfo = reqInfo.substring(0, index);
                } else {
                    QesdkSysLog.e("package name not passed correctly to " +
                                         "qesd_info_query for query: " + i);
                    listState[i] = "ERROR:Unsupported requested info";
                    continue;
                }
            }
            QesdkSysLog.d("reqInfo = " + reqInfo + " pid = " + pid + " uid = " + uid +
                                 "pkgName = "  + pkgName);

            switch (reqInfo) {
                case "app.id.cert_hash":
                            // The raw hash bytes are hex-encoded after SUCCESS:.
                            byte[] licenseeHash = getLicenseeHash(pid, uid);
                            if ((licenseeHash != null) && (licenseeHash.length > 0)) {
                                    listState[i] = "SUCCESS:" + HexEncoding.encode(licenseeHash);
                            } else {
                                    listState[i] = "ERROR:Query failed";
                            }
                            break;
                case "app.status.fore_back":
                            listState[i] = getAppForeBackStatus(pid, uid);
                            break;
                case "sys.settings.location":
                            listState[i] = getLocationSysStatus();
                            break;
                // Returns the bare package name, or "" when none is found.
                case "app.name.package":
                            listState[i] = getAppPackageName(pid, uid);
                            break;
                case "app.status.uninstalled":
                            // In the pid 0 form the package parsed from the request is checked;
                            // otherwise the one resolved from pid and uid.
                            listState[i] = getAppUninstalledStatus(((pid == 0) && (uid == 0))
                                    ? pkgName : getAppPackageName(pid, uid));
                            break;
                default:
                            listState[i] = "ERROR:Unsupported requested info";
                            break;
            }

            QesdkSysLog.d("Request info : " + reqInfo
            + "  Result info : " + listState[i] );
        }
        return listState;
    }
    /**
     * Only sys.settings.location is supported: unless the request is "false" in any case, the
     * current value is stored in sysSettings as the baseline that updateSysSettingsToManager
     * compares against; "false" removes it.
     */
    private void monitorSysState(String reqInfo, String request) {

        if (reqInfo.equals("sys.settings.location")) {
            String currentState =  getLocationSysStatus();
             /* an absent monitor value implies true */
            mLock.lock();
            try {
                if (!request.equalsIgnoreCase("false")) {
                    sysSettings.put(reqInfo, currentState);
                    QesdkSysLog.d("registered for state = " + reqInfo);
                } else {
                    if (sysSettings.containsKey(reqInfo)) {
                        sysSettings.remove(reqInfo);
                        QesdkSysLog.d("Deregistered for state = " + reqInfo);
                    }
                }
            } finally {
                mLock.unlock();
            }
        } else {
            QesdkSysLog.e("Unsupported System State");
        }
    }

    /**
     * Registers the requested states, then returns queryInfo for the same list so the caller gets
     * current values at once. Negative ids register nothing and return queryInfo's invalid-session
     * errors.
     */
    @Override
    public String[] monitorAppState(int pid, int uid,
                                 List<String> reqStates) {

        if ((uid < 0) || (pid < 0)) {
            QesdkSysLog.e(String.format(
                "invalid session with uid: %d and pid: %d", uid, pid));
                /* caller can deduce invalid session from the return type */
            return queryInfo(pid, uid, reqStates);
        }

        /* check for pid = 0 and/or uid = 0 */
        if ((pid == 0) && (uid == 0)) {
            QesdkSysLog.d("recieved pid and uid = 0 for monitorAppState");
            for (int i = 0; i < reqStates.size(); i++) {
                String reqStateInfo = reqStates.get(i);
                // Parse of each form: "S?monitor=V?pkg" gives state S, request V and package pkg;
                // "S?monitor=V", a string with no '?' or one with '?' at position 0 is treated as
                // a system setting; "S?pkg" gives state S for pkg with an empty request.
                int prevIndex = reqStateInfo.lastIndexOf('?');
                String pkgName = reqStateInfo.substring((prevIndex + 1));
                String request = "";
                int index = reqStateInfo.indexOf("?monitor");

                if ((index > 0) && (prevIndex > index)) {
                    request = reqStateInfo.substring((index + 9), prevIndex);
                    reqStateInfo = reqStateInfo.substring(0, index);
                } else if ((index >= 0) ||  (prevIndex <= 0)){
                    /*assume since pid = 0 and package name is absent,
                     *we need to register only for the state, no event*/
                    QesdkSysLog.v("pid = 0 and package name not"
                            + " given, registering for state only");
                    // For "sys.settings.location?monitor=false" this splits off "false", so
                    // monitorSysState drops the registration; with no ?monitor part the request
                    // stays "" and registers.
                    if (index > 0) {
                        request = reqStateInfo.substring((index + 9));
                        reqStateInfo = reqStateInfo.substring(0, index);
                    }
                    monitorSysState(reqStateInfo, request);
                    continue;
                } else {
                    reqStateInfo = reqStateInfo.substring(0, prevIndex);
                }
                /* an absent monitor value implies true */
                if (!request.equalsIgnoreCase("false")) {

                    // Reached only when the request is empty or not "false"; a "false" skips the
                    // entry and leaves any earlier registration in place.
                    mLock.lock();
                    try {
                        StateInfo stateInfo = stateMap.get(pkgName);

                        QesdkSysLog.d(String.format("monitor app state: %s "+
                                    "info for package: %s uid: %d and pid: %d",
                                    reqStateInfo, pkgName, uid, pid));

                        // A new package entry is stored with pid 0; an existing one just gains the
                        // state.
                        if (stateInfo == null) {
                            HashSet<String> stateSet = new HashSet<String>();
                            stateSet.add(reqStateInfo);
                            stateMap.put(pkgName, new StateInfo(pid, stateSet));
                            QesdkSysLog.d("package " + pkgName + " registered "+
                                        "for changes in state -" + reqStateInfo);
                        } else {
                            stateMap.remove(pkgName);
                            if (!reqStateInfo.isEmpty()) {
                                stateInfo.addNewState(reqStateInfo);
                                stateMap.put(pkgName, stateInfo);
                                QesdkSysLog.d("package " + pkgName + " registered "+
                                                         "for changes in state -" + reqStateInfo);
                            }
                        }
                    } finally {
                        mLock.unlock();
                    }
                }
            }
        } else {
            // Pid-based path: the strings are stored as given, without splitting off any ?monitor
            // part, under the package resolved from pid and uid.
            HashSet<String> stateSet = new HashSet<String>(reqStates);

            String pkgName = getAppPackageName(pid, uid);
            mLock.lock();
            try {
                StateInfo reqStateInfo = stateMap.get(pkgName);

                QesdkSysLog.d(String.format("monitor app state info for uid: %d and pid: %d",
                        uid, pid));

                // A first registration keeps the caller's pid; a later one adds the states and
                // updates the pid. An empty list removes an existing entry, since it is taken out
                // and not put back.
                if (reqStateInfo == null) {
                    stateMap.put(pkgName, new StateInfo(pid, stateSet));
                } else {
                    stateMap.remove(pkgName);
                    if (!stateSet.isEmpty()) {
                        reqStateInfo.addNewStates(stateSet);
                        reqStateInfo.setPid(pid);
                        stateMap.put(pkgName, reqStateInfo);
                    }
                }
            } finally {
                mLock.unlock();
            }
        }
        // queryInfo parses the same list again, so each result lines up with its request by index.
        return queryInfo(pid, uid, reqStates);
    }

    /**
     * Reports the package's current importance through androidImportanceToString, or "ERROR:Query
     * failed" when no package is found or getPackageImportance throws SecurityException.
     */
    private String getAppForeBackStatus(int pid, int uid) {
            String pkgName  = getAppPackageName(pid, uid);
            if (TextUtils.isEmpty(pkgName)) {
                    QesdkSysLog.e("No package info found for uid:" + uid);
                    return "ERROR:Query failed";
            }

        QesdkSysLog.d("Package name : " + pkgName);

        final ActivityManager am = (ActivityManager) mContext.
                getSystemService(Context.ACTIVITY_SERVICE);
        int imp;
        try {
            imp = am.getPackageImportance(pkgName);
        } catch (SecurityException e) {
            QesdkSysLog.e("Failed to check the app state for uid: " + uid);
            return "ERROR:Query failed";
        }

        return androidImportanceToString(imp);
    }

    /**
     * Found gives "SUCCESS:INSTALLED,<pkg>"; NameNotFoundException gives
     * "SUCCESS:UNINSTALLED,<pkg>".
     */
    private String getAppUninstalledStatus(String pkgName) {
        final PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
            QesdkSysLog.d("pkg - " + pkgName + " is installed.");
            return "SUCCESS:INSTALLED," + pkgName;
        } catch (PackageManager.NameNotFoundException e) {
            QesdkSysLog.d("pkg - " + pkgName + " is not installed.");
            return "SUCCESS:UNINSTALLED," + pkgName;
        }
    }

    /**
     * Location enabled state for the calling user handle, as "true" or "false".
     */
    private String getLocationSysStatus() {
        return String.valueOf(mLocationMgr.
                isLocationEnabledForUser(Binder.getCallingUserHandle()));
    }

    /**
     * Fixed identifier of the interface definition this class implements; it is not computed here.
     */
    @Override
     public String getInterfaceHash() {
         return "60370da086910c28180728ea367e33077d921e8f";
     }

     /**
      * Fixed interface version reported to callers; it is not derived from the tables below.
      */
     @Override
     public int getInterfaceVersion() {
         return 4;
     }

    /* Each entry: API signature, permission, usePrivacyHw, releasePrivacyHw,
     * API type (Sync/Async), opcode, SSID
     */
    private static final List<List<String>> sMccApiList = Arrays.asList(
        Arrays.asList("registerLocationCapabilitiesCallback:0:",
                      "", "", "", "Async", "0x18", "2641"),

        Arrays.asList("requestPreciseLocationUpdates:1:uint32",
                    ACCESS_FINE_LOCATION,"android:fine_location", "",
                    "Sync", "0x18", "2641"),

        Arrays.asList("removePreciseLocationUpdates:0:",
                    ACCESS_FINE_LOCATION, "", "android:fine_location",
                    "Sync", "0x18", "2641"),

        Arrays.asList("updateNTRIPGGAConsent:1:boolean",
                    "com.qualcomm.qti.permission.ACCESS_PRECISE_LOCATION_API", "", "",
                    "Async", "0x18", "2641"),
        Arrays.asList("enablePPENtripStream:8:string:string:string:string:uint32:"
                    + "boolean:boolean:boolean",
                    "com.qualcomm.qti.permission.ACCESS_PRECISE_LOCATION_API", "", "",
                    "Async", "0x18", "2641"),
        Arrays.asList("enablePPENtripStreamV2:1:struct",
                    "com.qualcomm.qti.permission.ACCESS_PRECISE_LOCATION_API", "", "",
                    "Async", "0x18", "2641"),
        Arrays.asList("disablePPENtripStream:0:",
                    "com.qualcomm.qti.permission.ACCESS_PRECISE_LOCATION_API", "", "",
                    "Async", "0x18", "2641"),
        Arrays.asList("registerAsCorrectionDataSource:1:enum",
                    ACCESS_FINE_LOCATION, "", "",
                    "Sync", "0x18", "2641"),
        Arrays.asList("deRegisterAsCorrectionDataSource:0:",
                    ACCESS_FINE_LOCATION, "", "",
                    "Sync", "0x18", "2641"),
        Arrays.asList("injectCorrectionData:1:bnry_blb",
                    ACCESS_FINE_LOCATION, "", "",
                    "Sync", "0x18", "2641"),

        Arrays.asList("requestPreciseLocationUpdates:1:uint32",
                    ACCESS_FINE_LOCATION,"android:fine_location", "",
                    "Sync", "0x18", "2642"),

        Arrays.asList("removePreciseLocationUpdates:0:",
                    ACCESS_FINE_LOCATION, "", "android:fine_location",
                    "Sync", "0x18", "2642"),

        Arrays.asList("requestNetworkLocationUpdates:1:uint32",
                    ACCESS_COARSE_LOCATION, "android:coarse_location", "",
                    "Sync", "0x18", "2643"),

        Arrays.asList("removeNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION, "", "android:coarse_location",
                    "Sync", "0x18", "2643"),

        Arrays.asList("requestPassiveNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION, "android:coarse_location", "",
                    "Sync", "0x18", "2643"),

        Arrays.asList("removePassiveNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION, "", "android:coarse_location",
                    "Sync", "0x18", "2643"),

        Arrays.asList("setUserConsent:1:boolean",
                    "", "", "",
                    "", "0x18", "2643"),

        Arrays.asList("setFineLocationConsent:1:enum",
                    ACCESS_FINE_LOCATION, "", "",
                    "Async", "0x0B", "2505"),

         Arrays.asList("setCoarseLocationConsent:1:enum",
                     ACCESS_COARSE_LOCATION, "", "",
                     "Async", "0x0B", "2505"),

         Arrays.asList("InitializeAppIdentifier:1:string",
                     "", "", "",
                     "Async", "0x0B", "2505"),
         Arrays.asList("updateGeneralConsent:1:enum",
                     "", "", "",
                     "Async", "0x0B", "2505"),

         Arrays.asList("removeLocationConsent:0:",
                     "", "", "",
                     "Async", "0x0B", "2505"),

         Arrays.asList("sendAppEvents:1:string",
                     "", "", "",
                     "Async", "0x0B", "2505"),
         Arrays.asList("requestNetworkLocationUpdates:1:uint32",
                    ACCESS_COARSE_LOCATION, "", "",
                    "Sync", "0x18", "2644"),

        Arrays.asList("removeNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION,  "", "",
                    "Sync", "0x18", "2644"),

        Arrays.asList("requestPassiveNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION, "", "",
                    "Sync", "0x18", "2644"),

        Arrays.asList("removePassiveNetworkLocationUpdates:0:",
                    ACCESS_COARSE_LOCATION, "", "",
                    "Sync", "0x18", "2644"),

        Arrays.asList("registerLocationCapabilitiesCallback:0:",
                    "", "", "",
                    "Async", "0x18", "2644"),

        Arrays.asList("setUserConsent:1:boolean",
                    "", "", "",
                    "", "0x18", "2644"),

        Arrays.asList("requestLocationUpdates:1:uint32",
                    ACCESS_FINE_LOCATION, "", "",
                    "Sync", "0x18", "2645"),

        Arrays.asList("removeLocationUpdates:0:",
                    ACCESS_FINE_LOCATION, "", "",
                    "Sync", "0x18", "2645"),


        Arrays.asList("requestNetworkLocationUpdates:1:uint32",
                    ACCESS_FINE_LOCATION, "android:fine_location", "",
                    "Sync", "0x18", "2646"),

        Arrays.asList("removeNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION,  "", "android:fine_location",
                    "Sync", "0x18", "2646"),

        Arrays.asList("requestPassiveNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION,  "android:fine_location", "",
                    "Sync", "0x18", "2646"),

        Arrays.asList("removePassiveNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION, "", "android:fine_location",
                    "Sync", "0x18", "2646"),

        Arrays.asList("setUserConsent:1:boolean",
                    "", "", "",
                    "", "0x18", "2646"),

        Arrays.asList("requestNetworkLocationUpdates:1:uint32",
                    ACCESS_FINE_LOCATION, "android:fine_location", "",
                    "Sync", "0x18", "2647"),

        Arrays.asList("removeNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION,  "", "android:fine_location",
                    "Sync", "0x18", "2647"),

        Arrays.asList("requestPassiveNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION, "android:fine_location", "",
                    "Sync", "0x18", "2647"),

        Arrays.asList("removePassiveNetworkLocationUpdates:0:",
                    ACCESS_FINE_LOCATION,  "", "android:fine_location",
                    "Sync", "0x18", "2647"),

        Arrays.asList("setUserConsent:1:boolean",    "", "",
                     "", "", "0x18", "2647"));

    /**
     * Rows use the same seven columns as sMccApiList, and every row requires ACTIVITY_RECOGNITION;
     * the signature is name, argument count and argument types, so "send_request:2:int32:int32"
     * takes two int32 arguments and "get_sensors_list:0:" none.
     */
    private static final List<List<String>> sCldsApiList = Arrays.asList(
        Arrays.asList("get_sensors_list:0:",
                    ACTIVITY_RECOGNITION, "", "",
                    "Async", "0x11", "2601"),

        Arrays.asList("create_session:0:",
                    ACTIVITY_RECOGNITION, "", "",
                    "Sync", "0x11", "2601"),

        Arrays.asList("delete_session:1:int32",
                      ACTIVITY_RECOGNITION, "", "",
                      "Async", "0x11", "2601"),

        Arrays.asList("send_request:2:int32:int32" ,
                     ACTIVITY_RECOGNITION, "", "",
                     "Async", "0x11", "2601"),

        Arrays.asList("register_event_callback:1:int32",
                     ACTIVITY_RECOGNITION, "", "" ,
                     "Async", "0x11", "2601"),

        Arrays.asList("register_error_callback:1:int32",
                     ACTIVITY_RECOGNITION, "", "",
                     "Async", "0x11", "2601"));

    /**
     * The API type column is empty in every row of this list, and rows such as getVersion and
     * registerClient have an empty permission field.
     */
    private static final List<List<String>> sBtDcfApiList = Arrays.asList(
        Arrays.asList("setCustomRequestStatusCallback:1:uint32",
                    "com.qualcomm.qti.qesdk.permission.DCF_CUSTOM_REQUEST_EVENT", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("setCustomEventCallback:1:uint32",
                    "com.qualcomm.qti.qesdk.permission.DCF_CUSTOM_REQUEST_EVENT", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("sendCustomRequest:2:uint32:bnry_blb",
                    "com.qualcomm.qti.qesdk.permission.DCF_CUSTOM_REQUEST_EVENT", "",
                    "", "", "0x63", "2682"),
        Arrays.asList("getVersion:0:",
                     "", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("registerClient:1:uint32",
                    "", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("deregisterClient:1:uint32",
                     "", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("configureDuplicateDetection:4:uint32:int32:struct:struct",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("cancelDuplicateDetection:2:uint32:int32",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("setBatchPeriodPreference:2:uint32:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("setDuplicateDetectionStatusCallback:1:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("setPlatformStatusCallback:1:uint32",
                    "", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("setDataReadyCallback:1:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("setTriggerStatusCallback:1:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("setBleScanStatusCallback:1:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("setBleAdvertiseStatusCallback:1:uint32",
                    "android.permission.BLUETOOTH_ADVERTISE", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("setTrigger:3:uint32:struct:struct",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("cancelTrigger:2:uint32:int32",
                    "android.permission.BLUETOOTH_SCAN", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("startBleScan:3:uint32:struct:struct",
                    "android.permission.BLUETOOTH_SCAN", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("stopBleScan:1:uint32",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("startBleAdvertising:4:uint32:struct:struct:uint32",
                    "android.permission.BLUETOOTH_ADVERTISE", "",
                    "", "", "0x63", "2682"),

        Arrays.asList("stopBleAdvertising:1:uint32",
                    "android.permission.BLUETOOTH_ADVERTISE", "",
                     "", "", "0x63", "2682"),

        Arrays.asList("configureDuplicateDetection2:5:uint32:int32:uint32:struct:struct",
                    "android.permission.BLUETOOTH_SCAN", "",
                    "", "", "0x63", "2682"));

    /**
     * Every row here has empty usePrivacyHw, releasePrivacyHw and API type columns; only
     * update_lib_info, update_lib and start_download need CAPTURE_AUDIO_HOTWORD.
     */
    private static final List<List<String>> sQspmApiList = Arrays.asList(
        Arrays.asList("get_api_version:0:", "", "", "", "", "0x14", "2661"),
        Arrays.asList("init_session:0:", "", "", "", "", "0x14", "2661"),
        Arrays.asList("deinit_session:1:int32", "", "", "", "", "0x14", "2661"),
        Arrays.asList("update_lib_info:5:int32:string:int32:vector:vector",
                     CAPTURE_AUDIO_HOTWORD,
                     "", "", "", "0x14", "2661"),
        Arrays.asList("update_lib:3:int32:string:bnry_blb", CAPTURE_AUDIO_HOTWORD, "", "",
                     "", "0x14", "2661"),
        Arrays.asList("start_download:1:int32", CAPTURE_AUDIO_HOTWORD, "", "", "", "0x14",
                     "2661"));

    /**
     * sendMessage and readMessage share one opcode and SSID pair and are Async, while
     * enableHighPerformanceGaming uses another pair and has an empty API type.
     */
    private static final List<List<String>> sKamApiList = Arrays.asList(
         Arrays.asList("enableHighPerformanceGaming:1:boolean",
                       "com.qualcomm.qti.qesdk.permission.CALL_CONTROL_SECONDARY_DND",
                       "", "", "", "0x0B", "2502"),
         Arrays.asList("sendMessage:1:struct",
                       "com.qualcomm.qti.qesdk.permission.SEND_QSM",
                        "", "", "Async", "0x0D", "2514"),
         Arrays.asList("readMessage:0:",
                       "com.qualcomm.qti.qesdk.permission.RECEIVE_QSM",
                       "", "", "Async", "0x0D", "2514"));

}
