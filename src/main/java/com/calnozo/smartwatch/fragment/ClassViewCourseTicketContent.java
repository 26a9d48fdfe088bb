/*
 * Bundles the views of one course ticket row, but the constructor takes only the layout and the
 * name view. The title, id, time limit and player views stay null until their setters are called,
 * so callers must set them before using the getters. The name view has no accessor and is read
 * from its public field.
 */
package com.calnozo.smartwatch.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassViewCourseTicketContent {
    public LinearLayout LL;
    public TextView _itemName, _itemTitle, _itemId, _itemTimeLimit, _itemPlayer;

    public TextView get_itemPlayer() {
        return _itemPlayer;
    }

    public void set_itemPlayer(TextView _itemPlayer) {
        this._itemPlayer = _itemPlayer;
    }

    public TextView get_itemTimeLimit() {
        return _itemTimeLimit;
    }

    public void set_itemTimeLimit(TextView _itemTimeLimit) {
        this._itemTimeLimit = _itemTimeLimit;
    }

    public TextView get_itemId() {
        return _itemId;
    }

    public void set_itemId(TextView _itemId) {
        this._itemId = _itemId;
    }

    public TextView get_itemTitle() {
        return _itemTitle;
    }

    public void set_itemTitle(TextView _itemTitle) {
        this._itemTitle = _itemTitle;
    }

    public ClassViewCourseTicketContent(LinearLayout LL, TextView _itemName){
        this.LL = LL;
        this._itemName = _itemName;
    }
}
