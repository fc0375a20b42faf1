/*
 * Hosts a chart painter on a SurfaceView and draws it from a dedicated thread that is started when
 * the surface is created and stopped when it is destroyed. Callers ask for frames through
 * notifyDrawThread or requestDraw. These either wake the thread waiting on the surface holder's
 * monitor or raise pendingDraws so its loop runs again without waiting. The same monitor keeps
 * onDraw and renderToBitmap from running at once; renderToBitmap temporarily changes renderer
 * settings for an offscreen snapshot. Touches go to a GestureHandler bound to the current model.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.chart.ToolBarChart;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.renderer.DefaultRenderer;

/**
 *  Surface view that draws a chart on a background thread.
 */
public  class ChartView extends SurfaceView implements SurfaceHolder.Callback {
    public AbstractChartPainter model;
	public DefaultRenderer renderer;
    public ChartOverlay leftOverlay, rightOverlay;
    public ChartIndicator indicator;
    public GestureHandler gestureHandler;
	/**
	 * When true, onLayout requests a redraw even for a StockChart model instead of clearing its
	 * crosshair.
	 */
	public boolean layoutPending;
	public ToolBarChart toolBar;

	/**
	 * Only requestRedraw checks this; the other draw requests ignore it.
	 */
	public boolean paused;

	/**
	 * Reused by onDraw each frame to receive the canvas clip bounds.
	 */
	public Rect clipRect = new Rect();

	public RectF chartRect = new RectF();
	/**
	 * Shared by onDraw and renderToBitmap; textPaint copies paint's settings only at construction,
	 * so onDraw sets the typeface on both.
	 */
	public Paint paint = new Paint();
    public TextPaint textPaint = new TextPaint(paint);

    /**
     * Null until surfaceCreated; renderToBitmap and surfaceDestroyed use it without a null check,
     * so they need a created surface.
     */
    public DrawThread drawThread;

    public ChartView(Context c, AbstractChartPainter model) {
        super(c);
        setTag(-1);
        // gestureHandler is still null here, so this first setModel call creates it.
        setModel(model);
		getHolder().addCallback(this);
	}

    /**
     * Static, so one lock is shared by every ChartView; the draw thread holds it only around
     * lockCanvas.
     */
    public static final Object drawLock = new Object();

    public static Object getDrawLock() {
		return drawLock;
	}

    public AbstractChartPainter getModel() {
        return model;
    }

    public SerializableChartBundle getChartBundle() {
        // Requires the model to be a StockChart, otherwise the cast throws ClassCastException.
        return ((StockChart) model).createBundle();
    }
    
    public GestureHandler getGestureHandler() {
        return gestureHandler;
    }

    public RectF getChartRect() {
        return chartRect;
    }

    /**
     * Wakes the draw thread when it is idle in wait, or queues a pass if it has not reached the wait
     * yet. A request made while a frame is drawing
     * is dropped, unlike requestDraw, which queues it.
     */
    public void notifyDrawThread() {
        if (drawThread == null || !drawThread.drawing) {
            return;
        }
        synchronized (drawThread.holder) {
            // WAITING means the thread is parked in holder.wait(); otherwise it is before that
            // wait, and the count makes it skip the wait and draw again.
            if (drawThread.getState() == Thread.State.WAITING) {
                drawThread.holder.notify();
            }
            else {
                drawThread.pendingDraws++;
            }
        }
    }

    /**
     * Unlike notifyDrawThread, a request made mid-frame is counted without the lock; for example,
     * two calls during one frame give pendingDraws 2, so the loop draws two more frames before
     * waiting.
     */
    public void requestDraw(boolean schedule) {
    	if (drawThread == null) {
    		return;
    	}
    	// A draw is in progress; queue another pass for when it finishes.
    	if (!drawThread.drawing) {
    		drawThread.pendingDraws++;
    		return;
    	}
    	synchronized (drawThread.holder) {
    		if (drawThread.getState() == Thread.State.WAITING) {
    			drawThread.holder.notify();
    		}
    		else {
    			drawThread.pendingDraws++;
    		}
    	}
    }

    public void setModel(AbstractChartPainter model) {
        this.model = model;
        // Links the painter back to this view before the renderer and handlers are rebound.
        model.helper = this;

        this.renderer = model.getRenderer();
        if (toolBar != null) {
			// When a toolbar is attached, the new model must be a StockChart.
			toolBar.chartSession = (StockChart) model;
        }

        if (gestureHandler != null) {
            gestureHandler.setModel(model);
        }
        else {
            // An existing handler is kept and only given the new model; a new one is built only on
            // the first call.
            gestureHandler = new GestureHandler(this, this.model);
        }
    }

	public void setToolBar(ToolBarChart toolBar) {
		this.toolBar = toolBar;
		// Links both ways; the current model must be a StockChart.
		toolBar.chartView = this;
		toolBar.chartSession = (StockChart) model;
	}

