package vendor.qti.qesdk.sysservice;

import java.util.Set;

/**
 * Holds one process id, its set of state Ids and an importance level. The level stays 0 until
 * setImportance is called.
 */
public class StateInfo {

    // process Id
    private int pid;
    // States set
    private Set<String> states;
    // Importance level of the process
    private int importance;

    /**
     * Constructor of application state information to hold state levels and additional info
     *
     * @param pid    is the process id
     * @param states is the set of states Ids
     */
    StateInfo(int pid, Set<String> states) {
        this.pid = pid;
        // The set is stored without a copy, so addNewStates and addNewState also change the
        // caller's set. If an unmodifiable set is passed, those calls throw.
        this.states = states;
        this.importance = 0;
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
     * Function to get the importance level of process
     *
     * @return int importance
     */
    public int getImportance() {
        return this.importance;
    }

    /**
     * Function to get the states of the process
     *
     * @return Set of state Ids
     */
    public Set<String> getStates() {
        return this.states;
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
     * Function to set the importance level of app process
     *
     * @param level of process
     */
    public void setImportance(int level) {
        this.importance = level;
    }

    /**
     * Function to add set of new states Ids to the object
     *
     * @param newStates set of state ids
     */
    public void addNewStates(Set<String> newStates) {
        // Ids already in the set are ignored. A null argument throws NullPointerException.
        this.states.addAll(newStates);
    }

    /**
     * Function to add new states Id to the object
     *
     * @param newState state Id
     */
    public void addNewState(String newState) {
        this.states.add(newState);
    }
}
