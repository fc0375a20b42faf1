/*
 * Checked IOException subtype that carries only a message and no cause.
 */
package com.veldefen.core.api.sws;

import java.io.IOException;

public class SwsStreamException extends IOException {

    public SwsStreamException(String errorMsg) {
        super(errorMsg);
    }
}
