package unnamed;

/**
 * What a running background job sees of its task: whether it should keep going.
 */
public interface TaskContext {

    /**
     * False once the task has been cancelled; long jobs check it between steps.
     */
    boolean isRunning();
}
