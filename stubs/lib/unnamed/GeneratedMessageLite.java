package unnamed;

import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for protobuf-lite's GeneratedMessageLite, as Google Play services measurement shades it
 * (not served here): the base of generated lite messages, with their unknown fields, the registry
 * of default instances and the generated method that answers the runtime's requests.
 */
public abstract class GeneratedMessageLite {
    /** The registered default instance of each message class. */
    public static final Map<Class<?>, GeneratedMessageLite> defaultInstances = new ConcurrentHashMap<>();

    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.getDefaultInstance();

    /**
     * The generated method: answers the request named by one of the Syntax method constants (the
     * message info, a new instance ...).
     */
    public abstract Object invoke(int method, Object arg0, Object arg1);

    public static <T extends GeneratedMessageLite> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    /** The default instance of the type; loading the class registers it. */
    @SuppressWarnings("unchecked")
    public static <T extends GeneratedMessageLite> T getDefaultInstance(Class<T> type) {
        GeneratedMessageLite instance = defaultInstances.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance registered for " + type.getName());
        }
        return (T) instance;
    }

    /**
     * The numbers the shaded runtime passes around for its small enums: the methods of invoke, the
     * syntax of a message (MessageInfo.getSyntax) and the order a writer takes fields in
     * (FieldWriter.getFieldNumber).
     */
    public static final class Syntax {
        public static final int GET_MEMOIZED_IS_INITIALIZED = 1;
        public static final int SET_MEMOIZED_IS_INITIALIZED = 2;
        public static final int BUILD_MESSAGE_INFO = 3;
        public static final int NEW_INSTANCE = 4;
        public static final int NEW_BUILDER = 5;
        public static final int GET_DEFAULT_INSTANCE = 6;
        public static final int GET_PARSER = 7;

        public static final int PROTO2 = 1;
        public static final int PROTO3 = 2;

        public static final int ASCENDING = 1;
        public static final int DESCENDING = 2;

        private Syntax() {
        }
    }

    /** A lite message that carries extensions. */
    public abstract static class ExtendableMessage extends GeneratedMessageLite {
        public FieldSet<ExtensionDescriptor> fields = FieldSet.emptySet();
    }

    /** The descriptor of a lite extension: its number, type and whether it repeats. */
    public static final class ExtensionDescriptor implements Rankable<ExtensionDescriptor> {
        public final int number;
        public final zzxs type;
        public final boolean isRepeated;
        public final boolean isPacked;

        public ExtensionDescriptor(int number, zzxs type, boolean isRepeated, boolean isPacked) {
            this.number = number;
            this.type = type;
            this.isRepeated = isRepeated;
            this.isPacked = isPacked;
        }

        @Override
        public int getNumber() {
            return number;
        }

        @Override
        public zzxs getLiteType() {
            return type;
        }

        @Override
        public zzxx getLiteJavaType() {
            switch (type) {
                case DOUBLE:
                    return zzxx.DOUBLE;
                case FLOAT:
                    return zzxx.FLOAT;
                case INT64:
                case UINT64:
                case FIXED64:
                case SFIXED64:
                case SINT64:
                    return zzxx.LONG;
                case BOOL:
                    return zzxx.BOOLEAN;
                case STRING:
                    return zzxx.STRING;
                case BYTES:
                    return zzxx.BYTE_STRING;
                case ENUM:
                    return zzxx.ENUM;
                case GROUP:
                case MESSAGE:
                    return zzxx.MESSAGE;
                default:
                    return zzxx.INT;
            }
        }

        @Override
        public boolean isRepeated() {
            return isRepeated;
        }

        @Override
        public boolean isPacked() {
            return isPacked;
        }

        @Override
        public int compareTo(ExtensionDescriptor other) {
            return number - other.number;
        }
    }
}
