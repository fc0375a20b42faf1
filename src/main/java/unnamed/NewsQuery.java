/*
 * Holds a news search: headline or story scope, provider, source, included phrase groups, excluded
 * ones and a matchAll flag. Each group is a Vector of words, and a group of several words is
 * written as a quoted phrase. toQueryString joins these into a pipe-separated string and adds the
 * excluded groups after ~NOTALL or ~NOTANY. clone copies both lists shallowly, so the groups
 * themselves are shared.
 */
package unnamed;

import java.util.Vector;

public class NewsQuery extends AlertCondition {
    public boolean headline = true;
    public String provider = null;
    public String source = null;
    public Vector phrases = new Vector();
    public Vector notPhrases = new Vector();
    public boolean matchAll = true;

    /**
     * Empty groups are dropped, unlike in addNotPhrase, which always wraps one word.
     */
    public void addNotPhraseGroup(Vector words) {
        if (words.size() > 0) {
            notPhrases.add(words);
        }
    }

    public void addNotPhrase(String word) {
        Vector words = new Vector();
        words.add(word);
        notPhrases.add(words);
    }

    public void addPhraseGroup(Vector words) {
        if (words.size() > 0) {
            phrases.add(words);
        }
    }

    @Override
    public Object clone() {
        NewsQuery query = new NewsQuery();
        query.setProvider(this.provider);
        query.setSource(this.source);
        query.setHeadline(this.headline);
        query.setPhrases((Vector) this.phrases.clone());
        query.setMatchAll(this.matchAll);
        query.setNotPhrases((Vector) this.notPhrases.clone());
        return query;
    }

    public void addPhrase(String word) {
        Vector words = new Vector();
        words.add(word);
        phrases.add(words);
    }

    /**
     * Example: headline, provider P, source S and phrases [[oil],[crude,price]] give H|P|S|oil
     * "crude price" followed by a space. A null provider or source appears as the text null.
     */
    public String toQueryString() {

        StringBuffer b = new StringBuffer();

        if (headline) {
            b.append("H|");
        } else {
            b.append("S|");
        }
        b.append(provider + "|");
        b.append(source + "|");
        b.append(formatPhrases(phrases));

        if (notPhrases.size() > 0) {
            String op = "";
            // matchAll only chooses the operator placed before the excluded groups; included
            // groups get no operator.
            if (matchAll) {
                op = "~NOTALL";
            } else {
                op = "~NOTANY";
            }

            b.append(op + " " + formatPhrases(notPhrases));

        }
        return b.toString();
    }

    /**
     * Every phrase is followed by one space, so the result ends with a trailing space, and an
     * empty list gives an empty string. A group with no words throws on get(0).
     */
    public String formatPhrases(Vector _phrases) {

        StringBuffer b = new StringBuffer();

        for (int i = 0, len = _phrases.size(); i < len; i++) {
            Vector p = (Vector) _phrases.get(i);
            String phrase = "";
            int pLen = p.size();
            if (pLen > 1) {
                phrase += '\"';
                for (int j = 0; j < pLen; j++) {
                    phrase += p.get(j);
                    if (j < pLen - 1) {
                        phrase += " ";
                    }
                }

                phrase += '\"';
            } else {
                phrase += p.get(0);
            }
            b.append(phrase + " ");
        }
        return b.toString();

    }

    public void setHeadline(boolean headline) {
        this.headline = headline;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }

    public void setNotPhrases(Vector vector) {
        this.notPhrases = vector;
    }

    public void setPhrases(Vector vector) {
        this.phrases = vector;
    }

    public void setProvider(String string) {
        this.provider = string;
    }

    public void setSource(String string) {
        this.source = string;
    }

    /**
     * A debug view that, unlike toQueryString, labels the excluded list NOTALL or NOTANY even when
     * it is empty.
     */
    @Override
    public String toString() {

        StringBuffer b = new StringBuffer();
        b.append("[");
        b.append("isHeadline=" + this.headline + ", ");
        b.append("provider=" + provider + ", ");
        b.append("source=" + this.source + ", ");
        b.append("phrases=" + this.phrases + ", ");

        if (matchAll) {
            b.append("NOTALL=" + this.notPhrases);
        } else {
            b.append("NOTANY=" + this.notPhrases);
        }

        b.append(']');

        return b.toString();
    }
}
