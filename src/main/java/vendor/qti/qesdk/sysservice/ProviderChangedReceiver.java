/*
 * Reacts to location-provider change broadcasts by logging the current enabled state and asking
 * the service to compare the location setting with its stored baseline, reporting any difference
 * through its callback.
 */
package vendor.qti.qesdk.sysservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

class ProviderChangedReceiver extends BroadcastReceiver {

    final QesdkSysServiceImpl service;

    ProviderChangedReceiver(QesdkSysServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.toString();
        if (str.contains("location")) {
            QesdkSysLog.v("Received PROVIDERS_CHANGED_ACTION intent: " + str + ", MODE: "
                    + service.mLocationMgr.isLocationEnabledForUser(Binder.getCallingUserHandle()));

            service.updateSysSettingsToManager("sys.settings.location");
        }
    }
}
