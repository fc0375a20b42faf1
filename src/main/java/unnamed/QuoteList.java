package unnamed;

public class QuoteList {
}
