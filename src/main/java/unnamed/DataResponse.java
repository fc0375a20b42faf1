package unnamed;

/**
 * Item list: the entries a request asked for (news history and search, instrument lists, time
 * and sales, options).
 */
public class DataResponse extends BaseChannel {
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

    public int getCount() {
        return values.length;
    }
}
