package unnamed;

/**
 * An action that a dialog button runs, such as starting the activity that resolves an error.
 */
public abstract class ActionBase {
    public abstract void execute();
}
