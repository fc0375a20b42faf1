package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The field ids of the quote data: the application's short ids, the server's field codes they
 * map to (registered from fieldsMapping.txt), and which field plays which part on the screens.
 */
public abstract class AccountInfo {

    public final Map<Short, Integer> codesByShort = new HashMap<Short, Integer>();
    public final Map<Integer, Short> shortsByCode = new HashMap<Integer, Short>();

    public abstract List<Integer> getDetailFields();

    public abstract List<Integer> getSummaryFields();

    /** Name */
    public abstract short getFieldCode16000();

    /** Time */
    public abstract short getFieldCode16001();

    /** Last */
    public abstract short getFieldCode16002();

    /** Bid */
    public abstract short getFieldCode16013();

    /** Ask */
    public abstract short getFieldCode16015();

    /** ISIN */
    public abstract short getFieldCode16034();

    /** Market */
    public abstract short getFieldCode16450();

    /** Type */
    public abstract short getFieldCode16463();

    /** Exchange */
    public abstract short getFieldCode18004();

    public abstract void registerCodes();

    public abstract void registerExtraCodes();

    /**
     * The application's id of a server field code, null when the code is not mapped.
     */
    public Short getFieldCode(int code) {
        return shortsByCode.get(code);
    }

    public short resolveShortFid(int code) {
        Short id = shortsByCode.get(code);
        return id != null ? id.shortValue() : (short) code;
    }

    public short mapFid(int code) {
        return resolveShortFid(code);
    }

    /**
     * The server field code of an application id; unmapped ids are their own code.
     */
    public int resolveFid(short id) {
        Integer code = codesByShort.get(id);
        return code != null ? code.intValue() : id;
    }

    public short resolveCode(short id) {
        return (short) resolveFid(id);
    }

    public short mapFieldId(short id) {
        return resolveCode(id);
    }

    public short getPrimaryFieldCode() {
        return getFieldCode16000();
    }

    /**
     * The name is shown with every instrument, so it is never offered or stored as a column.
     */
    public short getSkippedColumnId() {
        return getFieldCode16000();
    }

    public short getExcludedId() {
        return getFieldCode16000();
    }

    public short getIgnoredFieldId() {
        return getFieldCode16000();
    }

    public short getAccountFieldId() {
        return getFieldCode16000();
    }

    public short getFirstColumnKey() {
        return getFieldCode16000();
    }

    public short getSecondColumnKey() {
        return getFieldCode16002();
    }

    public short getPriceField() {
        return getFieldCode16002();
    }

    public short getLocalTimeFieldId() {
        return getFieldCode16001();
    }

    public short getBidColumn() {
        return getFieldCode16013();
    }

    public short getAskColumn() {
        return getFieldCode16015();
    }

    public short getPivotColumnId() {
        return getFieldCode18004();
    }

    /** Last, coloured by its change */
    public short getPrimaryFieldId() {
        return getFieldCode16002();
    }

    /** Change */
    public short getSecondaryFieldId() {
        return (short) 16004;
    }

    /** Volume */
    public short getVolumeField() {
        return (short) 16011;
    }

    /** Open */
    public short getOpenField() {
        return (short) 16003;
    }

    /** Symbol */
    public short getSymbolColumn() {
        return (short) 16006;
    }

    /** Display symbol */
    public short getLocalizedColumn() {
        return (short) 16411;
    }

    /** Currency */
    public short getExtraColumnKey() {
        return (short) 16007;
    }

    /** Change */
    public List<Integer> getChangeColumns() {
        return new ArrayList<Integer>(Arrays.asList(16004));
    }

    /** % Change */
    public List<Integer> getChangeExtraColumns() {
        return new ArrayList<Integer>(Arrays.asList(16005));
    }

    public List<Integer> getPercentFieldIds() {
        return new ArrayList<Integer>(Arrays.asList(16005));
    }

    /**
     * Fields whose values are codes with labels (Type, Put/Call): their index, else -1.
     */
    public int getKeyIndex(short id) {
        if (id == getFieldCode16463()) {
            return 0;
        }
        if (id == 16021) {
            return 1;
        }
        return -1;
    }
}
