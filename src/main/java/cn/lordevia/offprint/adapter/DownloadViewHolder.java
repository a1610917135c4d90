/*
 * Holds the title, progress text, resume button and cover of one download row, found once at
 * inflate.
 */
package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DownloadViewHolder {

    TextView title;
    TextView progress;
    TextView resumeButton;
    ImageView cover;
}
