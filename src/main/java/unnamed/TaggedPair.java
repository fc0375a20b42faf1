/*
 * Holds two strings and a byte tag, all public and changeable.
 */
package unnamed;

public class TaggedPair {
  public byte tag;
  public String first;
  public String second;
  public TaggedPair(String first, String second, byte tag) {
    this.first = first;
    this.second = second;
    this.tag = tag;
  }
}
