/*
 * Holds chart settings read from an '&'-separated string of key=value tokens and turns them into a
 * SerializableChartBundle. parseConfig walks the tokens and calls the setters. toChartBundle runs
 * it on a fresh instance and builds one study object for each StudySpec collected along the way.
 * The remaining fields carry size, colors, date format and a list of denied chart kinds.
 */
package unnamed;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.study.AbstractStudy;

public class ChartConfig
{
  public int type = 3;
  public int frameIndex = 0;
  public int pointCount = 100;
  public Vector<StudySpec> studies = new Vector<>();
  public String symbol;
  public int timeScale = 1440;
  
  /**
   * Field initializers supply the defaults a fresh config starts with: type 3, frame index 0, 100
   * points, time scale 1440, no symbol and no studies.
   */
  public ChartConfig()
  {
    this(null, null, null);
  }
  
  public ChartConfig(String paramString1, String paramString2, String paramString3) {}
  
  /**
   * Loads the primary, secondary and tertiary label and value string arrays; getStringArray throws
   * Resources.NotFoundException for an id that does not resolve.
   */
  public static void loadOptionArrays(Resources resources)
  {
    String[] arrayOfString1 = resources.getStringArray(ArrayIds.primaryLabels);
    String[] arrayOfString2 = resources.getStringArray(ArrayIds.primaryValues);
    new Vector<>(Arrays.asList(arrayOfString1));
    new Vector<>(Arrays.asList(arrayOfString2));
    String[] arrayOfString3 = resources.getStringArray(ArrayIds.secondaryLabels);
    String[] arrayOfString4 = resources.getStringArray(ArrayIds.secondaryValues);
    new Vector<>(Arrays.asList(arrayOfString3));
    new Vector<>(Arrays.asList(arrayOfString4));
    String[] arrayOfString5 = resources.getStringArray(ArrayIds.tertiaryLabels);
    String[] arrayOfString6 = resources.getStringArray(ArrayIds.tertiaryValues);
    new Vector<>(Arrays.asList(arrayOfString5));
    new Vector<>(Arrays.asList(arrayOfString6));
  }
  
  /**
   * Fills the given config in place and returns that same object; a null string leaves it
   * untouched. Tokens are matched by prefix in the order below and unknown ones are skipped, so
   * "type=5&points=200&vol" sets type 5, 200 points and an empty symbol. A value that is not an
   * integer makes Integer.parseInt throw NumberFormatException, and tokens before it stay applied.
   */
  public static ChartConfig parseConfig(ChartConfig chartConfig, String paramString)
  {
    if (paramString == null) {
      return chartConfig;
    }
    String[] arrayOfString = paramString.split("&");
    for (int i = 0; i < arrayOfString.length; i++)
    {
      String str = arrayOfString[i];
      if (str.startsWith("type="))
      {
        // split drops trailing empty strings, so a bare "type=" yields one part and the token is
        // ignored.
        String[] parts = str.split("=");
        if (parts.length > 1) {
          chartConfig.setType(Integer.parseInt(parts[1]));
        }
      }
      else if (str.startsWith("tscale="))
      {
        String[] localParts = str.split("=");
        if (localParts.length > 1) {
          chartConfig.setTimeScale(Integer.parseInt(localParts[1]));
        }
      }
      else if (str.startsWith("tframeidx="))
      {
        String[] localParts = str.split("=");
        if (localParts.length > 1) {
          chartConfig.setFrameIndex(Integer.parseInt(localParts[1]));
        }
      }
      else if (str.startsWith("points="))
      {
        String[] localParts = str.split("=");
        if (localParts.length > 1) {
          chartConfig.setPointCount(Integer.parseInt(localParts[1]));
        }
      }
      else if ("vol".equals(str))
      {
        // Any non-null symbol, even this empty one, makes toChartBundle pass true for its
        // symbol-present argument.
        chartConfig.setSymbol("");
      }
      else if (str.startsWith("legend"))
      {
        chartConfig.setLegend(true);
      }
      else if (str.startsWith("study"))
      {
        // Every token starting with "study" adds a spec, even without '='; the spec then keeps
        // whatever StudySpec("1") sets. For "study=a=b" only "a" reaches parse.
        StudySpec studySpec = new StudySpec("1");
        String[] localParts = str.split("=");
        if (localParts.length > 1) {
          studySpec.parse(localParts[1]);
        }
        chartConfig.addStudy(studySpec);
      }
    }
    return chartConfig;
  }
  
