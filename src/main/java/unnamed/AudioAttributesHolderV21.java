/*
 * Wraps an AudioAttributes together with a legacy stream type that starts at -1.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesHolderV21 implements AudioAttributesHolder {
    public AudioAttributes audioAttributes;
    public int legacyStreamType = -1;

    /**
     * Equality and hash use only audioAttributes, so two holders that differ only in
     * legacyStreamType are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioAttributesHolderV21)) {
            return false;
        }
        AudioAttributesHolderV21 other = (AudioAttributesHolderV21) o;
        if (audioAttributes.equals(other.audioAttributes)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return audioAttributes.hashCode();
    }

    @Override
    public String toString() {
        return "AudioAttributesCompat: audioattributes=" + audioAttributes;
    }
}
