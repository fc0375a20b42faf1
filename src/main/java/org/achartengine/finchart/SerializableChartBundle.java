/*
 * Holds a chart's saved state as one Serializable object: time scale, timeframe index, type, point
 * count, volume flag, drawn lines, scale proportions and study bundles. The constructor turns live
 * studies into bundles, and copy round-trips the object through StringUtils.serialize and
 * deserialize. isDifferentFrom compares only type, showVolume, lines and studies.
 */
package org.achartengine.finchart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.model.Line;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.SerializableStudyBundle;

import unnamed.StringUtils;

public class SerializableChartBundle implements Serializable {
    public static final long serialVersionUID = -1673868945194721808L;
    public double[] scaleProportions;
    public int points;
    public int type;
    public boolean showVolume;
    public SerializableStudyBundle[] studies;
    public int timeScale;
    public int timeframeIdx;
    /**
     * Integer keys; isDifferentFrom looks up only keys 0 through size() - 1.
     */
    public HashMap<Integer, ArrayList<Line>> lines;

    public SerializableChartBundle() {
    }

    public SerializableChartBundle(int timeScale, int timeframeIdx, int type, int points, ArrayList<AbstractStudy> studyList, int studyCount, boolean showVolume, HashMap<Integer, ArrayList<Line>> lines, double[] scaleProportions) {
        this.timeScale = timeScale;
        this.timeframeIdx = timeframeIdx;
        this.type = type;
        this.points = points;
        this.showVolume = showVolume;
        this.lines = lines;
        this.scaleProportions = scaleProportions;
        // Sized by studyCount rather than by studyList. Studies with no series are skipped, so the
        // kept bundles fill the front and any spare slots stay null. studyCount must be at least
        // the number of kept studies, or storing a bundle throws ArrayIndexOutOfBoundsException.
        this.studies = new SerializableStudyBundle[studyCount];
        int index = 0;
        for (AbstractStudy study : studyList) {
            if (!study.hasNoSeries()) {
                this.studies[index] = study.toBundle();
                index++;
            }
        }
    }

    public SerializableChartBundle copy() {
        return (SerializableChartBundle) StringUtils.deserialize(StringUtils.serialize(this));
    }

    public boolean isDifferentFrom(SerializableChartBundle bundle) {
        if (bundle == null || type != bundle.type) {
            return true;
        }
        if (showVolume != bundle.showVolume) {
            return true;
        }
        // Any non-empty list under keys 0 to size() - 1 returns true without looking at
        // bundle.lines.
        if (lines != null) {
            for (int i = 0; i < lines.size(); i++) {
                ArrayList<Line> list = lines.get(i);
                if (list != null && list.size() > 0) {
                    return true;
                }
            }
        }
        // Study bundles are compared slot by slot with equals, and a null slot matches only
        // another null slot.
        if (studies == null) {
            return bundle.studies != null;
        } else if (bundle.studies == null || studies.length != bundle.studies.length) {
            return true;
        } else {
            for (int i = 0; i < studies.length; i++) {
                if (studies[i] == null ? bundle.studies[i] != null : !studies[i].equals(bundle.studies[i])) {
                    return true;
                }
            }
            return false;
        }
    }
}
