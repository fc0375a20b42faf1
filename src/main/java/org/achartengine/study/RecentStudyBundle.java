/*
 * Recent-list entry: a study bundle plus a usage rank. Equality is inherited, so rank is not
 * compared.
 */
package org.achartengine.study;

import java.io.Serializable;

public class RecentStudyBundle extends SerializableStudyBundle implements Serializable, Comparable<RecentStudyBundle> {
    public RecentStudyBundle(SerializableStudyBundle bundle) {
        super(bundle.type, bundle.params, bundle.colors, bundle.sourceFieldId, bundle.source);
    }

    public static final long serialVersionUID = -8837535226381743563L;

    public int rank;

    @Override
    public int compareTo(RecentStudyBundle another) {
        // Higher rank sorts first, e.g. 5 before 2.
        return another.rank - rank;
    }
}
