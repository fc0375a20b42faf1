/*
 * Keeps a series of multi-valued points whose X is their position, tracks overall X and Y bounds,
 * and answers min/max queries over index ranges through two paged indexes. Appending updates the
 * bounds and both indexes incrementally through updateBounds. setAt, setAll, removeAt and updateAt
 * instead drop both indexes and the last-added records, change mXY, and replay every point through
 * recomputeBounds. Each PageIndex splits point indices into pages of pageSize and sorts each page
 * by the per-point extreme that mXY reports, so a page's head holds its extreme. It also ranks
 * pages by their heads, so getRange can stop scanning early. The last-added records let a run of
 * consecutive points replace or skip index entries rather than insert every one.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.DataSeries;

public class XYSeries_ implements Serializable {
    /**
     * Point storage; bounds and both indexes read values back through its getMin(k) and getMax(k)
     * for point k.
     */
    public final DataSeries mXY = new DataSeries();
    /**
     * Sentinels: while constMin or constMax still equal these, getRange computes that side instead
     * of returning a fixed value.
     */
    public final double CONST_MIN = -Double.MAX_VALUE;
    public final double CONST_MAX = Double.MAX_VALUE;
    public String mTitle;
    public int mScaleNumber;
    /**
     * recomputeBounds starts these at +MAX_VALUE/-MAX_VALUE, so on an empty series each minimum
     * exceeds its maximum.
     */
    public double mMinX;
    public double mMinY;
    public double mMaxX;
    public double mMaxY;
    public double constMin = CONST_MIN;
    public double constMax = CONST_MAX;
    public boolean isSelected;
    /**
     * Last-added record per index: slot 0 point index, slot 1 its value, slot 2 its position in
     * the index, slot 3 a trend flag; -1 in the max record (1 in the min record) means the
     * previous point was skipped, not inserted.
     */
    public double[] prevAddMin = new double[4];
    public double[] prevAddMax = new double[4];
    /**
     * Declared before the two indexes because field initializers run in textual order and they
     * read this value.
     */
    public int pageSize=150;
    /**
     * mAscMaxs keeps each page by descending maximum, mAscMins by ascending minimum.
     */
    public final PageIndex mAscMins=new PageIndex(pageSize);
    public final PageIndex mAscMaxs=new PageIndex(pageSize);


    public XYSeries_(String title) {
        this(title, 0);
    }

    /**
     * Starts from vl[0], so an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static final double max(double[] vl){
        double max=vl[0];
        for (double v: vl) {
            if(max<v){
                max=v;
            }
        }
        return max;
    }
    /**
     * Same scan as max but keeps the smallest value; also fails on an empty array.
     */
    public static final double min(double[] vl){
        double max=vl[0];
        for (double v: vl) {
            if(max>v){
                max=v;
            }
        }
        return max;
    }

    public synchronized void setAt(int i, double[]... vl) {
        // Fresh zeroed records, so the replay from point 0 never compares against a value from the
        // old data.
        prevAddMin=new double[4];
        prevAddMax=new double[4];
        // Clearing must precede recomputeBounds: the replay inserts every point again, so old
        // entries would otherwise sit beside the new ones.
        mAscMins.clear();
        mAscMaxs.clear();
        mXY.reset(i, vl);
        recomputeBounds();
    }

    public synchronized void setAll(double[]... vl) {
        prevAddMin=new double[4];
        prevAddMax=new double[4];
        mAscMins.clear();
        mAscMaxs.clear();
        mXY.setColumns(vl);
        recomputeBounds();
    }

    /**
     * Not synchronized itself; callers hold the series lock. Each point is fed with its own min
     * and max through updateBounds, which also refills the indexes.
     */
    public final void recomputeBounds() {
        mMinX = Double.MAX_VALUE;
        mMaxX = -Double.MAX_VALUE;
        mMinY = Double.MAX_VALUE;
        mMaxY = -Double.MAX_VALUE;
        for (int k = 0, n = size2(); k <n; k++) {
            updateBounds(k, mXY.getMin(k), mXY.getMax(k));
        }
    }

    /**
     * Bounds and indexes are rebuilt from the remaining points.
     */
    public synchronized void removeAt(int i) {
        mXY.removeAt(i);
        prevAddMin=new double[4];
        prevAddMax=new double[4];
        mAscMaxs.clear();
        mAscMins.clear();
        recomputeBounds();
    }

    /**
     * Bounds and indexes are rebuilt from all points.
     */
    public synchronized void updateAt(int i, double... values) {
        mXY.setValues(i, values);
        prevAddMin=new double[4];
        prevAddMax=new double[4];
        mAscMaxs.clear();
        mAscMins.clear();
        recomputeBounds();
    }

    /**
     * Adds point i to mAscMaxs. When i directly follows the last-added point, a rise replaces the
     * previous entry unless that entry was skipped or i opens a page. A fall or tie skips i and
     * only records it as last-added. Otherwise i is binary-searched into its page.
     */
    public final void updateMaxPage(int i, double valueNew) {
        // d1 == 0 means i opens a new page; it is always added and removes nothing, because the
        // previous point lies on another page.
        int d1=i % pageSize;

        if(prevAddMax[0]==i-1){
            if(prevAddMax[1]<valueNew){
                if(prevAddMax[3]!=-1 && d1 != 0){
                    // prevAddMax[2] is still the right slot: nothing has been inserted since that
                    // point was placed.
                    mAscMaxs.removeAt((int)prevAddMax[2]);
                }
                prevAddMax[3]=1;
            }else{
                prevAddMax[3]=-1;
                if(d1!=0){
                    prevAddMax[0]=i;
                    prevAddMax[1]=valueNew;
                    return;
                }

            }
        }else{
            prevAddMin[3]=0;
        }

        // Index position p means page p/pageSize, slot p%pageSize, so the search spans the first
        // through last filled slot of i's page.
        int pageStart=mAscMaxs.getPageStart(i);
        int pageEnd=mAscMaxs.getPageEnd(i);

        int j = pageStart;
        if(d1==0){
            mAscMaxs.add(i);
        }else{
            // The search ends with j at the first slot whose maximum is <= valueNew. Example, page
            // maxima [9,5,2] and valueNew 6: mid 1 (5) sets end 0 and j 1; mid 0 (9) sets j 1;
            // inserting gives [9,6,5,2].
            while(pageStart<=pageEnd) {
                j = (pageEnd - pageStart) / 2 + pageStart;
                double valueMax = mXY.getMax(mAscMaxs.get2(j));
                if (valueNew < valueMax) {
                    j = j+1;
                    pageStart = j;
                }else{
                    pageEnd = j-1;
                }
            }

            mAscMaxs.insert(j, i);
        }

        // Remember the placed point and its slot for the next consecutive call.
        prevAddMax[0]=i;
        prevAddMax[1]=valueNew;
        prevAddMax[2]=j;
    }
    /**
     * Mirror of updateMaxPage for mAscMins: a fall replaces the previous entry unless it was
     * skipped (flag 1), and a rise or tie skips i.
     */
    public final void updateMinPage(int i, double valueNew) {
        int d1=i % pageSize;
        if(prevAddMin[0]==i-1){
            if(prevAddMin[1]>valueNew){
                if(prevAddMin[3]!=1 && d1 != 0){
                    mAscMins.removeAt((int)prevAddMin[2]);
                }
                prevAddMin[3]=-1;
            }else{
                prevAddMin[3]=1;
                if(d1!=0){
                    prevAddMin[0]=i;
                    prevAddMin[1]=valueNew;
                    return;
                }

            }
        }else{
            prevAddMin[3]=0;
        }

        int pageStart=mAscMins.getPageStart(i);
        int pageEnd=mAscMins.getPageEnd(i);

        int j = pageStart;
        if(d1==0){
            mAscMins.add(i);
        }else{
            while(pageStart<=pageEnd) {
                j = (pageEnd - pageStart) / 2 + pageStart;
                double valueMin = mXY.getMin(mAscMins.get2(j));
                // Mirrored comparison: j lands on the first slot whose minimum is >= valueNew,
                // keeping the page ascending.
                if (valueNew > valueMin) {
                    j = j+1;
                    pageStart = j;
                }else{
                    pageEnd = j-1;
                }
            }


            mAscMins.insert(j, i);
        }

        prevAddMin[0]=i;
        prevAddMin[1]=valueNew;
        prevAddMin[2]=j;
    }

    /**
     * Not synchronized; append and recomputeBounds call it under the series lock. The X bounds use
     * the point index k itself.
     */
    public final void updateBounds(int k, double min, double max) {
        mMinX = Math.min(mMinX, k);
        mMaxX = Math.max(mMaxX, k);
        mMinY = Math.min(mMinY, min);
        mMaxY = Math.max(mMaxY, max);

        // For the first point both records are set to point 0, slot 0, with its own values: flag 1
        // for mins, -1 for maxima.
        if(k==0){
            prevAddMin[0]=0;
            prevAddMin[1]=min;
            prevAddMin[2]=0;
            prevAddMin[3]=1;
            prevAddMax[0]=0;
            prevAddMax[1]=max;
            prevAddMax[2]=0;
            prevAddMax[3]=-1;
        }
        updateMinPage(k, min);
        updateMaxPage(k, max);
    }

    /**
     * Incremental path: only the new last point, k = size - 1, is indexed. An empty values array
     * fails in min after mXY.add has already run.
     */
    public synchronized void append(double... values) {
        mXY.add(values);
        int k = mXY.size() - 1;

        double  min=min(values);
        double  max=max(values);

        updateBounds(k, min,max);
    }

    public final synchronized int size2() {
        return mXY.size();
    }

    public synchronized double getMaxX() {
        return mMaxX;
    }

    public synchronized double getMaxY() {
        return mMaxY;
    }

    public synchronized double getMinX() {
        return mMinX;
    }

    public synchronized double getMinY() {
        return mMinY;
    }

    /**
     * Shared result buffer: every getRange call overwrites and returns this same array, so callers
     * must copy it before calling again.
     */
    public double[] range=new double[2];
    /**
     * start and end are point indices. A fixed constMin or constMax replaces that side. With no
     * overlapping page, the computed sides stay at MAX_VALUE and -MAX_VALUE.
     */
    public synchronized double[] getRange(int start, int end) {
        range[0]=constMin!=CONST_MIN?constMin:mAscMins.getMin(start, end);
        range[1]=constMax!=CONST_MAX?constMax:mAscMaxs.getMax(start, end);
        return range;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * X is the point's position; no X values are stored.
     */
    public synchronized double getX(int index) {
        return index;
    }

    /**
     * On the empty series recomputeBounds only sets the sentinel bounds.
     */
    public XYSeries_(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
        recomputeBounds();
    }


    // индексы точек по страницам; первый индекс страницы указывает на её экстремум
    public class PageIndex{
        /**
         * pages.get(p) holds page p's point indices in sorted order; global position p*pageSize+s
         * addresses slot s.
         */
        public ArrayList<ArrayList<Integer>> pages = new ArrayList<ArrayList<Integer>>();
        /**
         * Page numbers ranked by each page's head value: maxOrder by descending maximum, minOrder
         * by ascending minimum.
         */
        public ArrayList<Integer> maxOrder=new ArrayList<Integer>();
        public ArrayList<Integer> minOrder=new ArrayList<Integer>();

        /**
         * Pages changed since the last query; getMax and getMin re-rank them in both orders before
         * scanning.
         */
        public Set<Integer> dirtyPages = new HashSet<Integer>();
        /**
         * The constructor overwrites this with the series' pageSize.
         */
        public int pageSize=50;
        public int count=0;
        public double maxResult;
        public double minResult;
        /**
         * Reused by the scans: slot 0 tells how a page overlaps the query, slot 1 holds its value.
         */
        public double[] rangeBuf={0,0};

        public PageIndex(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * i is a global position. At most one page is appended when it is missing, so i/pageSize
         * may not exceed pages.size().
         */
        public void insert(int i, Integer value){
            synchronized (this){
                int ai=i / pageSize;
                ArrayList<Integer> page;
                if(pages.size()<=ai){
                    page=new ArrayList<Integer>();
                    pages.add(page);
                }else{
                    page=pages.get(ai);
                }
                page.add(i%pageSize, value);
                count++;
                dirtyPages.add(ai);
            }
        }

        /**
         * Appends value itself to page value/pageSize; the series uses it for a point that opens a
         * page, so that point becomes the new page's first entry.
         */
        public void add(Integer value){
            synchronized (this){
                int i = value / pageSize;
                ArrayList<Integer> page;

                if(pages.size()<=i){
                    page=new ArrayList<Integer>();
                    pages.add(page);
                }else{
                    page=pages.get(i);
                }
                page.add(value);
                count++;
                dirtyPages.add(i);
            }
        }

        /**
         * rangeBuf[0] is a status: -MAX_VALUE means no overlap with [from,to]; pageSize means the
         * page is fully covered or contains the query; pageSize/2 means partial overlap. Example,
         * pageSize 150, page 1 (150..300): query 100..400 gives 150 with the head's maximum,
         * 200..250 gives 150, 100..200 gives 75.
         */
        public final synchronized double[] maxOfPage(int page, int from, int to, double[] rangeBuf) {
            int pageFrom=page*pageSize;
            rangeBuf[0]=-Double.MAX_VALUE;
            if (to < pageFrom) {
                return rangeBuf;
            }
            ArrayList<Integer> pageL = pages.get(page);
            int pageTo=pageFrom+pageSize;
            if (from > pageTo) {
                return rangeBuf;
            }
            if (from <= pageFrom && pageTo <= to) {
                rangeBuf[0]=pageSize;
                rangeBuf[1]=mXY.getMax(pageL.get(0));
                return rangeBuf;
            }
            // Partial overlap: both endpoints are read from mXY directly, then the first stored
            // index inside the range, which is the largest stored one there because the page is
            // descending.
            double result=Math.max(mXY.getMax(from), mXY.getMax(to));
            int j=-1;
            for (Integer ij : pageL) {
                if(from<=ij && to >= ij ){
                    j=ij;
                    break;
                }
            }
            if(j!=-1){
                result=Math.max(mXY.getMax(j), result);
            }
            rangeBuf[1]=result;
            if(from >= pageFrom && to <= pageTo){
                rangeBuf[0]=pageSize;
            }else{
                rangeBuf[0]=pageSize/2;
            }
            return rangeBuf;
        }
        /**
         * Mirror of maxOfPage with MAX_VALUE as the no-overlap status, keeping the smallest
         * values.
         */
        public final synchronized double[] minOfPage(int page, int from, int to, double[] rangeBuf) {
            int pageFrom=page*pageSize;
            rangeBuf[0]=Double.MAX_VALUE;
            if (to < pageFrom) {
                return rangeBuf;
            }
            ArrayList<Integer> pageL = pages.get(page);
            int pageTo=pageFrom+pageSize;
            if (from > pageTo) {
                return rangeBuf;
            }
            if (from <= pageFrom && pageTo <= to) {
                rangeBuf[0]=pageSize;
                rangeBuf[1]=mXY.getMin(pageL.get(0));
                return rangeBuf;
            }
            double result=Math.min(mXY.getMin(from), mXY.getMin(to));
            int j=-1;
            for (Integer ij : pageL) {
                if(from<=ij && to >= ij ){
                    j=ij;
                    break;
                }
            }
            if(j!=-1){
                result=Math.min(mXY.getMin(j), result);
            }
            rangeBuf[1]=result;
            if(from >= pageFrom && to <= pageTo){
                rangeBuf[0]=pageSize;
            }else{
                rangeBuf[0]=pageSize/2;
            }

            return rangeBuf;
        }

        public void clear(){
            synchronized (this){
                count=0;
                pages.clear();
                maxOrder.clear();
                minOrder.clear();
                dirtyPages.clear();
            }
        }


        /**
         * Maps a global position to the point index stored there.
         */
        public Integer get2(int i){
            synchronized (this){
                return pages.get(i/pageSize).get(i%pageSize);
            }
        }

        /**
         * возвращает индекс последнего элемента страницы
         */
        public int getPageEnd(int i){
            synchronized (this){
                // A page not yet created gives offset 0, the page start. An empty existing page
                // gives start - 1, which empties the caller's search range.
                int j=pages.size()==i/pageSize?0:pages.get(i/pageSize).size()-1;
                return i-i%pageSize+j;
            }
        }
        /**
         * Dirty pages are re-ranked in both orders together, so a following getMin finds nothing
         * dirty.
         */
        public double getMax(int from, int to) {
            synchronized (this) {
                if(dirtyPages.size()>0){
                    for (Integer dp : dirtyPages) {
                        insertIntoMinOrder(dp);
                        insertIntoMaxOrder(dp);
                    }
                    dirtyPages.clear();
                }

                maxResult = -Double.MAX_VALUE;
                rangeBuf[0] = -Double.MAX_VALUE;
                rangeBuf[1] = -Double.MAX_VALUE;
                // Pages arrive by descending head maximum. The loop stops at the first page whose
                // status is pageSize, since later pages have no larger head and so no larger
                // stored value.
                for (int i : maxOrder) {
                    rangeBuf=maxOfPage(i, from, to, rangeBuf);
                    if(rangeBuf[0]== -Double.MAX_VALUE) continue;
                    maxResult = Math.max(maxResult, rangeBuf[1]);
                    if(rangeBuf[0]== pageSize){
                        break;
                    }
                }

                return maxResult;
            }
        }

        public double getMin(int from, int to) {
            synchronized (this) {
                if(dirtyPages.size()>0){
                    for (Integer dp : dirtyPages) {
                        insertIntoMinOrder(dp);
                        insertIntoMaxOrder(dp);
                    }
                    dirtyPages.clear();
                }

                minResult = Double.MAX_VALUE;
                rangeBuf[0] = Double.MAX_VALUE;
                rangeBuf[1] = Double.MAX_VALUE;
                // Same early stop as getMax, with pages ascending by head minimum.
                for (int i : minOrder) {
                    rangeBuf=minOfPage(i, from, to, rangeBuf);
                    if(rangeBuf[0]== Double.MAX_VALUE) continue;
                    minResult = Math.min(minResult, rangeBuf[1]);
                    if(rangeBuf[0]== pageSize){
                        break;
                    }
                }

                return minResult;
            }
        }

        /**
         * возвращает индекс первого элемента страницы
         */
        public int getPageStart(int i){
            synchronized (this){
                return i-i%pageSize;
            }
        }
        /**
         * The Integer argument selects List.remove(Object), so the point index is removed by
         * value, not by position.
         */
        public void remove2(Integer value){
            synchronized (this){
                int ai = value / pageSize;
                pages.get(ai).remove(value);
                dirtyPages.add(ai);
                count--;
            }
        }
        /**
         * The int argument selects List.remove(int), removing the slot at global position i.
         */
        public void removeAt(int i){
            synchronized (this){
                int ai = i / pageSize;
                pages.get(ai).remove(i%pageSize);
                dirtyPages.add(ai);
                count--;
            }
        }

        /**
         * Ranks by each page's head, so the page must already be sorted internally.
         */
        public final synchronized void insertIntoMaxOrder(Integer page) {
            ArrayList<Integer> indexes=pages.get(page);
            // The Integer argument removes the page number by value, not the entry at that
            // position.
            maxOrder.remove(page);
            int j=maxOrder.size()-1;
            int low=0;
            int k=0;

            // An empty page has no head value, so it is appended unranked.
            if(indexes.size()==0){
                maxOrder.add(page);
                return;
            }

            int pageNode=indexes.get(0);
            double valueMax = mXY.getMax(pageNode);
            if (j<0){
                maxOrder.add(page);
            } else {
                // Same search as updateMaxPage: k ends at the first page whose head maximum is <=
                // this page's.
                while(low<=j) {
                    k = (j - low) / 2 + low;
                    double javlueMax = mXY.getMax(pages.get(maxOrder.get(k)).get(0));
                    if (valueMax < javlueMax) {
                        k = k+1;
                        low = k;
                    }else{
                        j = k-1;
                    }
                }
                maxOrder.add(k, page);
            }
        }

        /**
         * Mirror of insertIntoMaxOrder that keeps minOrder ascending by head minimum.
         */
        public final synchronized void insertIntoMinOrder(Integer page) {
            ArrayList<Integer> indexes=pages.get(page);
            minOrder.remove(page);
            int j=minOrder.size()-1;
            int low=0;
            int k=0;

            if(indexes.size()==0){
                minOrder.add(page);
                return;
            }
            int pageNode = indexes.get(0);
            double valueMin = mXY.getMin(pageNode);

            if (j<0){
                minOrder.add(page);
            }else {
                while(low<=j) {
                    k = (j - low) / 2 + low;
                    double javlueMin = mXY.getMin(pages.get(minOrder.get(k)).get(0));
                    if (valueMin > javlueMin) {
                        k = k+1;
                        low = k;
                    }else{
                        j = k-1;
                    }
                }

                minOrder.add(k, page);
            }
        }

    }
}
