/*
 * Filters agent price segments down to those valid on a given date and covering a given time of
 * day, then orders the matches by price, highest first, and builds list rows for them. The
 * constructor runs the whole pipeline. isTime checks each segment's date range,
 * getMarketByPriceAndTime checks the weekday's time window and fills four parallel lists, and sort
 * reorders those lists together through Hash_sort. getView reads the lists by position and also
 * raises Maxprice, which getMaxprice, getPrice and labShow report, so those values depend on rows
 * having been rendered.
 */
package com.calnozo.smartwatch.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.module.Segment;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class MarketPriceAdapter {


    private LayoutInflater mInflater;


    /**
     * Parallel lists: entry k of agents, prices, starts and expires describes the same matching
     * segment, so any reorder must move all four alike.
     */
    private ArrayList<String> agents = new ArrayList<>();
    private ArrayList<String> prices = new ArrayList<>();
    private ArrayList<String> teetimes = new ArrayList<>();
    private ArrayList<String> starts = new ArrayList<>();
    private ArrayList<String> expires = new ArrayList<>();

    private ArrayList<Segment> segments;
    /**
     * Reference price that each row's price is compared against.
     */
    private int price;
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parsing "HH:mm" yields a Date on the epoch day, so Dates parsed through this format compare
     * by time of day only.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat segFormat = new SimpleDateFormat("HHmm");
    private Date time;
    /**
     * The query day: its weekday picks the schedule entry, and its instant is checked against each
     * segment's date range.
     */
    private Calendar date;
    Date start;
    Date end;
    /**
     * Starts at 0 and only grows, as getView renders rows.
     */
    private int Maxprice=0;
    private int viewcount=0;

    /**
     * The price is parsed outside the try, so a non-numeric price throws to the caller; anything
     * thrown during filtering or sorting is caught here, leaving the lists as far as they got and
     * possibly unsorted.
     */
    public MarketPriceAdapter(Context context, ArrayList<Segment> segments, Date date, String time, String price) {
        mInflater = LayoutInflater.from(context);
        this.segments = segments;
        this.price = Integer.valueOf(price);
        try {
            this.time = timeFormat.parse(time);
            this.date = Calendar.getInstance();
            this.date.setTime(date);
            getMarketByPriceAndTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns false if either date fails to parse; otherwise true when the query instant lies
     * within start..end, both ends inclusive. It leaves the parsed dates in the start and end
     * fields.
     */
    private boolean isTime(Segment s) {
        boolean flag = false;
        try {
            start = dateformat.parse(s.getStartDate());
            end = dateformat.parse(s.getExpireDate());
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }
        if (start == null || end == null)
            return flag;
        Log.d("time", start.toString());
        Log.d("time", end.toString());
        Log.d("time", date.getTime().toString());
        if (date.getTime().getTime() >= start.getTime() && date.getTime().getTime() <= end.getTime())
            flag = true;
        return flag;
    }

    private void getMarketByPriceAndTime() {

        Date sTime,eTime;
        // Calendar numbers Sunday as 1 through Saturday as 7, so this maps Monday to 0 and
        // Saturday to 5, and Sunday's -1 becomes 6; getDatas() must have an entry at each index
        // reached.
        int indexOfweek = date.get(Calendar.DAY_OF_WEEK) - 2;
        if (indexOfweek < 0)
            indexOfweek = 6;

        for (int i = 0; i < segments.size(); i++) {
            if (isTime(segments.get(i)))
                if (!segments.get(i).getDatas().get(indexOfweek).getPrice().equals("")) {
                    try {

                        // A start or expire value that isn't numeric once the colon is removed
                        // throws here, and the catch skips that segment.
                        int sdate = Integer.valueOf(segments.get(i).getDatas().get(indexOfweek).getStart().replace(":", ""));
                        int edate = Integer.valueOf(segments.get(i).getDatas().get(indexOfweek).getExpire().replace(":", ""));
                        int date = Integer.valueOf(segFormat.format(this.time));
                        sTime = timeFormat.parse(segments.get(i).getDatas().get(indexOfweek).getStart());
                        eTime = timeFormat.parse(segments.get(i).getDatas().get(indexOfweek).getExpire());
                        Log.d("time",sTime.toString()+","+eTime.toString()+","+time.toString());
                        // Inclusive on both ends: with a window of 07:00–08:00, a time of 07:30 or
                        // exactly 08:00 is kept.
                        if (time.getTime() >= sTime.getTime() && time.getTime() <= eTime.getTime()) {
                            prices.add(segments.get(i).getDatas().get(indexOfweek).getPrice());
                            starts.add(segments.get(i).getDatas().get(indexOfweek).getStart());
                            expires.add(segments.get(i).getDatas().get(indexOfweek).getExpire());
                            agents.add(segments.get(i).getAgentName());
                        }
                    } catch (Exception e) {
                        Log.e("", "" + e.getMessage());
                    }
                }
        }
        Log.d("prices"+prices.size(), prices.toString());
        Log.d("prices"+starts.size(), starts.toString());
        Log.d("prices"+expires.size(), expires.toString());
        sort();
    }

    /**
     * Rebuilds all four lists in descending price order using one index permutation. For prices
     * [300, 500, 400] the order is indexes 1, 2, 0, giving [500, 400, 300]. A price that isn't an
     * integer throws before any list is replaced.
     */
    private void sort(){

        ArrayList<String> agent = new ArrayList<String>();
        ArrayList<String> pirce = new ArrayList<String>();
        ArrayList<String> start = new ArrayList<String>();
        ArrayList<String> expire = new ArrayList<String>();

        int[] arr_pirce = new int[prices.size()];

        for(int i=0;i<prices.size();i++) {
            arr_pirce[i] = Integer.parseInt(prices.get(i));
            Log.d(""+i,""+ arr_pirce[i]);
        }

        ArrayList<NumberObj<Integer,Integer>> map = Hash_sort(arr_pirce);

        for(NumberObj<Integer,Integer> j:map) {
            Log.d(""+j.index,""+ j.value);
            agent.add(agents.get(j.index));
            pirce.add(prices.get(j.index));
            start.add(starts.get(j.index));
            expire.add(expires.get(j.index));
        }

        agents  = (ArrayList<String>) agent.clone();
        prices  = (ArrayList<String>) pirce.clone();
        starts  = (ArrayList<String>) start.clone();
        expires = (ArrayList<String>) expire.clone();

    }

    /**
     * Pairs each value with its original index and bubble-sorts the pairs by value, highest first.
     * Equal values are never swapped, so ties keep their input order.
     */
    private ArrayList<NumberObj<Integer,Integer>> Hash_sort(int[] list){
        //NumberObj define in this
        ArrayList<NumberObj<Integer, Integer>> values = new ArrayList<NumberObj<Integer,Integer>>();

        for (int i=0; i<list.length; i++) {
            values.add(new NumberObj<Integer, Integer>(i, list[i]));
        }

        for(int i=0; i<values.size(); i++){
            boolean flag = false;
            for(int j=0; j<values.size()-i-1; j++) {
                if(values.get(j).value < values.get(j + 1).value){
                    // Exchanges the two pairs' contents, not their positions in the list.
                    values.get(j).swap(values.get(j+1));
                    flag = true;
                }
            }
            // A pass with no swaps means the list is already ordered, so the remaining passes are
            // skipped.
            if(!flag){
                break;
            }
        }

        return values;
    }

    public int getCount() {
        return prices.size();
    }

    public Object getItem(int i) {
        return i;
    }
    public boolean labShow(){
         return getPrice()>0;
    }
    public int getMaxprice(){
          return Maxprice;
    }
    /**
     * Gap between the highest rendered price and the reference: with Maxprice 500 and price 400
     * this gives 100, and labShow is then true.
     */
    public int getPrice(){
          return Maxprice-price;
    }
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled through the view tag, which holds their ViewHolder.
     */
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;

        ViewHolder vt;
        if (v == null) {
            v = mInflater.inflate(R.layout.item_market_price_row, null);

            vt = new ViewHolder(
                    (TextView) v.findViewById(R.id.ItemMarketAreaName),
                    (TextView) v.findViewById(R.id.ItemMarketPrice),
                    (TextView) v.findViewById(R.id.ItemMarketDiscount)
            );

            v.setTag(vt);

        } else {
            vt = (ViewHolder) v.getTag();
        }

        vt.Area.setText(agents.get(i));
        vt.Price.setText("¥"+prices.get(i));
        int discount = Integer.valueOf(prices.get(i)) - price;
        // Keeps the largest price rendered so far; after rows priced 300 and 500 are drawn,
        // Maxprice is 500.
        if((Maxprice-Integer.valueOf(prices.get(i)))<=0)
            Maxprice=Integer.valueOf(prices.get(i));
        // When this row's price is below the reference price, null is returned in place of the row
        // view.
        if(discount<0)
         v=null;

        return v;
    }


    /**
     * 自定Object，和List一起
     *
     * @param <Integer>
     * @param <T>
     */
    class NumberObj<Integer,T>{
        /**
         * Inside this class, Integer is a type parameter rather than java.lang.Integer. Hash_sort
         * stores the original list position in index and the price in value.
         */
        protected Integer index;
        protected T value;

        public NumberObj(Integer index, T values){
            this.put(index, values);
        }

        public void put(Integer index, T values){
            this.index  = index;
            this.value = values;
        }

        /**
         * Exchanges index and value with obj, leaving both objects in place.
         */
        public void swap(NumberObj<Integer,T> obj){
            Integer _index = obj.index;
            T _value = obj.value;

            obj.index = this.index;
            obj.value = this.value;
            this.index = _index;
            this.value = _value;
        }
    }

    class ViewHolder {
        TextView Area;
        TextView Price;
        TextView Discount;

        ViewHolder(TextView Agent, TextView Price, TextView Discount) {

            this.Area = Agent;
            this.Price = Price;
            this.Discount = Discount;


        }

    }

}
