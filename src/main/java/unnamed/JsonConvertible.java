package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;

/**
 * A part of a news request that writes itself as JSON text.
 */
public interface JsonConvertible {

    String encode() throws EncodingException;
}
