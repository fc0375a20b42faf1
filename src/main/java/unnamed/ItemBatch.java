/*
 * A channel message of type 25 that collects Item objects into a list. The three-argument
 * constructor starts it with an empty, growable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemBatch extends BaseChannel {

    public ArrayList<Item> items;

    public static class Item{
        public void setEntries(ArrayList<AlertData> alertData){

        }

        public void setLabels(HashMap<Byte, String> labels){

        }

        public Item(String description){

        }
    }

    public ItemBatch(int i, boolean namespace, boolean flag){
        this(i,namespace,flag,new ArrayList<Item>());
    }
    public void addItem(Item item){
        // Appends to the list given at construction, so a caller-supplied list is changed in
        // place.
        items.add(item);
    }

    public ItemBatch(int i, boolean namespace, boolean flag, ArrayList<Item> items) {
        super((byte)25);
        this.items = items;
    }
}
