/*
 * Builds list-row views for messages: getView maps an integer message kind to one of several
 * AbstractView subclasses and hands it the row's data map. A subclass built with an inflater
 * creates its row and a holder of its child views. One built from only a context and the map has
 * neither, so a holder must be passed in through setHolder before setValue fills the views from
 * the map. getClickableSpan is a shared helper that turns part of a text into a link.
 */
package com.calnozo.Message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

public abstract class AbstractView {
	/**
	 * Last index passed to getView. It is static, so every caller shares it and it keeps the most
	 * recent value.
	 */
	static int abstractIndex = -1;
	
	public AbstractView(){};
	
	private static void setType(int index){
		abstractIndex = index;
	}
		
	/**
	 * Kinds 1 to 9 and 11 each map to their own subclass. 12, 13, 14 and any other value, such as
	 * 10 or a negative number, give MyTicketView.
	 */
	public static AbstractView getView(int index, Context context, View convertView, LayoutInflater mInflater, HashMap<String, String> item){
        AbstractView abstractView;
        setType( index );
        Log.d( "AbstractView", "Case " + abstractIndex );
		switch( abstractIndex ){
		    case 1:
		        abstractView = new TicketView( context, convertView, mInflater, item );
			break;
		    case 2:
		        abstractView = new OrderView_CancelOrder( context, convertView, mInflater, item );
			break;
		    case 3:
		        abstractView = new OrderView_OutSideOrder( context, convertView, mInflater, item );
			break;
		    case 4:
		        abstractView = new OrderView_CompleteOrder( context, convertView, mInflater, item );
			break;
		    case 5:
		        abstractView = new AgentView_CancelOrder( context, convertView, mInflater, item );
			break;
		    case 6:
		        abstractView = new AgentView_PayOrder( context, convertView, mInflater, item );
			break;
		    case 7:
		        abstractView = new OrderView_ConfirmOrder( context, convertView, mInflater, item );
			break;
		    case 8:
		        abstractView = new OrderView_OrderCreate( context, convertView, mInflater, item );
			break;
		    case 9:
		        abstractView = new AgentView_NewOrder( context, convertView, mInflater, item );
			break;
		    case 11:
		        abstractView = new AreaMessageView( context, convertView, mInflater, item );
            break;
		    case 12:
		    case 13:
		    case 14:
		        abstractView = new MyTicketView( context, convertView, mInflater, item );
			break;
			default:
			    abstractView = new MyTicketView( context, convertView, mInflater, item );
			break;
		}
		return abstractView;
	}
	
	/**
	 * Same mapping as the other getView, but for views built without an inflater. 13 and 14 are
	 * not listed and reach MyTicketView through the default case.
	 */
	public static AbstractView getView(int index, Context context, HashMap<String, String> item){
        AbstractView abstractView;
        setType( index );
        Log.d( "AbstractView", "Case " + abstractIndex );
        switch( abstractIndex ){
            case 1:
                abstractView = new TicketView( context, item );
            break;
            case 2:
                abstractView = new OrderView_CancelOrder( context, item );
            break;
            case 3:
                abstractView = new OrderView_OutSideOrder( context, item );
            break;
            case 4:
                abstractView = new OrderView_CompleteOrder( context, item );
            break;
            case 5:
                abstractView = new AgentView_CancelOrder( context, item );
            break;
            case 6:
                abstractView = new AgentView_PayOrder( context, item );
            break;
            case 7:
                abstractView = new OrderView_ConfirmOrder( context, item );
            break;
            case 8:
                abstractView = new OrderView_OrderCreate( context, item );
            break;
            case 9:
                abstractView = new AgentView_NewOrder( context, item );
            break;
	    case 11:
	        abstractView = new AreaMessageView( context, item );
        break;
            case 12:
                abstractView = new MyTicketView( context, item );
            break;
            default:
                abstractView = new MyTicketView( context, item );
            break;
        }
        return abstractView;
    }

	/**
	 * Contract for each subclass: getHolder and setHolder get and replace the object holding the
	 * row's child views, getRow returns the row, and setValue writes the item's values into those
	 * views.
	 */
	public abstract Object getHolder();
	public abstract View getRow();
	public abstract void setValue();
	public abstract void setHolder(Object holder);

		/**
		 * Span that forwards clicks to the given listener. updateDrawState sets only the link
		 * color and does not call the base class, so the text is not underlined.
		 */
		class Clcikable extends ClickableSpan implements View.OnClickListener{
			private final View.OnClickListener mListener;
			public Clcikable(View.OnClickListener listener) {
			    mListener = listener;
			}
		  @Override
		  public void onClick(View widget) {
		    mListener.onClick(widget);
		  }
		  public void updateDrawState(TextPaint ds) {
			  ds.setColor(ds.linkColor);
		  }
		 
		}
	/**
	 * Marks the text from the first occurrence of startToken up to, but not including, end. For
	 * "Call us now" with startToken "us" and end 7, indexOf gives 5 and the span covers "us". If
	 * startToken is absent, indexOf returns -1 and setSpan rejects the range.
	 */
	public SpannableString getClickableSpan(String startToken, int end, String res_text,View.OnClickListener listener){
    	final String text = res_text;
    	SpannableString spannableString = new SpannableString(text);
    	final int stratToken_index = text.indexOf(startToken);
    	spannableString.setSpan(new Clcikable(listener),
    			stratToken_index,
    			end,
    			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	return spannableString;
	}
}
