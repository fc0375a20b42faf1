package unnamed;

public class ChartView2 extends AbstractChartPainter {
}
