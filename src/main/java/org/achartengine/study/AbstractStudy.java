/*
 * Base for chart studies: a study keeps its type code, params, colors and computed data rows, and
 * subclasses build and attach the chart painters through createSeries and attachSeries.
 * createStudy turns a type code into the matching subclass. toBundle and fromBundle move a study's
 * configuration to and from SerializableStudyBundle, whose equality also drives equals and the
 * recents list. The static recents list is loaded from and written to shared preferences, and
 * loading, updating and writing each run under the AbstractStudy class lock. Titles, legend pairs
 * and value text are built from the cached label, the params, the source field and the data row
 * values at a given index.
 */
package org.achartengine.study;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ScrollView;

import com.veldefen.ui.prefs.StudyPreference;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.renderer.DefaultRenderer;

import unnamed.AbstractChartPainter;
import unnamed.BandStudy;
import unnamed.ChartMath;
import unnamed.ChartSettings;
import unnamed.ChartView;
import unnamed.ChannelStudy;
import unnamed.AverageStudy;
import unnamed.CumulativeStudy;
import unnamed.DeltaStudy;
import unnamed.DemaStudy;
import unnamed.DmiStudy;
import unnamed.EnvelopeStudy;
import unnamed.FilterStudy;
import unnamed.LinearRegressionStudy;
import unnamed.MacdStudy;
import unnamed.MovingAverageStudy;
import unnamed.OffsetStudy;
import unnamed.PercentStudy;
import unnamed.RangeStudy;
import unnamed.RateOfChangeStudy;
import unnamed.RatioStudy;
import unnamed.RsiStudy;
import unnamed.ScaledStudy;
import unnamed.ShiftStudy;
import unnamed.SimpleOverlayStudy;
import unnamed.SmoothStudy;
import unnamed.SpreadStudy;
import unnamed.StringUtils;
import unnamed.StudyCardBuilder;
import unnamed.TrailStudy;
import unnamed.VolumeStudy;
import unnamed.WindowStudy;

/**
 * Abstract class for analysis studies applied on the HistoricalChartSeries_
 * object.
 */
public abstract class AbstractStudy {

    /** The type. */
    public int type;

    /** The generation. */
    public int generation;

    /** The selected. */
    public boolean selected;
    /** The label. */
    public String label = "";
    /** The notes. */
    public String notes = "";

    /** The series count. */
    public int seriesCount;

    /**
     * Display slot of the study. setPosition stores it and also copies it into the mode field of
     * every painter.
     */
    public int position;
    public boolean enabled = true;

    /** The level of the study's reference line, handed to its series renderers; -1 for none. */
    public int constValue = -1;

    /** The series. */
    public AbstractChartPainter series[];

    /** The values. */
    public double values[];

    /** The colors. */
    public int colors[];

    /** The names. */
    public String names[];

    /** The steps. */
    public double steps[];

    /** The last index. */
    public int lastIndex = -1;

    /** The params. */
    public double params[];

    /** A prefix for the title (by default empty) */
    public String prefix = "";

    /** The value format. */
    public static final NumberFormat valueFormat = NumberFormat.getNumberInstance();

    /** The study data. */
    public double data[][];

    /**
     * Shared, lazily loaded list of recently used study bundles. loadRecents fills it,
     * addToRecents updates it, and saveRecents trims and writes it.
     */
    public static ArrayList<RecentStudyBundle> recentStudies;
    public String labels[];
    /**
     * Bundle of the study this one is computed from, or null. It takes part in equals and is
     * carried into toBundle.
     */
    public SerializableStudyBundle sourceBundle;
    /**
     * Selectable input for the study, or null when there is none. Its selected code goes into
     * bundles, equality and the title.
     */
    public SourceField sourceField;

    /**
     * Inner class holding parallel arrays: codes[i] is an input code and labels[i] is its display
     * text.
     */
    public class SourceField {
        public SourceField(String name, int selectedCode, short[] codes, String[] labels) {

            this.name = name;
            this.selectedCode = selectedCode;
            this.codes = codes;
            this.labels = labels;
        }

