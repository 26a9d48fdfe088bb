/*
 * Shows a month calendar in an animated dialog so the user can pick a day no earlier than today,
 * and hands the chosen day to an Order.OnSweetDateSelectListener. The constructor loads the enter
 * and exit animations. onCreate inflates the layout, wires confirm and cancel, and calendar() sets
 * up the KCalendar's day-click, month-change and arrow handlers. A valid day click writes into the
 * shared selectDates Calendar and reports it at once, and confirm reports it again before closing.
 * dismiss() only starts the exit animation, and the real Dialog dismissal runs when that animation
 * ends.
 */
package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fancyy.calendarweight.KCalendar;
import com.calnozo.module.ITimer;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SweetDatePicket extends Dialog implements View.OnClickListener  {
    KCalendar calendar;
    /**
     * Captured once when the dialog object is created; day clicks are measured against this date.
     */
    Calendar thisday = Calendar.getInstance();
    /**
     * Parses and formats the yyyy-MM-dd strings the KCalendar passes to the click listener; the
     * zero-padded form lets plain string comparison order dates.
     */
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    private TextView cancel, confirm;
    ArrayList<String> listMarks = null;
    String date = null;
    private String selectDate = "";
    private ITimer timer;
    Calendar selectDates = Calendar.getInstance() ;
    Order.OnSweetDateSelectListener listener ;
    private Animation mOverlayOutAnim;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    public SweetDatePicket(Context context,Calendar dates,Order.OnSweetDateSelectListener listen) {
        super(context, R.style.alert_dialog);
        listener  = listen ;
        // Keeps the caller's Calendar itself, so later setTime calls on selectDates also change
        // the object the caller passed in.
        selectDates = dates ;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden first and the real Dialog.dismiss is posted to the view's
                // queue, so it runs after this animation callback has returned.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                       SweetDatePicket.super.dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // Fades the whole window by lowering its alpha from 1 to 0 over 120 ms, e.g. alpha 0.5
        // halfway through.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_datepicker);
        // The enter and exit animations run on this content view, so it must be found before
        // onStart plays the enter animation.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        confirm = (TextView) findViewById(R.id.timerConfirm);
        cancel = (TextView)findViewById(R.id.timerCancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        calendar() ;
    }
    private void calendar() {
        listMarks  = new ArrayList<String>() ;

        final TextView popupwindow_calendar_month = (TextView)findViewById(R.id.popupwindow_calendar_month);
        calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);

        popupwindow_calendar_month.setText(calendar.getCalendarMonth()+"月"+calendar.getCalendarYear());



        // 控制可以点击的多个天字体的颜色
        calendar.setCalendarDayBgColor(selectDates.getTime(),Color.WHITE);

        // Only when date holds a yyyy-MM-dd string does the calendar jump to selectDates' month
        // and mark that day as focused.
        if(date !=null) {

            int years = selectDates.get(Calendar.YEAR);
            int month = selectDates.get(Calendar.MONTH) + 1;
            String str2 = month+"月"+years;
            popupwindow_calendar_month.setText(str2);
            calendar.showCalendar(years, month);
            calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
            selectDates.setTime(selectDates.getTime());
        }

        // 监听所选中的日期
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            // dateFormat here is the clicked day as a yyyy-MM-dd string and shadows the HH:mm
            // field of the same name, while dateformat is the parser; if parsing fails, c keeps
            // the current time.
            public void onCalendarClick(int row, int col, String dateFormat) {
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(dateformat.parse(dateFormat));
                } catch (Exception e) {

                }
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                // A difference of 1, or -11 across a year boundary (shown month 1, clicked month
                // 12), means the cell belongs to the previous month; the view steps back only when
                // a forward flag is set, clearing Add2Month before Add1Month.
                if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
                    if(calendar.isAdd2Month()) {
                        calendar.setAdd2Month(false);
                        calendar.lastMonth();
                    } else if(calendar.isAdd1Month()) {
                        calendar.setAdd1Month(false);
                        calendar.lastMonth();
                    }
                } else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
                    if(calendar.isAdd1Month()) {
                        calendar.setAdd2Month(true);
                    } else {
                        calendar.setAdd1Month(true);
                    }
                    calendar.nextMonth();
                } else if (dateFormat.compareTo(dateformat.format(thisday.getTime())) >= 0) {
                    Log.d("onCalendarClick", month + "," + day);

                    // Clears every highlight before marking the new day, so only one day stays
                    // highlighted.
                    calendar.removeAllBgColor() ;

                    calendar.setCalendarDayBgColor(dateFormat, Color.WHITE) ;

                    try {

                        // Updates the shared Calendar and reports the day to the listener right
                        // away, before any confirm.
                        selectDates.setTime(dateformat.parse(dateFormat));
                        listener.settingData(selectDates);

                    }catch (Exception e){

                    }
                }else {
                    Log.e("onToday:" + dateformat.format(thisday.getTime()), thisday.get(Calendar.MONTH) + 1 + "," + thisday.get(Calendar.DAY_OF_MONTH));
                    Log.e("onToday:" + dateformat.format(thisday.getTime()), month + "," + day);

                }
            }
        });
        //监听当前月份
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_month.setText(month +"月"+year);
            }
        });

        // 上月监听按钮
        RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

            // Starting with no flags, two next presses set Add1Month and then Add2Month; back
            // presses clear them in reverse order, and a third back press does nothing.
            public void onClick(View v) {
                if(calendar.isAdd2Month()) {
                    calendar.setAdd2Month(false);
                    calendar.lastMonth();
                } else if(calendar.isAdd1Month()) {
                    calendar.setAdd1Month(false);
                    calendar.lastMonth();
                }
            }
        });
        // 下月监听按钮
        RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(calendar.isAdd1Month()) {
                    calendar.setAdd2Month(true);
                } else {
                    calendar.setAdd1Month(true);
                }
                calendar.nextMonth();
            }
        });
    }

    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }


    @Override
    public void dismiss() {
        // Starts the exit animation only; its listener performs the real dismissal when the
        // animation ends.
        mDialogView.startAnimation(mModalOutAnim);
    }

    public void onCancel(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        // Confirm reports selectDates again, and both confirm and cancel close the dialog.
        if (v.getId() == R.id.timerConfirm){
            listener.settingData(selectDates);
        }
        dismiss();
    }
    public  SweetDatePicket setSelectDate(String selectDate) {
        return null;
    }
}
