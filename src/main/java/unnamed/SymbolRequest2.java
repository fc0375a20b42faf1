/*
 * A BaseChannel built with the fixed byte 8 that carries a text label and an integer code.
 */
package unnamed;

public class SymbolRequest2 extends BaseChannel {
public String label;
public SymbolRequest2(String label, int code) {
super((byte)8);
this.code = code;
this.label = label;
}

public int getCode() {
return code;
}
public String getLabel() {
return label;
}
public int code;
}