        public String name;
        public int selectedCode;
        public short[] codes;
        public String[] labels;

        /**
         * Accepts a code only if it occurs in codes. Otherwise, or when codes is null,
         * selectedCode stays as it was and false is returned.
         */
        public boolean selectCode(int code) {
            if (codes == null)
                return false;
            for (short c : codes) {

                if (code == c) {
                    selectedCode = code;
                    return true;
                }

            }

            return false;
        }

        /**
         * Returns the position of the first entry of codes equal to selectedCode, which buildTitle
         * uses to pick the matching label. Returns -1 when codes is null or the code is absent.
         */
        public int getSourceIndex() {
            if (codes == null)
                return -1;
            int i = 0;

            for (short c : codes) {

                if (selectedCode == c)
                    return i;

                i++;
            }

            return -1;
        }
    }

    public enum ParamTypes {
        INTEGER, DOUBLE
    }

    /**
     * Lists the study type codes. Each one has a case in createStudy, which returns null for any
     * code not in this list.
     */
    public static int[] typeIds = {
            4,
            5,
            10,
            8,
            55,
            1,
            9,
            3,
            2,
            15,
            37,
            7,
            27,
            24,
            20,
            16,
            19,
            11,
            21,
            12,
            54,
            36,
            18,
            44,
            52,
            38
    };

    /**
     * Maps a type code to a new study of the matching subclass and passes the code on so the study
     * keeps it. Unknown codes yield null.
     */
    public static AbstractStudy createStudy(int type) {
        switch (type) {

            case 4:
                return new MovingAverageStudy(type);

            case 5:
                return new DemaStudy(type);

            case 1:
                return new SimpleOverlayStudy(type);

            case 54:
                return new OffsetStudy(type);

            case 10:
                return new MacdStudy(type);

            case 9:
                return new ScaledStudy(type);

            case 2:
                return new RsiStudy(type);

            case 55:
                return new EnvelopeStudy(type);

            case 8:
                return new BandStudy(type);

            case 20:
                return new SpreadStudy(type);

            case 27:
                return new ShiftStudy(type);

            case 15:
                return new TrailStudy(type);

            case 24:
                return new FilterStudy(type);

            case 7:
                return new SmoothStudy(type);

            case 12:
                return new CumulativeStudy(type);

            case 36:
                return new RangeStudy(type);

            case 37:
                return new ChannelStudy(type);

            case 11:
                return new VolumeStudy(type);

            case 21:
                return new LinearRegressionStudy(type);

            case 16:
                return new DeltaStudy(type);

            case 18:
                return new DmiStudy(type);

            case 19:
                return new WindowStudy(type);

            case 3:
                return new RateOfChangeStudy(type);

            case 44:
                return new RatioStudy(type);

            case 52:
                return new PercentStudy(type);

            case 38:
                return new AverageStudy(type);

        }
        return null;
    }

    /**
     * Rebuilds a study from a bundle by type, then copies params and colors and reselects the
     * source field code if the new study has a field. Returns null for a null bundle.
     */
    public static AbstractStudy fromBundle(SerializableStudyBundle b) {

        if (b == null)
            return null;

        AbstractStudy s = createStudy(b.type);

        // copy the arrays so the study does not share them with the bundle
        s.params = b.params != null ? b.params.clone() : null;
        s.colors = b.colors != null ? b.colors.clone() : null;
        // Clearing the label makes buildTitle derive it again from the restored params.
        s.label = "";

                    /* restore the selected source field */
        if (s.sourceField != null)
            s.sourceField.selectCode(b.sourceFieldId);

        return s;
    }

