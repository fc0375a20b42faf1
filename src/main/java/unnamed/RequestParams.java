package unnamed;

/**
 * A quote list of an online workspace: one item of a SectionGroup, with the column that is shown
 * as the primary field.
 */
public class RequestParams extends BaseRequest {
    public final SectionGroup sectionGroup;
    public Integer primaryFieldIndex;

    /**
     * The list is named after the title; code and description are the list's identifier and
     * description.
     */
    public RequestParams(SectionGroup sectionGroup, String title, String code, String description) {
        super(new ColumnLayout(code, false, false), true);
        this.sectionGroup = sectionGroup;
        layout.setName(title);
        layout.setTitle(title);
        layout.setDescription(description);
    }

    /**
     * The group (and through it the workspace) the list belongs to.
     */
    public SectionGroup getSectionGroup() {
        return sectionGroup;
    }

    /**
     * The position among the columns where the primary (pivot) column goes; null for none.
     */
    public Integer getPrimaryFieldIndex() {
        return primaryFieldIndex;
    }

    public void setPrimaryFieldIndex(Integer primaryFieldIndex) {
        this.primaryFieldIndex = primaryFieldIndex;
    }
}
