/*
 * Robolectric tests of boot handling. A boot broadcast starts the service only once, and the
 * started service publishes a binder under a fixed name that answers with the interface descriptor
 * and a version. When the user is not the system user, the service component is disabled and
 * nothing starts. An unknown action starts nothing. Before each test, the receiver's static
 * started flag is reset so that each test begins as if no start had happened.
 */
package vendor.qti.qesdk.sysservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.UserManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vendor.qti.qesdsys.IQesdSys;

@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so a start in one test could carry over into the next, and that
        // test's boot broadcast would then start nothing.
        Field started = QesdkSysReceiver.class.getDeclaredField("isServiceStarted");
        started.setAccessible(true);
        started.setBoolean(null, false);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // test checks for started services.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceOnceAndItRegistersTheBinderByName() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedService returns and removes the next recorded start, so the later null
        // check shows the second boot action added no new start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, QesdkSysService.class), started.getComponent());
        // The receiver also acts on the locked-boot action, so the null result shows the once-only
        // flag suppressed a second start.
        broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());

        // Creating the service from the started intent runs its creation, which is expected to add
        // the binder to ServiceManager under the name looked up next.
        Robolectric.buildService(QesdkSysService.class, started).create();
        IBinder binder = ServiceManager.getService("vendor.qti.qesdsys.IQesdSys/default");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION needs no interface token and is answered with the binder's
        // descriptor.
        binder.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals(IQesdSys.DESCRIPTOR, reply.readString());

        // getInterfaceVersion has the last call code
        Parcel versionData = Parcel.obtain();
        Parcel version = Parcel.obtain();
        versionData.writeInterfaceToken(IQesdSys.DESCRIPTOR);
        binder.transact(IBinder.LAST_CALL_TRANSACTION, versionData, version, 0);
        version.setDataPosition(0);
        // readException consumes the status written ahead of the result; without it, the status
        // would be read as the version.
        version.readException();
        assertEquals(4, version.readInt());
    }

    @Test
    public void otherUsersDisableTheServiceAndStartNothing() {
        // Once the user is marked as not the system user, the locked-boot broadcast must leave the
        // service component disabled rather than start it.
        shadowOf(app.getSystemService(UserManager.class)).setIsSystemUser(false);
        broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, QesdkSysService.class)));
    }

    @Test
    public void anUnknownActionStartsNothing() {
        // setClass makes the intent explicit, so it reaches the receiver even though no filter
        // matches the action.
        broadcast(new Intent("vendor.qti.UNKNOWN").setClass(app, QesdkSysReceiver.class));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
