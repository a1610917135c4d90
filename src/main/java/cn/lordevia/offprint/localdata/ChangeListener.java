/*
 * Callback that receives a single boolean each time some observed state changes.
 */
package cn.lordevia.offprint.localdata;

public interface ChangeListener {
	void onStateChanged(boolean val);
}
