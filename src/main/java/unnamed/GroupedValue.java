package unnamed;

/**
 * One entry of a ResultFilter page of results.
 */
public class GroupedValue {
}
