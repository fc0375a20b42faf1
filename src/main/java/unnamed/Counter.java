/*
 * A synchronized integer counter that adds a delta and returns the new total.
 */
package unnamed;

public class Counter{
  public int value;

  public Counter(int value) {
    super();
    this.value = value;
  }
  
  public synchronized int addAndGet(int v){
    return this.value += v;
  }
}
