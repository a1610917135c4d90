/*
 * Pins a StateListDrawable to one chosen state. setSelectedState applies that state, and
 * onStateChange redirects any other state set back to it.
 */
package cn.lordevia.ui.tool;

import android.graphics.drawable.StateListDrawable;

public class SelectableStateDrawable extends StateListDrawable {
    private int selectedState;

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
        this.setState(new int[]{selectedState});
    }

    // any state other than the selected one is forced back to it
    @Override
    protected boolean onStateChange(int[] states) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < states.length; ++i) {
            builder.append(states[i]).append("__");
        }

        // For example, with state 5 selected, a change to {5} passes to the base class while {5,
        // 6} is reset to {5}.
        return states != null && states.length == 1 && states[0] == this.selectedState ? super.onStateChange(states) : this.setState(new int[]{this.selectedState});
    }
}
