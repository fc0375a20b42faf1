package unnamed;

public class QuoteData {
}
