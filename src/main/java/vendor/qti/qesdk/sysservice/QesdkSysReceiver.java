package vendor.qti.qesdk.sysservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.UserManager;

public class QesdkSysReceiver extends BroadcastReceiver {

    /**
     * This is static, so it lives only as long as the process. A new process starts with false and
     * will try to start the service again.
     */
    private static boolean isServiceStarted = false;

    /**
     * System service intent broadcast receiver
     * This function starts QesdkSysService on device boot complete.
     * It starts service only for the system user so that single active instance
     * of the QesdkSysService can be functional at a time; for other users
     * the service component is disabled.
     *
     * @param context This is the application context sent as parameter
     * @param intent  This is the intent at which receiver is triggered
     * @return void
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            QesdkSysLog.e("Null Intent received");
            return;
        }

        // Get Intent action
        String action = intent.getAction();
        if (action == null) {
            QesdkSysLog.e("Null intent action received");
            return;
        }

        // Either boot broadcast leads here. The first to arrive starts the service, and the later
        // one finds the flag set.
        if (action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED) ||
                action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            QesdkSysLog.v("ACTION_LOCKED_BOOT_COMPLETED or ACTION_BOOT_COMPLETED received");
            UserManager um = context.getSystemService(UserManager.class);
            // For any user other than the system user, the service component is disabled instead
            // of started. This keeps a single running instance on the device.
            if (!um.isSystemUser()) {
                try {
                    QesdkSysLog.v("User is not System User, disabling QesdkSysService");
                    ComponentName name = new ComponentName(context, QesdkSysService.class);
                    PackageManager pm = context.getPackageManager();

                    // A flags value of 0, without DONT_KILL_APP, lets the system stop the app
                    // process after the change.
                    pm.setComponentEnabledSetting(name,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                } catch (Exception e) {
                    QesdkSysLog.e("Failed to disable QesdkSysService");
                    e.printStackTrace();
                }
                return;
            }
            if (!isServiceStarted) {
                QesdkSysLog.v("START QesdkSysService");
                ComponentName name = new ComponentName(context.getPackageName(),
                        QesdkSysService.class.getName());
                // startService returns null when the service cannot be found. In that case the
                // flag stays false, so a later broadcast can try again.
                ComponentName retName = context.startService(new Intent().setComponent(name));
                if (retName == null) {
                    QesdkSysLog.e("QesdkSysService couldn't start service " + name.toString());
                    return;
                }
                QesdkSysLog.v("QesdkSysService started successfully");
                // The flag is set only after startService returned a component name.
                isServiceStarted = true;
            } else {
                QesdkSysLog.v("QesdkSysService already started");
            }
        } else {
            QesdkSysLog.e("QesdkSysReceiver received unknown action: " + action);
        }
    }
}
