/*
 * Groups a chapter list into ranges of up to ten chapters and shows each range as a button
 * labelled with one-based chapter numbers. setChapters builds one SelectionState per range and
 * passes the list to setItems. A range is marked selected only when each of its chapters has a
 * status that is neither null nor NO_DOWN. getView binds each button from its state.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.SelectionState;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseListAdapter<SelectionState> {

    /**
     * Range length used by setChapters.
     */
    private final int pageSize = 10;
    private List<ChapterInfo> chapters;

    public ChapterAdapter() {
        super();
        chapters = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RangeViewHolder holder = null;
        // A holder is created only for new views. Reused views supply it through their tag. The
        // position is used directly as an index into items, with no header mapping.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.range_choice_item, null);
            holder = new RangeViewHolder(this);

            holder.button = (Button) convertView.findViewById(R.id.rangeButton);
            convertView.setTag(holder);
        }

        holder = (RangeViewHolder) convertView.getTag();
        if ((items == null) || (items.size() == 0) || (holder.button == null)) {
            return convertView;
        }

        SelectionState info = getItem(position);
        if (info == null)
            return convertView;

        // Indices are zero-based, so adding 1 gives the numbers shown.
        bindRangeText(holder.button, info.startIndex + 1, info.endIndex + 1, info.selected);
        return convertView;
    }

    /**
     * @return the chapters
     */
    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    /**
     * Example: begin 11 and end 20 show "11-20", and a one-chapter range shows a single number.
     * Only the selected branch changes clickability.
     */
    public void bindRangeText(Button btn, int begin, int end, boolean isSelected) {
        if (begin != end) {
            btn.setText(begin + "-" + end);
        } else {
            btn.setText(end + "");
        }

        if (isSelected) {
            btn.setBackgroundResource(R.drawable.round_text_border2);
            btn.setClickable(true);
        } else {
            btn.setBackgroundResource(R.drawable.round_text_border);
        }
    }

    public void setChapters(List<ChapterInfo> newChapters) {
        List<SelectionState> stateList = new ArrayList<SelectionState>();
        chapters = newChapters;
        // A null list still goes through setItems with an empty state list, so the view refreshes.
        if (chapters == null) {
            super.setItems(stateList);
            return;
        }
        SelectionState info = null;
        int count = 0;
        int start = 0;

        boolean isSelected = true;

        // Trace for 23 chapters: the loop emits ranges 0-9 and 10-19, and the leftover after the
        // loop becomes 20-22. isSelected resets to true at the start of each full range.
        for (int i = 0; i < chapters.size(); i++) {

            count++;
            if (chapters.get(i).status == null || chapters.get(i).status == TaskState.NO_DOWN) {
                isSelected = false;
            }
            if (count == 1) {
                start = i;
            }
            if (count == pageSize) {
                info = new SelectionState();
                info.startIndex = start;
                info.endIndex = i;
                info.selected = isSelected;
                stateList.add(info);
                count = 0;
                isSelected = true;
            }
        }
        if (count != 0) {
            info = new SelectionState();
            info.startIndex = start;
            // With 23 chapters, start 20 and count 3 give end index 22.
            info.endIndex = start + count - 1;
            info.selected = isSelected;
            stateList.add(info);
        }
        super.setItems(stateList);
    }

}
