package unnamed;

public class ChartSettings {
}
