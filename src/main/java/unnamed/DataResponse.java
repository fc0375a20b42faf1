package unnamed;

/**
 * Item list: the entries a request asked for (news history and search, instrument lists, time
 * and sales, options).
 */
public class DataResponse extends BaseChannel implements Segmentable {
    public final CellValue[] values;
    public final int requestId;

    public DataResponse(CellValue[] values, int requestId) {
        super((byte) 20);
        this.values = values;
        this.requestId = requestId;
    }

    public CellValue[] getValues() {
        return values;
    }

    public CellValue[] getRows() {
        return values;
    }

    public CellValue[] getData() {
        return values;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * The id of the request answered, which is what news searches look up.
     */
    @Override
    public int getCount() {
        return requestId;
    }

    @Override
    public NewsUpdate[] getItems() {
        NewsUpdate[] items = new NewsUpdate[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = new SourceAdapter(values[i]);
        }
        return items;
    }
}
