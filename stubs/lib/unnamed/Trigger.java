package unnamed;

/**
 * Stand-in for firebase-jobdispatcher's job trigger: when a job may run. DEFAULT lets it run at
 * once.
 */
public class Trigger {

    public static final Trigger DEFAULT = new Trigger();
}
