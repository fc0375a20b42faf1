package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.util.List;

/**
 * Stand-in for protobuf-lite's MessageLiteToString, as Google Play services measurement shades it:
 * prints one field as "name: value" on its own indented line (UnknownFieldSetLite.printTo).
 */
public final class MessagePrinter {
    private MessagePrinter() {
    }

    public static void printField(StringBuilder buffer, int indent, String name, Object value) {
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                printField(buffer, indent, name, element);
            }
            return;
        }
        buffer.append('\n');
        for (int i = 0; i < indent; i++) {
            buffer.append(' ');
        }
        buffer.append(name);
        if (value instanceof String) {
            // Strings go out unescaped here; protobuf-lite's printer escapes the text.
            buffer.append(": \"").append(value).append('"');
        } else if (value instanceof zzte) {
            buffer.append(": \"").append(((zzte) value).toStringUtf8()).append('"');
        } else if (value instanceof UnknownFieldSetLite) {
            buffer.append(" {");
            ((UnknownFieldSetLite) value).printTo(buffer, indent + 2);
            buffer.append('\n');
            for (int i = 0; i < indent; i++) {
                buffer.append(' ');
            }
            buffer.append('}');
        } else {
            // Nested messages and map entries print through toString here; protobuf-lite's printer
            // writes them as braced blocks.
            buffer.append(": ").append(value);
        }
    }
}
