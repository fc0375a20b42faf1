/*
 * Value object naming an instrument either by ISIN or by symbol plus provider, and turning it into
 * compact JSON. The constructor rejects instances with neither identity. encode writes "i" for the
 * ISIN and "s" and "p" for symbol and provider, each only when present. toString shows the fields
 * together with that encoding.
 */
package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentJson implements JsonConvertible {
    public String isin;
    public String symbol;
    public String provider;

    public InstrumentJson(String isin, String symbol, String provider) {
        // Throws when isin is null or empty and symbol or provider is null or empty.
        // An empty string counts the same as null.
        if (StringUtils.isNullOrEmpty(isin) && (StringUtils.isNullOrEmpty(symbol) || StringUtils.isNullOrEmpty(provider))){
            // For example ("", "ABC", null) throws, while (null, "ABC", "XS") and ("X1", null,
            // null) are accepted.
            throw new NullPointerException("Specify instrument isin or symbol&provider");
        }
        this.isin = isin;
        this.symbol = symbol;
        this.provider = provider;
    }

    @Override
    public String encode() throws EncodingException {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isNullOrEmpty(isin)){
                jsonObject.put("i", isin);
            }
            // Symbol and provider are written only as a pair: isin "X1", symbol "S" and provider
            // "" encode to {"i":"X1"}.
            if (!StringUtils.isNullOrEmpty(symbol) && !StringUtils.isNullOrEmpty(provider)){
                jsonObject.put("s", symbol);
                jsonObject.put("p", provider);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new EncodingException(e);
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("InstrumentJson{");
        sb.append("isin='").append(isin).append('\'');
        sb.append(", symbol='").append(symbol).append('\'');
        sb.append(", provider='").append(provider).append('\'');
        // An encoding failure does not break toString; the exception message is shown in place of
        // the JSON.
        try {
            sb.append(", encode()=").append(encode());
        } catch (EncodingException e) {
            e.printStackTrace();
            sb.append(", encode()=").append(e.getMessage());
        }
        sb.append('}');
        return sb.toString();
    }
}
