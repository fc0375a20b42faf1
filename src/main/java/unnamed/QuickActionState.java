package unnamed;

/**
 * State of a quick-action popup. The popup creates one when it is built and keeps no reference to
 * it, so it carries nothing yet.
 */
public class QuickActionState {
}
