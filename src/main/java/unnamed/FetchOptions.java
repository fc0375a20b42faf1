package unnamed;

public class FetchOptions {
}
