package unnamed;

/**
 * Common type of the audio attributes holders, one per platform level.
 */
public interface AudioAttributesHolder {
}
