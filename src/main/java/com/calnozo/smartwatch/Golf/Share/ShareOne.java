/*
 * Shows one saved round with up to four players and sends it to the e-mail addresses the user
 * selects. checkRec picks the round: from the in-memory play round when it matches the requested
 * area id and date, otherwise from the database. views binds the fixed four-slot widget arrays and
 * attaches one TextWatcher per e-mail field; ViewsShow fills them; listener wires the back, send
 * and checkbox handlers. The watchers and checkbox handlers keep each player's checkbox consistent
 * with whether its e-mail is well formed. Send stores players as common friends, serializes the
 * round with the e-mails and check flags, calls the ShareRec web service and waits on a progress
 * dialog that SampleListener closes.
 */
package com.calnozo.smartwatch.Golf.Share;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassDialog;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleErrorCode;
import com.calnozo.smartwatch.Golf.ClassOther;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShareOne extends BergerActivity
{
    private TextView labCos,			
		    labFront9,
		    labBack9,
		    labRecipient;
    	
    private TextView txtAreaName,
                     txtFront9,           
                     txtBack9;
    					
    /**
     * Slot i of txtUser, cbUser, edtUser and LLUser belongs to player i of cRec; views sizes all
     * four arrays to 4.
     */
    private TextView[] txtUser;
    private CheckBox[] cbUser;

    private EditText[] edtUser;
	
    private LinearLayout[] LLUser;

	/** ClassRecord */
	private ClassRecord cRec;
	
    /**
     * Intent extras; AREA_ID and CREATE_DATE select the round to share.
     */
    private Bundle bundle;
    
    private LinearLayout LLFront9,LLBack9;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.share_one);
        // checkRec must run first because ViewsShow and listener read cRec. views runs before
        // ViewsShow so the watchers are already attached when the fields are filled. listener runs
        // last so the checkbox handlers do not fire while ViewsShow sets the initial check states.
        checkRec();
        views();
        ViewsShow();
        listener();
    }
    
    @Override
     protected void onDestroy()
     {
     	 super.onDestroy();
     	 System.gc();
     	 
     	 // Detaches the four watchers added in views.
     	 edtUser[0].removeTextChangedListener(txtChg1PListener);
         edtUser[1].removeTextChangedListener(txtChg2PListener);
         edtUser[2].removeTextChangedListener(txtChg3PListener);
         edtUser[3].removeTextChangedListener(txtChg4PListener);
     }	
    
    private void checkRec() 
    {
        ClassPlayRound cPR = ClassGlobeValues.getInstance(ShareOne.this).getPlayRound();     
                
        bundle = getIntent().getExtras();  
        String AreaId= bundle.getString("AREA_ID");
        String Date= bundle.getString("CREATE_DATE");
        
        // The in-memory record is reused only when a round is in progress with a direct record
        // whose area id and start date equal the requested ones. Every other case reads the round
        // from SQLite with the same two keys. For example, a request for the round in progress
        // takes cPR.getRec(), while a request for an older round goes to db.Rec_Select.
        if (cPR.getAreaId() != null)  
        {
        	if (cPR.getRecDirect() == null)
        	{
                //利用SQLite來處理
        	    DBHelper db = DBHelper.createDB(this);	
        	    cRec = db.Rec_Select(AreaId,Date); 
        	}
        	else
        	{	
        	    if (AreaId.equals(cPR.getRecDirect().getAreaId())
        	    	&& Date.equals(cPR.getRecDirect().getStartDate()))
        	        cRec = cPR.getRec();
                else
                {
                	DBHelper db = DBHelper.createDB(this);	
        	        cRec = db.Rec_Select(AreaId,Date); 
                }
        	}	
        }	   
        else
        {
        	DBHelper db = DBHelper.createDB(this);	
    	    cRec = db.Rec_Select(AreaId,Date); 
        }	 
    }
    private void views() 
    {
    	LinearLayout LLTitle = (LinearLayout)findViewById(R.id.LLShareOne_Title);
		LLTitle.addView(titleView);
		txtTitle.setText(R.string.Share);
		btnTitleBtnL.setText(R.string.back);
		
		btnTitleBtnR.setVisibility(View.VISIBLE);
		btnTitleBtnR.setText(R.string.Send);
		btnTitleBtnR.setBackgroundResource(R.drawable.button_pressed_blue_type1);
		
		labCos = (TextView)findViewById(R.id.labShareOne_Cos);
		txtAreaName = (TextView)findViewById(R.id.TxtShareOne_AreaName);
		
		LLFront9 = (LinearLayout)findViewById(R.id.LLShareOne_Front9);
		labFront9 = (TextView)findViewById(R.id.labShareOne_Front9);
		txtFront9 = (TextView)findViewById(R.id.TxtShareOne_Front9);
		
		LLBack9 = (LinearLayout)findViewById(R.id.LLShareOne_Back9);
		labBack9 = (TextView)findViewById(R.id.labShareOne_Back9);
		txtBack9 = (TextView)findViewById(R.id.TxtShareOne_Back9);
		
		labRecipient = (TextView)findViewById(R.id.labShareOne_Recipient);
		
		LLUser = new LinearLayout[4];
		LLUser[0] = (LinearLayout)findViewById(R.id.LLShareOne_User1);
		LLUser[1] = (LinearLayout)findViewById(R.id.LLShareOne_User2);
		LLUser[2] = (LinearLayout)findViewById(R.id.LLShareOne_User3);
		LLUser[3] = (LinearLayout)findViewById(R.id.LLShareOne_User4);
		
		txtUser = new TextView[4];
		txtUser[0] = (TextView)findViewById(R.id.txtShareOne_User1);
		txtUser[1] = (TextView)findViewById(R.id.txtShareOne_User2);
		txtUser[2] = (TextView)findViewById(R.id.txtShareOne_User3);
		txtUser[3] = (TextView)findViewById(R.id.txtShareOne_User4);
		
		cbUser = new CheckBox[4];
		cbUser[0] = (CheckBox)findViewById(R.id.cbShareOne_User1);
		cbUser[1] = (CheckBox)findViewById(R.id.cbShareOne_User2);
		cbUser[2] = (CheckBox)findViewById(R.id.cbShareOne_User3);
		cbUser[3] = (CheckBox)findViewById(R.id.cbShareOne_User4);
		
		edtUser = new EditText[4];
		edtUser[0] = (EditText)findViewById(R.id.edtShareOne_User1);
		edtUser[1] = (EditText)findViewById(R.id.edtShareOne_User2);
		edtUser[2] = (EditText)findViewById(R.id.edtShareOne_User3);
		edtUser[3] = (EditText)findViewById(R.id.edtShareOne_User4);
		
		labFront9.setText(getString(R.string.Front9));
		labBack9.setText(getString(R.string.Back9));
		
		edtUser[0].addTextChangedListener(txtChg1PListener);
        edtUser[1].addTextChangedListener(txtChg2PListener);
        edtUser[2].addTextChangedListener(txtChg3PListener);
        edtUser[3].addTextChangedListener(txtChg4PListener);
		
		labCos.setText(getString(R.string.Course)+":");
		labRecipient.setText(getString(R.string.Recipient)+":");
	}
    
	private void ViewsShow() 
    {
    	txtAreaName.setText(cRec.getAreaName());
	    // A null or empty front-nine course name hides both the front-nine and back-nine rows.
	    if (cRec.getFront9CosName() != null)
            if (!cRec.getFront9CosName().equals(""))
	        {   	
			    txtFront9.setText(cRec.getFront9CosName());
			    txtBack9.setText(cRec.getBack9CosName());
		    }
    	    else
    	    {
    	    	LLFront9.setVisibility(View.GONE);
    	    	LLBack9.setVisibility(View.GONE);
    	    }
	    else
	    {
	    	LLFront9.setVisibility(View.GONE);
	    	LLBack9.setVisibility(View.GONE);
	    }
    	
    	// All four player rows are hidden first, then one is shown per player, so a two-player
    	// round leaves slots 2 and 3 hidden. The record is expected to hold at most four players,
    	// since index i addresses the four-slot arrays.
    	for(int i=0;i < 4;i++)
    	{
    		LLUser[i].setVisibility(View.GONE);
        }
    	
    	for(int i=0;i < cRec.getListUserName().size();i++)
    	{	
    		LLUser[i].setVisibility(View.VISIBLE);
    		// This initial check follows whether an e-mail exists. However, edtUser.setText below
    		// fires the watcher for that slot, which then sets the box by IsEmailForm, so a stored
    		// address that fails the format test ends up unchecked.
    		if (cRec.getListUserEmail().get(i) != null)
    			cbUser[i].setChecked(true);
    		else
    		    cbUser[i].setChecked(false);
    			
    		txtUser[i].setText(cRec.getListUserName().get(i));
    		edtUser[i].setText(cRec.getListUserEmail().get(i));
    	}
	}
	
	private void listener()
	{
		btnTitleBtnL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ShareOne.this.finish();
            }
        });
		
		btnTitleBtnR.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	// Sending needs a connection; without one, only the no-internet dialog is shown.
            	ConnectivityManager MConnct = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
            	
            	if (!ClassOther.ISINTERNET(MConnct))
        			ClassDialog.NotHaveInterent(ShareOne.this); 
        		else
        		{	
        		    List<String> listEmail = new ArrayList<String>();          //分享給多少人中，各自的Email
        		    List<Integer> listCheck = new ArrayList<Integer>();        //各自是否勾選，勾選為1
        		    
        		    boolean isHaveAnyCheck = false;
        		    
                    for(int i=0;i < cRec.getListUserName().size();i++)
        		    {
                    	if (edtUser[i].getText().toString().equals(""))
                    	{
                    		listEmail.add(null);                    	    
                    	}
                    	else
                    		listEmail.add(edtUser[i].getText().toString());
                    	
                    	if (cbUser[i].isChecked())
                    	{
                    		listCheck.add(1);
                    		isHaveAnyCheck = true;
                    	}	
                    	else
                    		listCheck.add(0);
                    	
                    	// Each player is stored or updated as a common friend with the e-mail just
                    	// read, except one whose id equals the logged-in user's id. Players with
                    	// no id are stored as well. This happens on every press, even when no box
                    	// is checked.
                    	if (cRec.getListUserId().get(i) != null)
                    	{
                    	    if (!cRec.getListUserId().get(i).equals(
                        	    	ClassGlobeValues.getInstance(ShareOne.this).getUserId()))
                        	{
                    	    	DBHelper mHelper = DBHelper.createDB(ShareOne.this);	       			
                    	        mHelper.CommonFriend_InsertIntoOrUpdate(
                    	        		cRec.getListUserName().get(i),
                    	        		cRec.getListUserId().get(i),
                    	        		listEmail.get(i));
                        	}
                    	}
                    	else 
                    	{
                    		DBHelper mHelper = DBHelper.createDB(ShareOne.this);	       			
                	        mHelper.CommonFriend_InsertIntoOrUpdate(
                	        		cRec.getListUserName().get(i),
                	        		cRec.getListUserId().get(i),
                	        		listEmail.get(i));
                    	}	
        		    }
                    // The request is sent only if at least one box is checked, and the progress
                    // dialog stays until SampleListener removes it.
                    if (isHaveAnyCheck)
                    {
            		    String detail = cRec.recToJsonAll2(listEmail,listCheck);
                        // The state string "ShareRec" comes back to SampleListener.onComplete,
                        // which acts on a successful reply only for that value.
                        ClassWS.ShareRec(new SampleListener(),ShareOne.this,"ShareRec",detail);
                        ShareOne.this.showDialog(DIALOG2_KEY);
                    }
                    else
                    	ClassDialog.Yes(ShareOne.this,getString(R.string.PlzSelectUser),null);
        		}    
            }
        });
		
		// Handlers are attached only to slots that hold a player.
		for(int i=0;i < cRec.getListUserName().size();i++)
    	{
    		final int  ii = i;
    		cbUser[ii].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
    		{
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
                {
                	String email;
                	// Checking a box whose e-mail is empty or fails IsEmailForm shows a prompt and
                	// unchecks it. That uncheck re-enters this handler with isChecked false, which
                	// does nothing, so unchecking is never blocked.
                	if (isChecked)//user打勾的時候
                	{
                	    if (edtUser[ii].getText().toString().equals(""))//E-mail空的
             			{
             				ClassDialog.Yes(ShareOne.this,getString(R.string.PlzKeyFdEmail),null);
             				cbUser[ii].setChecked(false);
             			}
                	    else
                	    {
                	    	email = edtUser[ii].getText().toString();
                	        if (!ClassOther.IsEmailForm(email))//E-mail格式不對
                 			{
                	    	    ClassDialog.Yes(ShareOne.this,getString(R.string.PlzKeyFdEmail),null);
                     			cbUser[ii].setChecked(false);
                 			}
                	    }
             		}
             		
                }
            });
    	}//end for
    	
	}//end listener
	
	/**
	 * Receives the ShareRec web service reply. All UI work is posted through runOnUiThread, so it
	 * runs on the main thread whichever thread delivers the callback.
	 */
	private class SampleListener extends ClassBaseListener 
    {
		@Override 
 	    public void onComplete(final Object json,final Object state)
         {
    		 String sJSon = "";
    		 try
 	    	 {
    			 sJSon = (String)json;
    			 ClassHandleErrorCode cHandleGEC = new ClassHandleErrorCode(sJSon);
    			 // On a successful reply with state "ShareRec", the progress dialog is removed and
    			 // the screen closes after the success message. A successful reply carrying any
    			 // other state does nothing here.
    			 if (!cHandleGEC.IsError())
    			 {    				
    				 if (state.equals("ShareRec"))
    				 { 
    				     runOnUiThread(new Runnable() 
    			         {
    					     public void run() 
    					     {
    					    	 removeDialog(DIALOG2_KEY);
    					    	 ClassDialog.Finish(ShareOne.this,getString(R.string.SendSuccess));
    				         }
    			         });
                     }        				
                }     			
                else 
                {  
                	// A reply flagged as an error removes the dialog and closes the screen with
                	// run_failed, followed by the error code and message in the form
                	// "(code:message)".
                	runOnUiThread(new Runnable() 
    			    {
    				    public void run() 
    				    { 					    	
    				    	removeDialog(DIALOG2_KEY);
    				    	ClassDialog.Finish(ShareOne.this,
    			         		getText(R.string.run_failed).toString()+"("+
    			         		cHandleGEC.getErrorCode()+":"+
    			         		cHandleGEC.getErrorMsg()+")");
    				    }
    			    });
 	    	    }
 	    	}
 	    	catch (JSONException e)
 	    	{
 	    		// A reply that cannot be parsed as JSON closes the screen with run_failed and the
 	    		// suffix "(JSON_E)".
 	    		runOnUiThread(new Runnable() 
			    {
				    public void run() 
				    {
				    	ClassDialog.Finish(ShareOne.this,
				    			getText(R.string.run_failed).toString()+"(JSON_E)");				    	
			            removeDialog(DIALOG2_KEY);	
				    }
			    });
 	    	}
         }
    }
	
	/**
	 * Each of the four watchers ties one e-mail field to the checkbox in the same slot: after
	 * every edit, the box is checked exactly when the text passes IsEmailForm. Checking it this
	 * way fires that slot's checkbox handler, if attached, which finds a valid address and shows
	 * no prompt.
	 */
	private TextWatcher txtChg1PListener = new TextWatcher() 
    {
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }
        public void afterTextChanged(Editable s) 
        {
            String email = edtUser[0].getText().toString();
            if (ClassOther.IsEmailForm(email))
                cbUser[0].setChecked(true);
            else
                cbUser[0].setChecked(false);
        }
    };
    
    /**
     * Same rule as txtChg1PListener, applied to slot 1.
     */
    private TextWatcher txtChg2PListener = new TextWatcher() 
    {
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }
        public void afterTextChanged(Editable s) 
        {
            String email = edtUser[1].getText().toString(); 
            if (ClassOther.IsEmailForm(email))
                cbUser[1].setChecked(true);
            else
                cbUser[1].setChecked(false);
        }
    };
    
    /**
     * Same rule, applied to slot 2.
     */
    private TextWatcher txtChg3PListener = new TextWatcher() 
    {
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }
        public void afterTextChanged(Editable s) 
        {
            String email = edtUser[2].getText().toString(); 
            if (ClassOther.IsEmailForm(email))
                cbUser[2].setChecked(true);
            else
                cbUser[2].setChecked(false);
        }
    };
    
    /**
     * Same rule, applied to slot 3, the last of the four slots.
     */
    private TextWatcher txtChg4PListener = new TextWatcher() 
    {
        public void onTextChanged(CharSequence s, int start, int before, int count) 
        {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }
        public void afterTextChanged(Editable s) 
        {
            String email = edtUser[3].getText().toString(); 
            if (ClassOther.IsEmailForm(email))
                cbUser[3].setChecked(true);
            else
                cbUser[3].setChecked(false);
        }
    };
}
