/*
 * The lists are wrapped only on the first call; later calls go straight to the base makeImmutable.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for protobuf-lite's field map (SmallSortedMap.newFieldMap): freezing it also freezes
 * the lists of its repeated fields.
 */
public final class FieldSetMap<T extends Rankable<T>> extends SmallSortedMap<T, Object> {
    public FieldSetMap(int arraySize) {
        super(arraySize);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void makeImmutable() {
        if (!isImmutable()) {
            for (int i = 0; i < getArraySize(); i++) {
                Map.Entry<T, Object> entry = getArrayEntry(i);
                if (entry.getKey().isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List<Object>) entry.getValue()));
                }
            }
            for (Map.Entry<T, Object> entry : getOverflowEntries()) {
                if (entry.getKey().isRepeated()) {
                    entry.setValue(Collections.unmodifiableList((List<Object>) entry.getValue()));
                }
            }
        }
        super.makeImmutable();
    }
}
