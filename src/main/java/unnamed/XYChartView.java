package unnamed;

public class XYChartView extends ChartView2 {
}
