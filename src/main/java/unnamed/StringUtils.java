package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Small string helpers used across the app, and the text form (Base64 of Java serialization) in
 * which objects are kept in preferences.
 */
public final class StringUtils {

    /**
     * The reserved words of the Java language, which no rename may produce or replace.
     */
    public static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("abstract", "assert",
            "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue", "default",
            "do", "double", "else", "enum", "extends", "false", "final", "finally", "float", "for", "goto",
            "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "null",
            "package", "private", "protected", "public", "return", "short", "static", "strictfp", "super",
            "switch", "synchronized", "this", "throw", "throws", "transient", "true", "try", "void",
            "volatile", "while"));

    private StringUtils() {
    }

    public static boolean isReserved(String name) {
        return name != null && RESERVED.contains(name);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Null-safe equality.
     */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null-safe comparison; null sorts first.
     */
    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /**
     * True when the text starts with the query, ignoring case.
     */
    public static boolean matches(String text, String query) {
        return text != null && query != null
                && text.toUpperCase(Locale.ROOT).startsWith(query.toUpperCase(Locale.ROOT));
    }

    /**
     * True when the value holds the symbol as one of its entries (separated by ',', ';', '|' or
     * spaces), ignoring case.
     */
    public static boolean containsEntry(String value, String symbol) {
        if (value == null || symbol == null) {
            return false;
        }
        for (String entry : value.split("[,;| ]+")) {
            if (entry.equalsIgnoreCase(symbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the symbol starts with the given prefix, ignoring case.
     */
    public static boolean hasPrefix(String prefix, String symbol) {
        return prefix != null && symbol != null && matches(symbol, prefix);
    }

    public static String serialize(Object value) {
        return value == null ? null : Base64Serializer.serialize((Serializable) value);
    }

    public static Object deserialize(String text) {
        return text == null ? null : Base64Serializer.deserialize(text);
    }

    public static String join(Collection<?> values) {
        return serialize(values);
    }

    /**
     * The values separated by commas.
     */
    public static String joinIds(Collection<?> ids) {
        StringBuilder b = new StringBuilder();
        for (Object id : ids) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(id);
        }
        return b.toString();
    }
}
