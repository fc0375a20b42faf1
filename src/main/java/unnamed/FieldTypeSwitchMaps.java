/*
 * Builds two lookup tables that turn an enum constant's ordinal into a fixed case number, so a
 * switch over zzxs or zzxx values can branch on the stored number instead of on the ordinal. Each
 * table is sized to values().length, so every ordinal is a valid index, and it is filled once when
 * the class is initialized. Slots for constants that are not listed stay 0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

public final class FieldTypeSwitchMaps {

    /**
     * Case numbers 1 to 18 follow the order set below; for example, FLOAT always yields 2,
     * wherever it sits in the enum.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$zzxs = new int[zzxs.values().length];
    /**
     * Assigned in the static block after the first table is filled; it holds case numbers 1 to 9.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$zzxx;

    static {
        // Each entry is set in its own try. If a constant is missing from the enum at run time,
        // the NoSuchFieldError hits only that entry: its slot stays 0 and class initialization
        // goes on.
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxs[zzxs.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Sized from zzxx.values(), in the same way as the first table.
        $SwitchMap$com$google$android$gms$internal$measurement$zzxx = new int[zzxx.values().length];
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzxx[zzxx.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }

}
