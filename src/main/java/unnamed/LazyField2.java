package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzuv;

public class LazyField2 {
    public volatile ProtoRequest value;

    public volatile zzte cachedBytes;

    static {
        RegistryLoader.getEmptyRegistry();
    }

    /**
     * Double-checked set: the first caller's controller is stored, and later calls return it and
     * ignore their argument.
     */
    public final ProtoRequest getOrSetValue(ProtoRequest controller) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    try {
                        if (false) {
                            throw (zzuv)null;
                        }
                        value = controller;
                        cachedBytes = zzte.EMPTY;
                    } catch (zzuv ctrl) {
                        value = controller;
                        cachedBytes = zzte.EMPTY;
                    }
                }
            }
        }
        return value;
    }

    public final ProtoRequest replaceValue(ProtoRequest control) {
        ProtoRequest originalValue;
        originalValue = value;
        // Clearing cachedBytes makes getBytes recompute from the new value.
        cachedBytes = null;
        value = control;
        return originalValue;
    }

    public final zzte getBytes() {
        if (cachedBytes != null)
            return cachedBytes;

        synchronized (this) {
            if (cachedBytes != null)
                return cachedBytes;

            // The result is computed once and then served from cachedBytes.
            if (value == null)
                cachedBytes = zzte.EMPTY;
            else
                cachedBytes = value.getOptions();

            return cachedBytes;
        }
    }

    public final int getSerializedSize() {
        if (cachedBytes != null)
            return cachedBytes.size();
        else if (value != null)
            return value.getSerializedSize();
        else
            return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof LazyField2))
            return false;

        LazyField2 s = (LazyField2) o;

        StatefulItem _value = this.value;
        StatefulItem value2 = s.value;

        if (_value == null && value2 == null)
            return getBytes().equals(s.getBytes());
        else if (_value != null && value2 != null)
            return _value.equals(value2);
        else if (_value != null)
            return _value.equals(s.getOrSetValue(_value.getDetails()));
        else
            return getOrSetValue(value2.getDetails()).equals(value2);
    }

    @Override
    public int hashCode() {
        // A constant stays consistent with equals, which compares either values or bytes.
        return 1;
    }
}
