/*
 * Supplies a fixed set of numeric field codes: two lists for detail and summary fields, plus
 * getters that each return one code as a short. registerCode fills the two inherited lookup maps
 * in both directions. The two register hooks add nothing here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketFieldCodes extends AccountInfo {

    @Override
    public List<Integer> getDetailFields() {
        // A new list is built on each call, so a caller may modify it without changing what later
        // calls return.
        List<Integer> fields = new ArrayList<Integer>();
        fields.addAll(Arrays.asList(18004, 16496, 16497, 16501,
                16502, 16503, 16506));
        return fields;
    }

    @Override
    public List<Integer> getSummaryFields() {
        List<Integer> fields = new ArrayList<Integer>();
        fields.addAll(Arrays.asList(16034, 16475, 16479, 16487,
                16491, 16282));
        return fields;
    }

    @Override
    public short getFieldCode16000() {
        return (short) 16000;
    }

    @Override
    public short getFieldCode16002() {
        return (short) 16002;
    }

    @Override
    public short getFieldCode16001() {
        return (short) 16001;
    }

    @Override
    public void registerCodes() {

    }

    @Override
    public short getFieldCode18004() {
        return (short) 18004;
    }

    @Override
    public short getFieldCode16015() {
        return (short) 16015;
    }

    @Override
    public short getFieldCode16450() {
        return (short) 16450;
    }

    @Override
    public short getFieldCode16013() {
        return (short) 16013;
    }

    @Override
    public short getFieldCode16034() {
        return (short) 16034;
    }

    @Override
    public short getFieldCode16463() {
        return 16463;
    }

    @Override
    public void registerExtraCodes() {

    }

    /**
     * A repeated short or code replaces that key's earlier value in its map.
     */
    public void registerCode(short shortCode, int code) {
        codesByShort.put(shortCode, code);
        shortsByCode.put(code, shortCode);
    }
}
