package vendor.qti.qesdk.sysservice;

import java.util.HashMap;

/**
 * Holds one process id with its map of permission Id to granted state. The map passed in is stored
 * without a copy, so the caller and addPermissions both change the same map.
 */
public class PermInfo {

    // This is process ID
    private int pid;
    // Hash map containing the permission Id and granted
    private HashMap<String, Boolean> permissions;

    /**
     * Constructor of process information to set permission levels
     *
     * @param pid   is the process id
     * @param perms is the mapping for permissionId to granted state
     */
    PermInfo(int pid, HashMap<String, Boolean> perms) {
        this.pid = pid;
        this.permissions = perms;
    }

    /**
     * Function to get the process Id
     *
     * @return int pid
     */
    public int getPid() {
        return this.pid;
    }

    /**
     * Function to get the permissions of the process
     *
     * @return HashMap set of permissions Ids
     */
    public HashMap<String, Boolean> getPermissions() {
        return this.permissions;
    }

    /**
     * Function to set the process pid
     *
     * @param pid for the process
     */
    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Function to add set of new permission Ids to the object
     *
     * @param perms mapping of permission Ids to granted state
     */
    public void addPermissions(HashMap<String, Boolean> perms) {
        // An entry for a permission Id that is already present is replaced by the incoming granted
        // state. A null argument throws NullPointerException.
        this.permissions.putAll(perms);
    }
}
