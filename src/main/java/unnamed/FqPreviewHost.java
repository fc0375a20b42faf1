package unnamed;

/**
 * Marks a full-quote activity that shows a page of a list as a preview; such a page then builds
 * and streams its list like a list screen does.
 */
public interface FqPreviewHost {
}
