/*
 * Handles the package-removed broadcasts the service registers for: the intent data is a package:
 * URI whose scheme-specific part is the removed package name, which goes to the service for
 * cleanup and reporting.
 */
package vendor.qti.qesdk.sysservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver {

    final QesdkSysServiceImpl service;

    PackageRemovedReceiver(QesdkSysServiceImpl service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        QesdkSysLog.v("Package uninstalled, onReceive: " + packageName);
        service.updateUninstalledToManager(packageName);
    }
}
