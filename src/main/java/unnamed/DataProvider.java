package unnamed;

public class DataProvider {
}
