/*
 * Checks bytes for well-formed UTF-8 by decoding them with a strict decoder and reporting whether
 * decoding succeeded.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Tells whether bytes are well-formed UTF-8.
 */
public final class Utf8Validator {
    private Utf8Validator() {
    }

    public static boolean isValid(byte[] bytes) {
        return isValid(bytes, 0, bytes.length);
    }

    public static boolean isValid(byte[] bytes, int offset, int length) {
        try {
            // REPORT makes bad or unmappable input throw instead of being replaced; an empty range
            // decodes and returns true.
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes, offset, length));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
