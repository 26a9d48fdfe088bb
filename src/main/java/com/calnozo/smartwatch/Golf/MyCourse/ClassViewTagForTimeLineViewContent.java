/*
 * Holds the views of one timeline row as public fields: title, content, time and unread-count text
 * views, an image, a frame layout, a layout and a checkbox.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewTagForTimeLineViewContent {

	public TextView timer;
    public TextView title;
    public TextView content;
    public ImageView image;
    public FrameLayout isRead;
    public LinearLayout LL;
    public CheckBox myBox;
    public TextView unreadCount;

    /**
     * Argument order differs from field order: title and content come first and the timer text
     * view third, so callers must pass them in that order.
     */
    public ClassViewTagForTimeLineViewContent(TextView _title,TextView _content,TextView _timer,FrameLayout isRead,ImageView _image,LinearLayout LL,CheckBox myBox,TextView unreadCount)
    {
        this.timer = _timer;
        this.title = _title;
        this.content = _content;
        this.image = _image;
        this.isRead = isRead;
        this.LL = LL;
        this.myBox = myBox;
        this.unreadCount = unreadCount;
    }
}
