/*
 * Callback that receives the position of a page when it becomes selected.
 */
package unnamed;

public interface OnPageSelectedListener {

	public void onPageSelected(int position);

}
