/*
 * Holds the cover, title, size and status texts, delete icon and progress bar of one task row.
 */
package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class TaskViewHolder {
    ImageView cover;
    TextView title, size, status;
    ImageView deleteIcon;
    ProgressBar progressBar;
}