    /**
     * Loads the list on first use and sorts it by rank. Then it either bumps the rank of an entry
     * equal to this study's bundle or appends a new entry with rank 0. Bundle equality ignores
     * colors and rank.
     */
    public static synchronized void addToRecents(AbstractStudy study) {
        if (recentStudies == null)
            loadRecents();

        // Sorting first orders the list by descending rank, so the trim in saveRecents drops the
        // lowest ranks; entries appended since the last sort sit at the end.
        Collections.sort(recentStudies);

        SerializableStudyBundle b = study.toBundle();

        for (RecentStudyBundle r : recentStudies) {
            if (r.equals(b)) {
                r.rank++;
                return;
            }
        }

        // not found, add new one
        recentStudies.add(new RecentStudyBundle(b));
    }

    /**
     * Writes the list on a new thread and returns at once. Does nothing if the list was never
     * loaded.
     */
    public static void saveRecents() {
        if (recentStudies == null)
            return;

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Takes the same class lock as addToRecents and loadRecents, so the list is not
                // changed while it is trimmed and written.
                synchronized (AbstractStudy.class) {

                String key = "CHART_STD_RECENTS";
                int MAX_COUNT = 25;

                int count = recentStudies.size();
                ArrayList<RecentStudyBundle> list = recentStudies;

                // Removes entries from index 25 onward in the shared list itself, so the in-memory
                // list shrinks too. For example, 30 entries keep indexes 0 to 24.
                if (count > MAX_COUNT) {
                    list.subList(MAX_COUNT, count).clear();
                }

                SharedPreferences.Editor e = ChartSettings.getInstance().getPrefs().edit();

                e.putString(key, StringUtils.join(list));
                // commit blocks until the preferences are stored, which here happens on the
                // background thread.
                e.commit();
                }
            }
        }).start();

    }

    /**
     * Returns the shared list, deserializing it from the stored preference string on the first
     * call. When nothing is stored or deserializing yields null, an empty list is used, so the
     * result is never null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized ArrayList<RecentStudyBundle> loadRecents() {

        if (recentStudies == null) {
            String key = "CHART_STD_RECENTS";

            String data = ChartSettings.getInstance().getPrefs().getString(key, null);

            if (data != null)
                recentStudies = (ArrayList<RecentStudyBundle>) StringUtils.deserialize(data);

        }

        if (recentStudies == null)
            recentStudies = new ArrayList<RecentStudyBundle>();

        return recentStudies;

    }

    /**
     * Caps the shared formatter used by buildTitle at five fraction digits. Until this is called,
     * the formatter's defaults apply.
     */
    public static void configureFormat() {
        valueFormat.setMaximumFractionDigits(5);
    }

    /**
     * Resets the study
     */
    public synchronized void reset() {
        // With data cleared, buildSeriesLabels and buildValueText show only placeholders or the
        // title.
        seriesCount = 0;
        data = null;
    }

    /**
     * Returns text/value pairs for legend rows at data index i: even slots hold text, and odd
     * slots hold the formatted value, a NaN placeholder until data fills it. A single name gives
     * the title and its value. With several names, slot 1 is null and each name takes a pair; for
     * example, names A and B with two colors give title, null, A, vA, B, vB.
     */
    public String[] buildSeriesLabels(int i) {
        // a single series shows its value next to the title
        boolean singleSeries = names.length == 1;
        String temp[] = new String[singleSeries ? colors.length * 2 : colors.length * 2 + 2];
        StringBuilder b = new StringBuilder();
        if (singleSeries) {
            b.append(" ");
            b.append(buildTitle());
            temp[0] = b.toString();
            temp[1] = ChartMath.format(Double.NaN) + " ";

        } else {
            b.append(" ");
            b.append(buildTitle());
            b.append(" ");

            temp[0] = b.toString();
            temp[1] = null;

            int j = 1;

            for (String s : names) {
                b.delete(0, b.length());
                b.append("    ");
                b.append(s);

                int index = j * 2;
                temp[index] = b.toString();
                temp[index + 1] = ChartMath.format(Double.NaN) + " ";
                j++;
            }
        }

        if (data == null)
            return temp;

        // Data row j fills the value slot of pair j, shifted one pair down when a title row heads
        // the list. Rows too short for index i keep the placeholder.
        for (int j = 0; j < data.length; j++) {

            if (temp.length > j * 2 + 1) {

                int k = singleSeries ? j : j + 1;

                if (data[j] != null && data[j].length > i)
                    temp[k * 2 + 1] = ChartMath.format(data[j][i]) + " ";
            } else
                break;
        }

        return temp;
    }

    /**
     * Two studies match when the type, every param value, the source bundle and the selected
     * source field code match; label, colors and data are not compared. A bundle is compared
     * against this study's toBundle output.
     */
    @Override
    public boolean equals(Object obj) {

        /* compare the study configuration */
        if (obj instanceof AbstractStudy) {
            AbstractStudy s = (AbstractStudy) obj;
            if (type != s.type)
                return false;

            // Exactly one side lacking params means the configurations differ.
            if ((params != null && s.params == null) || (params == null && s.params != null))
                return false;

            if (params != null && s.params != null) {
                if (params.length != s.params.length)
                    return false;

                int i = 0;
                for (double v : params) {
                    if (v != s.params[i++])
                        return false;
                }
            }

                    /* let's check the source now */
            if (sourceBundle != null) {

                if (!sourceBundle.equals(s.sourceBundle))
                    return false;

            } else if (s.sourceBundle != null)
                return false;

                    /* then the selected source field */
            if (sourceField != null) {
                if (s.sourceField == null)
                    return false;

                if (sourceField.selectedCode != s.sourceField.selectedCode)
                    return false;
            } else if (s.sourceField != null)
                return false;

            return true;
        } else if (obj instanceof SerializableStudyBundle) {
            SerializableStudyBundle b = (SerializableStudyBundle) obj;
            return b.equals(toBundle());
        }

        return false;
    }

    public ScrollView createSettingsView(Context context, AbstractStudy study,
                                         StudyPreference preference) {
        StudyCardBuilder b = new StudyCardBuilder(context, study, preference, null);
        return b.createView();
    }

    public ScrollView createSettingsViewWithListener(Context context, AbstractStudy study,
                                                     StudyPreference preference, ChartView lw) {
        StudyCardBuilder b = new StudyCardBuilder(context, study, preference, lw);
        return b.createView();
    }

    /**
     * Returns the cached label when it is set. Otherwise it builds the prefix, the params joined
     * by commas and, if a source is selected, a bar and its label, then caches the result. For
     * example, an empty prefix, params 12, 26, 9 and source label Close give 12,26,9|Close.
     */
    public String buildTitle() {
        if (!"".equals(label))
            return label;
        int count = 0;

        StringBuilder b = new StringBuilder();
        b.append(prefix);
        if (params != null && (count = params.length) > 0) {

            b.append(valueFormat.format(params[0]));
        }

        // count stays 0 when params is null, so the loop never reads params in that case.
        for (int i = 1; i < count && params.length > 0; i++) {
            b.append(",");
            b.append(valueFormat.format(params[i]));
        }

        /* add source index, if any */
        if (sourceField != null) {
            int idx = sourceField.getSourceIndex();

            if (idx >= 0) {
                b.append("|");
                b.append(sourceField.labels[idx]);
            }
        }
        label = b.toString();

        return label;
    }

    /**
     * Counts the significant fraction digits of values[index] as printed by String.valueOf,
     * looking at no more than six. INTEGER params give 0, and any printed point gives at least 1;
     * for example, 0.0125 gives 4 and 3.0 gives 1.
     */
    public int getDecimalPlaces(int index) {
        /* calculate decimal digits count */
        String vStr = getParamType(index) == ParamTypes.INTEGER ? "0" : String.valueOf(values[index]);
        int pos = vStr.indexOf('.');
        int decimals = 0;
        if (pos != -1) {
            String postfix = vStr.substring(pos + 1);
            decimals = 1;
            for (int i = 0; i < postfix.length(); i++) {
                if (i > 5)
                    break;

                if (postfix.charAt(i) != '0')
                    decimals = i + 1;
            }

        }
        return decimals;
    }

    public boolean hasDecimals(int index) {
        return getDecimalPlaces(index) > 0;
    }

    /**
     * Base studies treat every param as INTEGER, so getDecimalPlaces reports 0 for them.
     */
    public ParamTypes getParamType(int code) {
        return ParamTypes.INTEGER;
    }

    /**
     * Returns the largest param truncated to int, never below 0. For example, 12.7 and 26 give 26,
     * and null params give 0.
     */
    public int getMaxParam() {
        int max = 0;
        if (params != null) {
            for (double d : params)
                max = (int) Math.max(max, d);
        }
        return max;
    }

    public abstract void attachSeries(HistoricalChartSeries_ hs);

    public abstract AbstractChartPainter[] createSeries(int ac_seriesCount);

    public boolean hasNoSeries() {
        return series == null;
    }

    /**
     * Drops the painters as well as the data, so hasNoSeries becomes true and setIndexOnSeries and
     * setSelected do nothing.
     */
    public void clearSeries() {
        reset();
        series = null;
    }

    /**
     * Hands colors out in order across painters. Each painter's renderer takes colors for its
     * series renderers until it runs out, then the next painter starts at 0; for example,
     * renderers with 2 and 1 series renderers take c0, c1 and then c2. Clearing the label makes
     * the next buildTitle rebuild it.
     */
    public void applyColors() {
        label = "";
        int i = 0;
        int j = 0;

        DefaultRenderer r = null;
        for (int c : colors) {

            if (r == null)
                r = series[i].getRenderer();
            r.getSeriesRendererAt(j).setColor(c);

            // Stays on the same renderer while it still has a series renderer at j + 1.
            if (r.getSeriesRendererCount() - 1 >= j + 1)
                j++;
            else {
                /* advance to next series, if any */
                i++;
                j = 0;
                r = null;
            }

        }
    }

    public void setPosition(int p) {
        position = p;
        setIndexOnSeries(p);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Copies the position into the mode field of each painter. Does nothing before series exist.
     */
    public void setIndexOnSeries(int p) {
        if (hasNoSeries())
            return;

        for (AbstractChartPainter s : series) {
            s.mode = p;
        }
    }

    /**
     * Only the first series renderer of each painter gets the flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;

        if (series == null)
            return;

        for (AbstractChartPainter s : series)
            s.getRenderer().getSeriesRendererAt(0).isSelected = selected;
    }

    /**
     * Passes params, colors and sourceBundle by reference, so the bundle reflects later edits to
     * those arrays. -1 marks the absence of a source field.
     */
    public SerializableStudyBundle toBundle() {
        int sourceFieldId = sourceField != null ? sourceField.selectedCode : -1;
        return new SerializableStudyBundle(type, params, colors, sourceFieldId, sourceBundle);
    }

    /**
     * Returns the title followed by =, then the value of each data row at index separated by
     * semicolons, with the final separator replaced by a space. Rows with no entry at index are
     * skipped, and with no data only the title is returned.
     */
    public String buildValueText(int index) {

        // Reading the field once into a local keeps the loop on one array even if reset clears the
        // field meanwhile.
        double data[][] = this.data;

        StringBuilder b = new StringBuilder();
        b.append(buildTitle());

        if (data == null)
            return b.toString();

        b.append("=");

        for (int i = 0; i < data.length; i++) {
            if (data[i] != null && data[i].length > index) {
                b.append(ChartMath.format(data[i][index]));
                b.append(";");
            }

        }
        b.deleteCharAt(b.length() - 1);
        b.append(" ");

        return b.toString();

    }

}
