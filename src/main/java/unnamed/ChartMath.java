package unnamed;

public class ChartMath {
}
