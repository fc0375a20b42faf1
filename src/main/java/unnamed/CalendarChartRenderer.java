/*
 * Draws a chart whose x axis is point index rather than time. Tick positions are indices into the
 * first series, and each is labelled with the month and year of the timestamp stored at that
 * index. drawChart lets the base class draw first, then computes the plot bounds from the margins
 * and adds a tooltip for the selected point and a vertical title on the left. The tooltip appears
 * only after a caller sets both event and selectedIndex. labelTime and gridTime are scratch Time
 * objects reused by the tick drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.format.Time;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class CalendarChartRenderer extends ChartView2
{
	
	/**
	 * Details shown in the tooltip; the tooltip is drawn only while this is non-null and
	 * selectedIndex is not -1.
	 */
	public Event event = null;
	public int selectedIndex = -1;
	
	public CalendarChartRenderer(XYMultipleSeriesDataset_ dataset, XYMultipleSeriesRenderer renderer)
	{	
		super(dataset, renderer);
		labelTime = new Time();
		gridTime = new Time();
	}
	
	@Override
	public List<Double> calcTickValues(final double firstTimeStamp, final double timestampRange, final int minTicks)
	{
			// Use the requested number of labels, but no more than the number of points
			
			final XYSeries_ tempSeries = getDataset().getSeriesAt(0);
			// The label count is capped at the number of points in the first series: with 10
			// points, a request for 4 yields 4 and a request for 20 yields 10.
			int labels = tempSeries.mXY.columns[0].length;
			if(minTicks > labels)
			{
				labels=labels;
			}
			else
			{
				labels = minTicks;
			}
			
			
		    List<Double> ticks = new ArrayList<Double>();
	      
		    
		    // The step is at least 1, so the loop below always advances; for example, a range of 9
		    // over 4 labels gives floor(2.25) = 2.
		    final double step = Math.max(1.0, Math.floor(timestampRange / (double) labels));
	      
		    // Walk back from the last point in steps of equal size
		    for (double i = (double)(tempSeries.mXY.columns[0].length - 1); i > 0; i-= step)
		    {
		    	  // Inserting at the front keeps the list ascending. With 10 points and step 2 the
		    	  // loop visits 9, 7, 5, 3, 1, so index 0 never gets a tick, and the values are
		    	  // point indices, not timestamps.
		    	  ticks.add(0, i);
		    }
		    return ticks;
	}   

	@Override
	public void drawXTicks(List<Double> xLabels, Double[] yLabels, Canvas canvas, Paint paint, float left, int bottom, int top, double xPixelsPerUnit, double minX, double maxX) {
		final int count = xLabels.size();
		
		final XYSeries_ tempSeries = getDataset().getSeriesAt(0);
		
		// With no points there is nothing to label, and returning here also skips the
		// drawXTickLabels pass at the end.
		if (tempSeries.size2() == 0)
		{
			return;
		}

		if(count > 0)
		{
			final boolean labels = renderer.isShowLabels();
			final boolean grid = renderer.isShowGridX();
			
			// Tick marks run from top down to a third of the label text size, and label baselines
			// sit four thirds of the text size below top; for 12 px text that is 4 px and 16 px.
			final float textOffset = top + renderer.getLabelsTextSize() * 4.0f / 3.0f;
			final float textOffsetY = top + renderer.getLabelsTextSize() / 3.0f;
			int labelPaintSize = (int) renderer.getLabelsTextSize();

			Paint.Align oldAlign = paint.getTextAlign(); 
			// Bounded by both the tick count and the number of points, because each tick value is
			// used as an index into the timestamp column.
			for(int i=0; i < count && i< tempSeries.mXY.columns[0].length; i++)
			{
				// The tick value is truncated to an int index, and the timestamp stored there,
				// taken as milliseconds by Time.set(long), becomes the label time.
				long ticks = (long) tempSeries.mXY.columns[0][xLabels.get(i).intValue() + 0];
				labelTime.set(ticks);
				// Screen x is the index's distance from minX, scaled by pixels per unit and offset
				// by left.
				final float xPos = (float) (left + (xLabels.get(i).intValue() - minX) * xPixelsPerUnit);
				// draw ticks
				
				if(labels)
				{
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(xPos, top, xPos, textOffsetY, paint);
					// draw the label for each tick
					paint.setColor(renderer.labelsColor);
					// Right alignment makes each label end at its tick.
					paint.setTextAlign(Paint.Align.RIGHT);
					final String rightText = labelTime.format(monthYearFormat(labelTime, gridTime));
					drawTickLabel(canvas, rightText, xPos, textOffset, paint, labelPaintSize);
				}
				// gridTime is set after the label is formatted, so during formatting it still
				// holds the previous tick's time.
				gridTime.set(ticks);
				if(grid)
				{
					paint.setColor(renderer.getGridColor());
					canvas.drawLine(xPos, top, xPos, bottom, paint);
				}
			}
			paint.setTextAlign(oldAlign);
		}
		
		paint.setColor(renderer.labelsColor);
		drawXTickLabels(yLabels, canvas, paint, true, left, bottom, top, xPixelsPerUnit, minX, maxX);
	}
	
	public Time labelTime;
	public Time gridTime;
	
	public final String monthYearFormat(Time current, Time previous)
	{
	    	// Pattern for Time.format: abbreviated month name and full year, returned the same for
	    	// every tick whatever the two times passed.
	    	return "%b %Y";
	}
	
	/**
	 * drawChart passes the left margin as bottom and the plot's lower bound as left, so left - top
	 * is the vertical span available for the rotated title.
	 */
	public final void drawAxisTitle(Canvas canvas, TextPaint textPaint, float labelSize,
            int bottom, int top, int left)
	{
		final boolean oldAntiAlias = textPaint.isAntiAlias();
		final float oldSize = textPaint.getTextSize();
		final String yText = renderer.getChartTitle();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(labelSize);
		final float sizeP = textPaint.measureText(yText);
		final float h = sizeP;
		// When the title is wider than the span, this recurses with the size one density unit
		// smaller until it fits or the size reaches zero or below; both branches restore the
		// paint's size and antialiasing.
		if(sizeP > (left-top) && labelSize > 0)
		{
		    // too wide: retry with a smaller text size
		    this.drawAxisTitle(canvas, textPaint, labelSize - 1*BaseApplication.density, bottom, top, left);
			textPaint.setTextSize(oldSize);
			textPaint.setAntiAlias(oldAntiAlias);
		}
		else
		{
		    // Integer division: a left margin of 50 gives an x of 16.
		    final float left2 = bottom/3;
		    // Rotated by -90 degrees, the text runs upward from y and covers y - h to y; with a
		    // span of 300 and a width of 100, y is 200 and the text covers 100 to 200.
		    final float y = (h + (left-top)) /2f;
		    canvas.rotate(-90, left2, y);
		    canvas.drawText(yText, left2, y, textPaint);
			// Rotating back by the same angle about the same point returns the canvas to its prior
			// state for later drawing.
			canvas.rotate(90, left2, y);
			textPaint.setTextSize(oldSize);
			textPaint.setAntiAlias(oldAntiAlias);
		}
	}
	
  @Override
  public void drawChart(Canvas canvas, int left, int top, int width, int height, Paint tempPaint, TextPaint tempTextPaint)
  {
    super.drawChart(canvas, left, top, width, height, tempPaint, tempTextPaint);
    // Margins are read as top, left, bottom, right at indices 0 to 3.
    final int[] margins = renderer.getMargins();
    int leftbound = left+margins[1];
    int topbound = top+margins[0];
    int rightbound = left + width - margins[3]; 
    int bottombound = top + height - margins[2];
    
    // When a legend is shown, twice its text size is kept clear below the tooltip; 15 px legend
    // text raises the bottom bound by 30 px.
    int lboffset = renderer.isShowLegend() ? (int)( 2*renderer.getLegendTextSize()) : 0;
    bottombound = bottombound - lboffset;
    drawTooltip(canvas,tempPaint, tempTextPaint,bottombound,  leftbound, rightbound);
    // The title starts at 18 density units and shrinks in drawAxisTitle if it does not fit.
    drawAxisTitle(canvas, tempTextPaint, 18*BaseApplication.density, margins[1], topbound, bottombound);
  }
  public final void drawTooltip(Canvas canvas,Paint tempPaint, TextPaint tempTextPaint, int bottom, int left, int right)
  {
	  if(event != null && selectedIndex != -1) 
	  {
		  final boolean oldAntiAlias = tempTextPaint.isAntiAlias();	  
		  tempTextPaint.setAntiAlias(true);
		  // Draw tooltip
		  final XYSeries_ tempSeries = dataset.getSeriesAt(0);
		  // Converts the selected index and its value from column 1 of the first series into
		  // screen coordinates for scale 0.
		  final double c[] = valuesToScreen(new double[]{selectedIndex, tempSeries.mXY.columns[1][selectedIndex]}, 0);
		  float top = ((float) c[1]);
		  float X = ((float)c[0]) + renderer.offsetX;
		  // Draw tooltip model
		  List<String> paths = new ArrayList<String>();
		  // The date and actual lines always appear; the period line appears only when realTime is
		  // not -1, and the consensus and previous lines only when their values are not NaN,
		  // giving three to five lines.
		  paths.add(BaseApplication.resources.getString(ResourceIds.dateLabel) + " " + ThreadLocalDateFormat.formatDate("MMM dd, yyyy", event.timestamp));
		  if(event.realTime != -1)
			  paths.add(BaseApplication.resources.getString(ResourceIds.periodLabel) + " " + ThreadLocalDateFormat.formatDate("MMM yyyy", event.realTime));
		  paths.add(BaseApplication.resources.getString(ResourceIds.actualLabel) + " " + event.actual+event.symbol);
		  if(!Double.isNaN(event.consensus))
			  paths.add(BaseApplication.resources.getString(ResourceIds.consensusLabel) + " " + event.consensus+event.symbol);
		  if(!Double.isNaN(event.previous))
			  paths.add(BaseApplication.resources.getString(ResourceIds.previousLabel) + " " + event.previous+event.symbol);

		  int outtPathsSize = paths.size();

		  
		  tempTextPaint.setTextSize(renderer.getLabelsTextSize());
		  final float halfTextSize = renderer.getLabelsTextSize()/2f;
		  float fontHeight = halfTextSize * 1.5f;
		  float cFontHeight = fontHeight ;
		  Rect outerRect = new Rect();
		  outerRect.bottom = bottom;
		  // Box height is two font heights per line, with a font height of 0.75 of the label text
		  // size: 20 px text and 5 lines give 5 × 2 × 15 = 150 px, measured up from bottom.
		  outerRect.top = (int) (bottom - ((outtPathsSize)*2* fontHeight));

		  float realTextWidth = 0;
		  
		  for(String p : paths)
			  {                                
		    float tWidth = tempTextPaint.measureText(p);
		    if (tWidth > realTextWidth)
			    {
		      	realTextWidth = tWidth;
			    }
			  }
		  
		  outerRect.left = left;
		  outerRect.right = (int) realTextWidth + left;
		  // If the selected point lies below the box top and left of the box's right edge, the box
		  // would cover it, so the box moves to the right bound instead.
		  if(top > outerRect.top && X < left + realTextWidth)
		  {
		    outerRect.left = right - (int) realTextWidth;
		    outerRect.right = right;
		  }
		  // draw the selection circle
		  final float oldStrokeWidth = tempPaint.getStrokeWidth();
		  tempPaint.setStyle(Paint.Style.STROKE);
	          tempPaint.setColor(renderer.getSeriesRendererAt(0).getColor());
	          tempPaint.setStrokeWidth(1.5f*BaseApplication.density);
	          // A circle with a radius of 5 density units, in the first series' colour, marks the
	          // selected point.
	          canvas.drawCircle(X, top, 5*BaseApplication.density , tempPaint);
				tempPaint.setStrokeWidth(oldStrokeWidth);
	  
		  // draw the tooltip background
                    int backgroundColor = Color.parseColor("#DD232323");
                    tempPaint.setStyle(Paint.Style.FILL);
                    tempPaint.setColor(backgroundColor);
		  canvas.drawRect(outerRect,tempPaint);
                  tempPaint.setStyle(Paint.Style.STROKE);
	          tempPaint.setColor(DefaultRenderer.CROSSHAIR_COLOR);
                    
		  // draw texts
		  float currentHeight = (outerRect.top + fontHeight /3f);
		  int oldColor = tempTextPaint.getColor();
		  tempTextPaint.setColor(Color.WHITE);
		  for(String p : paths)
		  {
		    canvas.drawText(p, outerRect.left, currentHeight + fontHeight , tempTextPaint);
		    currentHeight += fontHeight + cFontHeight; 
		  }
                    
		  // Restores the text paint's colour and antialiasing for the caller.
		  tempTextPaint.setColor(oldColor);
		  tempTextPaint.setAntiAlias(oldAntiAlias);
		}
  }

	@Override
	public String getChartType() {
	
		return "CalendarChart";
	}
  
}
