package unnamed;

public class QuoteList2 {
}
