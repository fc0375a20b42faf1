/*
 * Maps chart type keys to 1-based positions and to localized labels. indexOfType and getTypeName
 * convert between a key and its position in allTypeNames, and getDisplayName reads a string
 * resource from the application context for each known key.
 */
package unnamed;

import com.veldefen.ui.BaseApplication;

public class ChartTypes
{
    /**
     * Holds six of the keys, and no method here reads it.
     */
    public static String[] typeNames = {"Line_", "Candlestick", ChartConstants.chartType, "HLC", "LineDot", "OHLC"};
    public static final String[] allTypeNames = {"Line_", "OHLC", "Candlestick", "DotChart", "LineDot", "HLC", "Line_", "BarForest", ChartConstants.chartType};
    
    // Returns the 1-based position of the type in allTypeNames, or -1 if it is not listed.
    public static int indexOfType(String typeName) {
    	// Counting before the comparison makes the first entry 1, so "OHLC" yields 2; "Line_" is
    	// listed twice and the first match returns 1.
    	int i = 0;
    	for (String str : allTypeNames){
    		i++;
    		if (str.equals(typeName)){
    			return i;
    		}
    	}
    	return -1;
    }
    
    public static String getTypeName(int index){
    	// Expects the 1-based position from indexOfType; passing its -1 result or 0 throws
    	// ArrayIndexOutOfBoundsException.
    	return allTypeNames[index-1];
    }
    
    public static String getDisplayName(String type)
    {
      if ("Line_".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.lineLabel);
      }
      if ("Candlestick".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.candlestickLabel);
      }
      if ("DotChart".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.dotChartLabel);
      }
      if ("BarForest".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.barForestLabel);
      }
      if (ChartConstants.chartType.equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.chartTypeLabel);
      }
      if ("HLC".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.hlcLabel);
      }
      if ("LineDot".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.lineDotLabel);
      }
      if ("OHLC".equalsIgnoreCase(type)) {
        return BaseApplication.appContext.getString(ResourceIds.ohlcLabel);
      }
      // Matching ignores case, and a null or unknown key gets an empty label.
      return "";
    }
}
