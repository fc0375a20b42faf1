/*
 * Holds one symbol's name, display alias and grouping fields, and orders entries by alias, or by
 * name when alias is null, prefixed with parent.
 */
package unnamed;

public class SymbolEntry implements Comparable<SymbolEntry> {
  public int kind;
  public String name;
  public String alias;
  public String group;
  public String parent;
  public long timestamp;
  public String extra;

  public SymbolEntry(String name) {
    super();
    this.name = name;
    this.alias = name;
  }

  public SymbolEntry(String alias, String name) {
    super();
    this.name = name;
    // A null alias falls back to the name.
    this.alias = alias == null ? name : alias;
  }

  public SymbolEntry(int kind, String code, String des, String group, long ts, String parent) {
    super();
    this.kind = kind;
    this.name = code;
    this.alias = des != null ? des : code;
    this.timestamp = ts;
    // The group argument is stored in parent and the parent argument in extra; no constructor sets
    // the group field.
    this.parent = group;
    this.extra = parent;
  }

  @Override
  public int compareTo(SymbolEntry symbol) {
    String s1 = alias != null ? alias : name;
    String s2 = symbol.alias != null ? symbol.alias : symbol.name;

    if (parent != null) {
      // Prefixing with parent keeps entries with the same parent together: parent X with alias b
      // sorts as Xb, before parent Y with alias a as Ya.
      s1 = parent + s1;
    }

    if (symbol.parent != null) {
      s2 = symbol.parent + s2;
    }
    return s1.compareTo(s2);
  }

  public SymbolEntry copy() {
    SymbolEntry symbol;
    // Passes parent in the group slot and extra in the parent slot, which the constructor maps
    // back to the same fields, so the copy keeps kind, name, alias, timestamp, parent and extra
    // but not group.
    symbol = new SymbolEntry(this.kind, this.name != null ? new String(this.name) : this.name, this.alias == null ? null : new String(this.alias),
        this.parent == null ? null : new String(this.parent), this.timestamp, this.extra == null ? null : new String(this.extra));
    return symbol;
  }

  @Override
  public String toString() {
    return "id: " + name + "; alias: " + alias + "; parent: " + parent;
  }
}
