package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;

/**
 * One cell of a quote table: the header cell of a column, or a row's value for that column.
 */
public class QuoteCellView extends TextView {
    public static final int FLASH_MILLIS = 700;

    public ColumnDTO column;
    /** The kind of value last set (0 the starting value, 2 a formatted update). */
    public int valueKind;

    public QuoteCellView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public QuoteCellView(Context context, ColumnDTO column) {
        this(context);
        this.column = column;
    }

    public ColumnDTO getColumn() {
        return column;
    }

    /**
     * Shows the value with the column's suffix. A column whose colour update is 1 flashes the cell
     * when the value moved: colorState above 0 green, below -1 red; -1 means no flash.
     */
    public void setCellValue(int kind, CharSequence text, boolean cached, int colorUpdate, int colorState,
            String suffix) {
        valueKind = kind;
        if (text == null) {
            text = "";
        }
        if (suffix != null && suffix.length() > 0 && text.length() > 0) {
            text = text + suffix;
        }
        setText(text);
        if (cached || colorUpdate != 1 || colorState == -1 || colorState == 0) {
            return;
        }
        setBackgroundColor(colorState > 0 ? Color.rgb(0, 140, 0) : Color.rgb(180, 0, 0));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }, FLASH_MILLIS);
    }

    public void setDisplayText(CharSequence text) {
        setText(text);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
