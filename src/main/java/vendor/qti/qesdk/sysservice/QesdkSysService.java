package vendor.qti.qesdk.sysservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.ServiceManager;

public class QesdkSysService extends Service {

    private Context mContext;
    private QesdkSysServiceImpl mService;

    /**
     * System service oncreate implementation
     * This function starts QesdkSysServiceImpl
     *
     * @return void
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        QesdkSysLog.v("QesdkSysService created");
        try {
            QesdkSysLog.v("register QesdkSysService");
            mService = new QesdkSysServiceImpl(mContext);
            // Clients find the binder under this name through ServiceManager rather than onBind,
            // so the name must match what they look up. A failure here is only logged, and the
            // service keeps running without a registered binder.
            ServiceManager.addService("vendor.qti.qesdsys.IQesdSys/default", mService);
        } catch (Exception ex) {
            QesdkSysLog.e("failed to register service");
            ex.printStackTrace();
        }

        QesdkSysLog.v("onCreate done");
    }

    /**
     * System service binder implementation
     * This function not required as client will get service instance and binder using ServiceManager
     *
     * @return IBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        // This returns null because clients use the ServiceManager entry instead of binding.
        return null;
    }
}
