/*
 * Builds a grid of bookable half-hour start times from parallel lists of time ranges and shows it
 * in an animated dialog. The constructor expands each start–end range into HH:mm slots and skips
 * past slots when the chosen day is today. It settles overlapping ranges by type and price into
 * maps keyed by slot, and treeMap is the sorted slot-to-price view the rest of the class reads.
 * onCreate lays out the slots five per row through TimeLabAdapter. Tapping a slot, confirming or
 * calling setSelectDate passes that slot's order id, time, price, payment and prepay data to the
 * ITimer.
 */
package com.CalraVo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calnozo.module.ITimer;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SweetTimePicker extends Dialog implements View.OnClickListener  {
    /**
     * Parses and formats slot keys; parsing only HH:mm yields times on 1 January 1970 in the
     * default time zone, so all slot times share one date.
     */
    public  SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    public Calendar startCalender = Calendar.getInstance() ;
    public Calendar expireCalender = Calendar.getInstance() ;
    public Calendar todayTime =Calendar.getInstance() ;
    /**
     * Maps slot time (HH:mm) to the price string of the range that currently owns that slot;
     * TypeMap, orderIdMap, paymentMap and prepayMap hold that range's other fields under the same
     * key and are always written together.
     */
    public HashMap<String,String> dateMap = new HashMap<>() ;
    /**
     * Sorted copy of dateMap, built once at the end of the constructor; zero-padded HH:mm keys
     * sort in time order, with 00:00 first.
     */
    public Map<String, String> treeMap = null;
    public  HashMap<String,String> TypeMap = new HashMap<>() ;
    public  HashMap<String,String> orderIdMap = new HashMap<>() ;
    public  HashMap<String,String[]> paymentMap = new HashMap<>() ;
    public  HashMap<String,String[]> prepayMap = new HashMap<>() ;

    NumberPicker picker;
    private TextView cancel, confirm;

    private OnSweetSelectListener mCancelClickListener;
    private OnSweetSelectListener mConfirmClickListener;

    private String selectDate = "";

    private ITimer timer;
    private Animation mOverlayOutAnim;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    /**
     * The lists are parallel: index i of start, end, price, orderid, pay, prepay and type
     * describes one range, and price.size() sets how many ranges are read.
     */
    public SweetTimePicker(Context context, ArrayList<String> start,ArrayList<String> end ,ArrayList<String> price ,ArrayList<String> orderid, ArrayList<String[]> pay , ArrayList<String[]> prepay,ArrayList<String> type,Calendar selectDay, ITimer iTimers) {
        super(context, R.style.alert_dialog);
        Log.d("oid",type.toString());
        Log.d("oid",orderid.toString()) ;
        Log.d("oid",price.toString()) ;

        timer = iTimers ;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        // Compares year, month and day only; the +1 on both months cancels out.
        boolean isToday = (selectDay.get(Calendar.YEAR) == todayTime.get(Calendar.YEAR)) && ( selectDay.get(Calendar.MONTH) + 1  == ( todayTime.get(Calendar.MONTH)+1 )) && (selectDay.get(Calendar.DAY_OF_MONTH) == todayTime.get(Calendar.DAY_OF_MONTH));
        Log.d("sweettimepicket",""+isToday);
        // Shifts the caller's Calendar an hour later; isToday is already computed, and selectDay
        // is only logged afterwards.
        selectDay.add(Calendar.HOUR_OF_DAY,1);
        Log.d("datae",""+selectDay.get(Calendar.HOUR_OF_DAY ));
        Calendar t = Calendar.getInstance() ;
        try {
            t.set(Calendar.HOUR_OF_DAY,18);
            t.set(Calendar.MINUTE,30);
            for (int i = 0 ; i < price.size() ; i++) {
                startCalender.setTime(dateFormat.parse(start.get(i))); //起始時間
                expireCalender.setTime(dateFormat.parse(end.get(i))); //結束時間

                // An end hour of 00 is moved to the next day, so 22:00–00:00 gives 22:00, 22:30,
                // 23:00, 23:30 and a final 00:00.
                if ( expireCalender.get(Calendar.HOUR_OF_DAY) == 0 ) { //如果結束時間 = 00 代表24:00
                    expireCalender.add(Calendar.DAY_OF_MONTH,1);
                }

                startCalender.set(Calendar.SECOND,0) ;
                expireCalender.set(Calendar.SECOND,0) ;

                // The end is inclusive: each pass handles one slot and then steps 30 minutes, e.g.
                // 09:00–10:00 yields 09:00, 09:30 and 10:00.
                while (startCalender.getTime().getTime() <= expireCalender.getTime().getTime()) {
                    Log.d("sweettimepicket",""+dateFormat.format(startCalender.getTime()));
                    boolean change = true ;

                    if(isToday) { /* 時間是今天 */
                        // For today, every slot at or before the current time is skipped. At
                        // 10:05, 10:00 is dropped and 10:30 is kept; a next-day 00:00 is kept.
                        if (startCalender.getTimeInMillis() <= dateFormat.parse(dateFormat.format(todayTime.getTime())).getTime()) {
                            startCalender.add(Calendar.MINUTE,30) ;
                            continue;
                        }
                    }

                    // An earlier range already claimed this slot, so this decides whether the new
                    // range replaces it; change starts true, so a price that fails to parse still
                    // replaces the slot.
                    if(dateMap.containsKey(dateFormat.format(startCalender.getTime()))) {

                        try {
                            int now_price = Integer.parseInt(price.get(i)) ;
                            int last_price = Integer.parseInt( dateMap.get(dateFormat.format(startCalender.getTime())));
                            String last_type =  TypeMap.get(dateFormat.format(startCalender.getTime()));
                            if(last_type != null ) {

                                // Types 2, 7 and 9 outrank all others: an existing one is kept
                                // against any different type and replaced only by the same type at
                                // an equal or lower price. E.g. a slot at 500 of type 1 is
                                // replaced by 400 of type 1 and by 600 of type 7, and that type 7
                                // slot then keeps out 300 of type 1.
                                if(last_type.equals("2") ||last_type.equals("7") ||last_type.equals("9") ) { /* LAST Type IS 2, 7 OR 9 */
                                    if(!last_type.equals(type.get(i))) {
                                        change = false ;
                                    }else  if(now_price > last_price) {
                                        change = false;
                                    }
                                } else {
                                    // Any other existing type is replaced by an equal or lower
                                    // price, or by a range of type 2, 7 or 9 whatever its price.
                                    if (now_price > last_price) {
                                        change = false;
                                    }
                                    if(type.get(i).equals("2") ||type.get(i).equals("7") ||type.get(i).equals("9") ) { /* THIS TYPE IS 2, 7 OR 9 */
                                        change= true ;
                                    }
                                }
                            }else{
                                change = true ;
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (change ){
                        dateMap.put(dateFormat.format(startCalender.getTime()),price.get(i));
                        orderIdMap.put(dateFormat.format(startCalender.getTime()),orderid.get(i));
                        paymentMap.put(dateFormat.format(startCalender.getTime()),pay.get(i));
                        prepayMap.put(dateFormat.format(startCalender.getTime()),prepay.get(i));
                        TypeMap.put(dateFormat.format(startCalender.getTime()),type.get(i));

                    }

                    startCalender.add(Calendar.MINUTE,30) ;
                }
            }
            // Reached only when every range parsed; an exception anywhere above ends all
            // processing and leaves treeMap unassigned.
            treeMap = new TreeMap<String, String>(dateMap);
            Log.d("oid",dateMap.toString()) ;
            Log.d("oid",TypeMap.toString()) ;
        }catch (Exception e ){
            Log.e("onCreate","" + e.getMessage());
        }

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // The view is hidden first and the real Dialog.dismiss is posted, so it runs after
                // this animation callback returns.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SweetTimePicker.super.dismiss();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // Fades the window alpha from 1 to 0 over 120 ms.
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
    public ArrayList<Price> printPriceMap(String testToken){
        return null;
    }
    /**
     * Walks treeMap in key order and closes a range whenever the price changes, labeling it with
     * the type of its last slot. E.g. 09:00=500, 09:30=500, 10:00=600 gives 09:00–09:30 at 500 and
     * 10:00–10:00 at 600; the last key always closes the open range.
     */
    public ArrayList<Price> printPriceMap(){
        Map<String, String> map = treeMap;
        String tempPrice = "" ;
        String tempStart = "" ;
        String tempEnd = "" ;
        Iterator<String> it = null;
        String time = "";
        ArrayList<Price> priceArrayList = new ArrayList<Price>();
        for ( it = map.keySet().iterator(); it.hasNext(); )
        {
             time = it.next();
            if(tempPrice.equals("")) {
                tempPrice = map.get(time);
                tempStart = time ;
            }
            if(!tempPrice.equals(map.get(time))){
                priceArrayList.add(new Price(tempStart, tempEnd, tempPrice, TypeMap.get(tempEnd)));
                tempStart = time ;
                tempPrice = map.get(time);
            }
            if (!it.hasNext()) {
                priceArrayList.add(new Price(tempStart,time, tempPrice, TypeMap.get(time)));
            }
            tempEnd = time ;
        }


        // Reached only for an empty map, because a non-empty map adds its final range inside the
        // loop; the single Price then has empty strings for start, end and price.
        if(priceArrayList.size() == 0) {
            priceArrayList.add(new Price(tempStart,time, tempPrice, TypeMap.get(time)));
        }

        return  priceArrayList;
    }

    /**
     * Prints each entry as key => value to standard output, then a separator line.
     */
    public void printMap(Map<String,String> map)
    {
        Set<?> s = map.entrySet();
        Iterator it = s.iterator();

        while (it.hasNext())
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            System.out.println(key+" => "+value);
        }
        System.out.println("========================");
    }
    /**
     * Prints every array's items separated by spaces, all entries on one line without their keys,
     * then a separator line.
     */
    public void printMap(Map<String,String[]> map,String string)
    {
        Set<?> s = map.entrySet();
        Iterator it = s.iterator();

        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String[] value = (String[]) entry.getValue();
            for(String str : value) {
                System.out.print(str + " ");
            }
        }
        System.out.println("========================");
    }
    /**
     * One merged range from printPriceMap: its first and last slot times, their shared price and
     * the type of the last slot. The copying constructor copies start, end and price.
     */
    public static  class Price {
        public String startTime;
        public String endTime;
        public String price;
        public String type;

        public Price(Price price) {
            this.startTime = price.startTime;
            this.endTime = price.endTime ;
            this.price = price.price ;

        }

        public Price(String start, String end, String price,String type){
            this.startTime = start ;
            this.endTime = end ;
            this.price = price ;
            this.type = type ;
        }
    }

    /**
     * Needs treeMap from the constructor; TimeLabAdapter is built only for its side effect of
     * filling the timelab_adapter layout.
     */
    private void createTimeLab(){
        setContentView(R.layout.alert_timelab);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        confirm = (TextView) findViewById(R.id.timerConfirm);
        cancel = (TextView)findViewById(R.id.timerCancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        new TimeLabAdapter(treeMap) ;
        // Defaults the selection to the earliest slot, when there is one.
        if (selectDate.equals("") && !treeMap.isEmpty()) {
            selectDate = (String) treeMap.keySet().toArray()[0] ;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTimeLab();
    }
    @Override
    protected void onStart() {
        mDialogView.startAnimation(mModalInAnim);
    }


    @Override
    public void dismiss() {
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
        if (v.getId() == R.id.timerCancel) {

            dismiss();
        }else if (v.getId() == R.id.timerConfirm){
            // Looks up every detail of the selected slot by its HH:mm key and hands them to the
            // ITimer.
            timer.setTimer(orderIdMap.get(selectDate),selectDate,treeMap.get(selectDate),paymentMap.get(selectDate),prepayMap.get(selectDate));
            dismiss();
        }

    }


    /**
     * Stores a non-empty time, reports it to the ITimer at once and returns this for chaining.
     * Called before onCreate, it also keeps createTimeLab from defaulting to the first slot.
     */
    public SweetTimePicker setSelectDate(String selectDate) {
        if ( !selectDate.equals("")) {
            try {
                try {
                    this.selectDate = selectDate ;
                    timer.setTimer(orderIdMap.get(selectDate),selectDate,treeMap.get(selectDate),paymentMap.get(selectDate),prepayMap.get(selectDate));
                }catch ( Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
        }

        return this ;
    }

    /**
     * True when the HH:mm key is a slot that survived the filtering and merging in the
     * constructor.
     */
    public boolean isPrice(String time) {

        return treeMap.containsKey(time);

    }


    public interface OnSweetSelectListener {
        void onSelect(View view);
    }
    /**
     * Lays the slots out as rows of five equally weighted cells, 40 px high, each row sharing the
     * height equally.
     */
    class TimeLabAdapter {
        Map<String,String> treeMap ;
        private int row = 5 ;
        private int col = 5 ;
        LinearLayout timelab_adapter ;
        public TimeLabAdapter(Map<String,String> treeMap){
            this.treeMap = treeMap ;

            timelab_adapter = (LinearLayout) findViewById(R.id.timelab_adapter);
            timelab_adapter.removeAllViews();
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    0);

            android.widget.LinearLayout.LayoutParams textviewParams = new android.widget.LinearLayout.LayoutParams(
                    0,
                    40 );
            textviewParams.weight =1 ;
            layoutParams.weight = 1;
            // Rows are size/5 rounded up, e.g. 12 slots give 3 rows; in the last row, indices 12
            // to 14 throw on the array and are caught, so that row holds two cells and the weight
            // sum of 5 leaves the rest blank.
            row = treeMap.size()%5==0?treeMap.size()/5:treeMap.size()/5+1;// well calculate row
            String[] objects = new String[getCount()];

            // This keySet order matches the order the click listener reads later, so each cell's
            // index tag maps back to its key.
            objects = treeMap.keySet().toArray(objects) ;

            for(int r = 0; r <row;r++) {

                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(5);
                linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                linearLayout.setLayoutParams(layoutParams);

                for(int c= 0;c<col;c++) {
                    int index = (r)*5+(c);
                    try {
                        TextView textView = new TextView(getContext());
                        textView.setLayoutParams(textviewParams);
                        textView.setText(timeFormat(objects[index]));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.parseColor("#000000"));
                        textView.setTag(index);
                        textView.setOnClickListener(onClickListener);
                        linearLayout.addView(textView);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                timelab_adapter.addView(linearLayout);
            }

        }
        /**
         * Pads a one-digit hour with a zero: "9:30" formats to " 9:30" and becomes "09:30"; every
         * space is replaced, and a string without a colon throws.
         */
        public String timeFormat(String timestr) {
            String fomatStrng = "%2s:%s";
            fomatStrng = String.format(fomatStrng, timestr.split(":")[0], timestr.split(":")[1]).replace(' ', '0');
            return  fomatStrng ;
        }
        public int getCount() {
            return treeMap.size();
        }

        public String getItem(String key) {
            return treeMap.get(key);
        }

        public View getView(){
            return timelab_adapter ;
        }
    }

    /**
     * Turns a cell's index tag back into its key, reports that slot to the ITimer and closes the
     * dialog, so a tap needs no confirm.
     */
    View.OnClickListener onClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer)view.getTag() ;
            TextView view1 = (TextView) view;
            selectDate = (String) treeMap.keySet().toArray()[index];
            timer.setTimer(orderIdMap.get(selectDate),selectDate,treeMap.get(selectDate),paymentMap.get(selectDate),prepayMap.get(selectDate));
            dismiss() ;
        }

    };

}
