/*
 * Checks that each take an int state: an enabled test, one job spec, all or any of several, and a
 * symbol.
 */
package unnamed;

public interface Checker {

    boolean isEnabled(int state);

    boolean canApply(JobSpec jobSpec, int state);

    boolean canApplyAll(JobSpec[] jobSpecs, int state);

    boolean canApplyAny(JobSpec[] jobSpecs, int state);

    boolean isValidFor(String currentSymbol, int state);
}