  /**
   * Returns null for a null string. Otherwise the string is parsed into a new config, and each
   * StudySpec becomes the study that AbstractStudy.createStudy returns for its type. That study
   * gets a one-element params array holding the spec's value and a one-element colors array
   * holding its color. The study count passed is the list size. The boolean is true only when the
   * string contained the "vol" token, since that is the only token that sets the symbol.
   */
  public static SerializableChartBundle toChartBundle(String paramString)
  {
    if (paramString == null) {
      return null;
    }
    ChartConfig chartConfig = new ChartConfig();
    parseConfig(chartConfig, paramString);
    ArrayList<AbstractStudy> arrayList = new ArrayList<>();
    for (StudySpec studySpec : chartConfig.getStudies())
    {
      int i = studySpec.getType();
      AbstractStudy abstractStudy = AbstractStudy.createStudy(i);
      abstractStudy.type = i;
      abstractStudy.params = new double[] { studySpec.value };
      abstractStudy.colors = new int[] { studySpec.color };
      arrayList.add(abstractStudy);
    }
    return new SerializableChartBundle(chartConfig.getTimeScale(), chartConfig.getFrameIndex(), chartConfig.getType(), chartConfig.getPointCount(), arrayList, arrayList.size(), chartConfig.getSymbol() != null, null, null);
  }
  
  public void setLegend(boolean paramBoolean) {}
  
  /**
   * Appends without checking for duplicates; studies keep token order, which is the order
   * toChartBundle builds them in.
   */
  public void addStudy(StudySpec studySpec)
  {
    this.studies.add(studySpec);
  }
  
  public int getPointCount()
  {
    return this.pointCount;
  }
  
  /**
   * Returns the live vector, so changes made by the caller affect this config.
   */
  public Vector<StudySpec> getStudies()
  {
    return this.studies;
  }
  
  public int getFrameIndex()
  {
    return this.frameIndex;
  }
  
  public int getTimeScale()
  {
    return this.timeScale;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public String getSymbol()
  {
    return this.symbol;
  }
  
  public void setFrameIndex(int frameIndex)
  {
    this.frameIndex = frameIndex;
  }
  
  public void setPointCount(int pointCount)
  {
    this.pointCount = pointCount;
  }
  
  public void setTimeScale(int timeScale)
  {
    this.timeScale = timeScale;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public void setSymbol(String symbol)
  {
    this.symbol = symbol;
  }

  public int chartHeight;
  public int chartWidth;
  public String backgroundColor;
  public String foregroundColor;
  public String dateFormat;

  public int getHeight() {
    return chartHeight;
  }

  public void setChartHeight(int chartHeight) {
    this.chartHeight = chartHeight;
  }

  public int getWidth() {
    return chartWidth;
  }

  public void setChartWidth(int chartWidth) {
    this.chartWidth = chartWidth;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public String getForegroundColor() {
    return foregroundColor;
  }

  public void setForegroundColor(String foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  /**
   * Chart kinds the workspace configuration denies (<charts_denied>).
   */
  public final java.util.List<NamedValues> chartsDenied = new java.util.ArrayList<NamedValues>();

  /**
   * Appends in call order; duplicates are kept.
   */
  public void addDenied(NamedValues denied) {
    chartsDenied.add(denied);
  }

  public java.util.List<NamedValues> getChartsDenied() {
    return chartsDenied;
  }
}
