/*
 * Groups two NewsRequestHolder values in an ItemGroup, passing null as its first argument.
 */
package unnamed;

public class PairOperation extends ItemGroup<ListCallback> {

    public PairOperation(NewsRequestHolder first, NewsRequestHolder second) {
        super(null, first, second);
    }

}
