/*
 * Holds one repeat-selection row: a course name text view and three check boxes for the every-day,
 * weekday and weekend choices. The constructor only stores the four references and does not link
 * the check boxes to each other.
 */
package com.calnozo.smartwatch.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 選取重複時間的ClassViewTagForRepeatViewContent class
 *
 */
public class ClassViewTagForRepeatViewContent {
    public TextView txtItemAreaName;                                // 球場名稱
    public CheckBox everyDay_CB;                                    // 每天
    public CheckBox weekDays_CB;                                    // 周一~周五
    public CheckBox WeekendDay_CB;                                  // 周末

    public ClassViewTagForRepeatViewContent(TextView _txtItemAreaName, CheckBox _everyDay_CB, CheckBox _weekDays_CB, CheckBox WeekendDay_CB){
        this.txtItemAreaName = _txtItemAreaName;
        this.everyDay_CB = _everyDay_CB;
        this.weekDays_CB = _weekDays_CB;
        this.WeekendDay_CB = WeekendDay_CB;
    }
}
