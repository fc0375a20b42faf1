/*
 * A List that can copy itself, expose its backing list and write its fields.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.util.List;

public interface ProtoList extends List {
  ProtoList mutableCopy();

  List<?> getBackingList();
  
  public void writeFields(zzte output);
  
	public Object getRow(int i);
}