    public Bitmap renderToBitmap(int width, int height, QuoteData quote) {
    	// Holding the holder monitor stops the draw thread's onDraw while the renderer is
    	// temporarily reconfigured below.
    	synchronized (drawThread.holder) {
    		Bitmap bm = Bitmap
    			.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    		Canvas canvasTemp = new Canvas(bm);

			Rect bounds = model.layout.bounds;
			// Cleared for the offscreen draw; afterwards the saved bounds are put back and
			// layoutRects is rerun with them.
			model.layout.bounds = null;
			int[] margins = model.getRenderer().getMargins();
			// Fixed margins for the snapshot; the original array saved above is restored after
			// drawing.
			int[] margins2 = new int[] { 0, 0, 40, 60 };
			model.getRenderer().setMargins(margins2);
			// The legend is shown only for the bitmap and is switched off again after drawing.
			model.renderer.setShowLegend(true);

			// Each value read here is written back after drawing: the title, legend and labels text sizes.
			float fromTSize = model.renderer.getChartTitleTextSize();
			float toTSiz = model.renderer.getLegendTextSize();
			float upTSiz = model.renderer.getLabelsTextSize();
			model.renderer.setLegendTextSize(11.0f);
			model.renderer.setChartTitleTextSize(10.0f);
			model.renderer.setLabelsTextSize(11.0f);
			String copyRightTxt = "";
			if (quote != null && !"N/A".equals(quote.getField((short) 23))) {
				copyRightTxt = getContext()
					.getResources().getString(ResourceIds.copyrightLabel) + " "
					+ quote.getField((short) 23);
			}
			model.renderer.copyRightTxt1 = (copyRightTxt);

			// Draws from the origin over the full requested bitmap size.
			model
				.drawChart(canvasTemp, 0, 0, width, height, paint, textPaint);

			model.layout.bounds = bounds;
			model.renderer.setShowLegend(false);
			model.renderer.setLegendTextSize(toTSiz);
			model.renderer.setChartTitleTextSize(fromTSize);
			model.renderer.setLabelsTextSize(upTSiz);
			model.getRenderer().setMargins(margins);
			model.layout.layoutRects(bounds);

    		return bm;
    	}
    }
    public void requestRedraw() {
		if (!paused) {
			notifyDrawThread();
		}
	}

    public void clearLeftOverlay() {
        // Nothing is redrawn when no overlay is set.
        if (leftOverlay != null) {
            leftOverlay.setMode(0);
            notifyDrawThread();
        }
    }

    public void clearRightOverlay() {
        if (rightOverlay != null) {
            rightOverlay.setMode(0);
            notifyDrawThread();
        }
    }

    public void clearIndicator() {
        if (indicator != null) {
            indicator.reset();
            notifyDrawThread();
        }
    }

	@Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

    	// By default only the clip area is drawn, at its own offset.
    	canvas.getClipBounds(clipRect);
    	int top = clipRect.top;
    	int left = clipRect.left;
    	int width = clipRect.width();
    	int height = clipRect.height();
    	// When isDrawWholeView() is true, the whole measured view is drawn instead of just the clip area.
    	if (renderer.isDrawWholeView()) {
    		top = 0;
    		left = 0;
    		width = getMeasuredWidth();
    		height = getMeasuredHeight();
    	}
    	Typeface typeface = BaseApplication.typefaceRegular;
    	// The typeface is reapplied each frame once it is loaded; while it is null the paints keep
    	// their current typeface.
    	if (typeface != null) {
            paint
                    .setTypeface(typeface);
            textPaint.setTypeface(BaseApplication.typefaceRegular);
	    }
		model.drawChart(canvas, left, top, width, height, paint, textPaint);
    }

	@Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (!changed) {
			return;
		}
		BaseApplication.restoreLocale();
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			if (drawThread != null) {
				// With no draw thread yet, the layout is left untouched.
				model.layout.bounds = null;

				if (layoutPending || !(model instanceof StockChart)) {
					notifyDrawThread();
				}
				else {
					((StockChart) model).clearCrosshair();
				}
			}
		}
    }

	@Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Ratios are saved only when both heights are nonzero; surfaceChanged passes 0 as the old
    	// height, so its calls never save them.
    	if (h != 0 && oldh != 0) {
    		model.layout.setSavedRatios(model.layout.getRatios());
    	}

    	super.onSizeChanged(w, h, oldw, oldh);
    }

	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			event.getX();
			event.getY();
		}
    	// With no renderer, or when the handler does not consume the event, the default view
    	// handling decides.
    	if (renderer == null || !gestureHandler.handleTouchEvent(event)) {
    		return super.onTouchEvent(event);
    	}
    	else {
            return true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Old sizes are passed as 0, so only the size-change path without ratio saving runs.
        onSizeChanged(width, height, 0, 0);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread is made each time the surface is created.
        drawThread = new DrawThread(holder);
        drawThread.setName("draw");
        drawThread.setRunning(true);
        drawThread.start();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // notifyAll wakes a thread parked in wait so it re-checks running and leaves its loop.
        drawThread.setRunning(false);
        synchronized (drawThread.holder) {
            drawThread.holder.notifyAll();
        }
    }

    @SuppressLint("WrongCall")
    public class DrawThread extends Thread {
        public boolean running = false;

        public SurfaceHolder holder;
        public volatile int pendingDraws;
        /**
         * False while onDraw runs and true otherwise, starting true; the request methods read it
         * this way.
         */
        volatile public boolean drawing = true;

        public DrawThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        public void setRunning(boolean run) {
            running = run;
        }

        @Override
        public void run() {
            Canvas c;
            while (running) {
                c = null;
                try {
                    // drawLock is held only while locking the canvas, not during drawing.
                    synchronized (getDrawLock()) {
                        c = holder.lockCanvas();
                    }
                    drawing = false;
                    // Drawing under the holder monitor keeps frames exclusive with renderToBitmap
                    // and with the request methods' state check.
                    synchronized (holder) {
                        if (c != null) {
                            onDraw(c);
                        }
                    }
                    drawing = true;
                }
                finally {
                    // The canvas is posted even if onDraw throws.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
                synchronized (holder) {
                    try {
                        // With no pending requests the thread sleeps until notified; otherwise it
                        // uses one request and loops at once.
                        if (pendingDraws == 0) {
                            holder.wait();
                        }
                        else {
                            pendingDraws--;
                        }
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
