/*
 * Shows a dialog that lists, for a given weekday and time, each agent whose schedule entry for
 * that weekday has a price and a time window covering the time, along with its difference from a
 * reference price. The constructor only parses inputs. onCreate then fills four parallel lists
 * through getMarketByPriceAndTime, and views attaches an inner adapter that reads those lists by
 * position. Segment start and expire dates are not consulted here, and matches keep segment order.
 * showProgress and dismissProgress manage a separate spinner dialog.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.module.Segment;
import com.calnozo.smartwatch.Golf.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MarketPriceSearchDialog extends Dialog {

    private TextView txtTitle;
    protected ProgressDialog mProgressDialog;
    private Button btnLeft;
    private Context mContext;
    private Activity mActivity;
    private ListView list;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat segFormat = new SimpleDateFormat("HHmm");

    private ArrayList<String> agents = new ArrayList<>();
    private ArrayList<String> prices = new ArrayList<>();
    private ArrayList<String> teetimes = new ArrayList<>();
    private ArrayList<String> starts = new ArrayList<>();
    private ArrayList<String> expires = new ArrayList<>();

    private ArrayList<Segment> segments;
    private int price;
    private Date time;
    private Calendar date;
    View mDialogView;

    public MarketPriceSearchDialog(Context _context, ArrayList<Segment> segments, Date _date, String _time, String _price) {
        super(_context, R.style.alert_dialog);
        this.mContext = _context;
        // The context must be an Activity, or this cast throws.
        this.mActivity = (Activity) this.mContext;
        this.segments = segments;
        this.price = Integer.valueOf(_price);

        // A time that fails to parse leaves time null; every segment is later skipped by the
        // per-segment catch, and the list stays empty.
        try {
            this.date = Calendar.getInstance();
            this.date.setTime(_date);
            this.time = timeFormat.parse(_time);
        } catch (Exception e) {
        }
        Log.e("MarketPrice", this.segments.size() + " ," + this.time + " ," + dateFormat.format(this.date.getTime()) + " ," + this.price);
    }

    /**
     * A BadTokenException from show is swallowed; the spinner is made non-cancelable and given its
     * layout after being shown.
     */
    public void showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        try {
            mProgressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.progress);
    }

    /**
     * Needs showProgress to have run first, since mProgressDialog is only created there.
     */
    public void dismissProgress() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.marketsearch);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The lists must be filled before views attaches the adapter, because getCount reads
        // prices.size().
        getMarketByPriceAndTime();
        views();
    }

    private void getMarketByPriceAndTime() {

        // Converts Calendar's Sunday=1..Saturday=7 numbering into a Monday-first index, with
        // Sunday at 6.
        int indexOfweek = date.get(Calendar.DAY_OF_WEEK) - 2;
        if (indexOfweek < 0)
            indexOfweek = 6;

        for (int i = 0; i < segments.size(); i++) {
            if (!segments.get(i).getDatas().get(indexOfweek).getPrice().equals("")) {
                try {

                    int sdate = Integer.valueOf(segments.get(i).getDatas().get(indexOfweek).getStart().replace(":", ""));
                    int edate = Integer.valueOf(segments.get(i).getDatas().get(indexOfweek).getExpire().replace(":", ""));
                    int date = Integer.valueOf(segFormat.format(this.time));

                    // Compares times as HHmm integers, both ends inclusive: a window of
                    // "06:00"–"09:00" becomes 600..900, and a time of 07:30 becomes 730, so that
                    // agent is kept.
                    if (sdate <= date && edate >= date) {
                        prices.add(segments.get(i).getDatas().get(indexOfweek).getPrice());
                        starts.add(segments.get(i).getDatas().get(indexOfweek).getStart());
                        expires.add(segments.get(i).getDatas().get(indexOfweek).getExpire());
                        agents.add(segments.get(i).getAgentName());
                    }
                } catch (Exception e) {
                    // A bad segment is logged and skipped; its message may be null.
                    Log.e("", "" + e.getMessage());
                }
            }
        }
        Log.d("" + prices.size(), prices.toString());
        Log.d("" + starts.size(), starts.toString());
        Log.d("" + expires.size(), expires.toString());
    }

    private void views() {

        // These lookups need the content view set in onCreate first.
        txtTitle = (TextView) findViewById(R.id.txtTitleText);
        btnLeft = (Button) findViewById(R.id.btnTitleLeft);

        txtTitle.setText("市场价格");
        btnLeft.setText(mContext.getString(R.string.back));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });


        list = (ListView) findViewById(R.id.ItemMarketList);
        list.setDivider(null);
        // The adapter reads the dialog's own lists directly rather than copying them.
        list.setAdapter(new MarketPriceAdapter());

    }

    @Override
    public void onBackPressed() {
        // Dismisses explicitly after the default handling, so the dialog also closes when it isn't
        // cancelable.
        super.onBackPressed();
        MarketPriceSearchDialog.this.dismiss();
    }

    class MarketPriceAdapter extends BaseAdapter {


        /**
         * Uses mActivity, which the dialog's constructor sets before any adapter is created.
         */
        private LayoutInflater mInflater = LayoutInflater.from(mActivity);

        public MarketPriceAdapter() {

        }


        @Override
        public int getCount() {
            return prices.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View v = convertView;

            ViewHolder vt;
            if (v == null) {
                // A new row is inflated only when there is no view to recycle; its ViewHolder is
                // then kept in the tag.
                v = mInflater.inflate(R.layout.item_market_price, null);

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
            vt.Price.setText(prices.get(i));
            // A negative value means this agent is cheaper than the given price; it is still shown
            // as a saving.
            int discount = Integer.valueOf(prices.get(i)) - price;
            // With an agent price of 450 and a reference of 400, discount is 50.
            vt.Discount.setText("現省" + discount + "元");

            return v;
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
}
