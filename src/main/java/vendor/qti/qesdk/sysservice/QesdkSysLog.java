package vendor.qti.qesdk.sysservice;

import android.util.Log;

/**
 * QesdkSysLog provides the easy customization option
 * for debugging for the usage of QesdkSysService.
 */
public abstract class QesdkSysLog {

    /**
     * All messages use the tag QesdkSysService. Warnings and errors print while DBG is set.
     * Verbose, info and debug messages print only when VDBG is set, so with these values those
     * three stay silent.
     */
    private static boolean DBG  = true;
    private static boolean VDBG = false;

    /**
     * Function to print verbose debug message
     * @param msg    message string argument passed
     * @return void
     */
    public static void v(String msg) {
        if (VDBG) Log.v("QesdkSysService", msg);
    }

    /**
     * Function to print information message
     * @param msg    message string argument passed
     * @return void
     */
    public static void i(String msg) {
        if (VDBG) Log.i("QesdkSysService", msg);
    }

    /**
     * Function to print debug message
     * @param msg    message string argument passed
     * @return void
     */
    public static void d(String msg) {
        if (VDBG) Log.d("QesdkSysService", msg);
    }

    /**
     * Function to print warning message
     * @param msg    message string argument passed
     * @return void
     */
    public static void w(String msg) {
        if (DBG) Log.w("QesdkSysService", msg);
    }

    /**
     * Function to print error message
     * @param msg    message string argument passed
     * @return void
     */
    public static void e(String msg) {
        if (DBG) Log.e("QesdkSysService", msg);
    }

}
