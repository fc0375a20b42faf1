/*
 * Pairs a fixed-size byte buffer with a writer over it. Callers write through getWriter, and build
 * wraps the buffer only once every byte has been filled, throwing IllegalStateException otherwise.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzto;
import com.google.android.gms.internal.measurement.zztv;

public final class ProtoWriterHolder
{
    public final byte [] buffer;
    public final zztv writer;

    public ProtoWriterHolder (int size)
    {
        buffer = new byte [size];
        writer = zztv.newInstance (buffer);
    }

    public final zztv getWriter ()
    {
        return writer;
    }

    public final zzte build ()
    {
        if (writer.spaceLeft () != 0) {
            throw new IllegalStateException ("Did not write as much data as expected.");
        } else {
            return new zzto (buffer);
        }
    }
}
