/*
 * A DataHolder builder over the given column names.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

public final class StringDataHolderBuilder extends DataHolder.Builder {


    public StringDataHolderBuilder(String[] s, String s1)
    {
        super(s, null, null);
    }
}
