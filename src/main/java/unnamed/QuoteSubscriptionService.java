package unnamed;

public class QuoteSubscriptionService {
}
