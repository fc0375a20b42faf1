/*
 * Supplies the quote-list file name and the version appended to download requests.
 */
package unnamed;

public interface FileNameProvider {

    public String getQuoteListsFileName();

    public String getVersion();
}
