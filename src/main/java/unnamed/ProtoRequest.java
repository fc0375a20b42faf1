/*
 * Declares what a serializable message offers: its unknown fields, writing itself to a zztv
 * stream, its serialized size, its options and its default instance.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zztv;

import java.io.IOException;

public interface ProtoRequest extends StatefulItem {
    ProtoMessage2 getUnknownFields();

    void writeTo(zztv proto) throws IOException;

    int getSerializedSize();

    zzte getOptions();

    ProtoMessage2 getDefaultInstance();
}
