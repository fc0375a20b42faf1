/*
 * Presents a CellValue as a NewsUpdate by forwarding each interface call to the wrapped value. A
 * null source makes any call throw NullPointerException.
 */
package unnamed;

public class SourceAdapter implements NewsUpdate {
    public CellValue source;

    public SourceAdapter(CellValue source) {
        this.source = source;
    }

    @Override
    public String getDescription() {
        return source.getDescription();
    }

    @Override
    public int getIndex() {
        return source.getIndex();
    }

    @Override
    public String getSource() {
        // Reports the wrapped value's label here, while getName returns its name.
        return source.getLabel();
    }

    @Override
    public int getCode() {
        return source.getCode();
    }

    @Override
    public boolean isEnabled() {
        return source.isEnabled();
    }

    @Override
    public String getName() {
        return source.getName();
    }
}
