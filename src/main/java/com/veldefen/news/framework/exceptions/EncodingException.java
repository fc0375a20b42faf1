package com.veldefen.news.framework.exceptions;

/**
 * A news request part could not be written as JSON.
 */
public class EncodingException extends Exception {

    public EncodingException(Throwable cause) {
        super(cause);
    }
}
