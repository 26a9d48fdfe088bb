/*
 * Looks up the widgets of the score-entry view once from a given View and keeps them in public
 * fields, so callers reach them directly without repeated findViewById calls. These widgets are
 * layouts, the cancel and save buttons, history labels and values, the hole text, and four Gallery
 * selectors for result, putts, fairway and sand. The constructor also sets the two button
 * captions.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.R;

public class ClassViewTagForRecChoiceViewType2 
{
	public LinearLayout LL0,LLHistory,LLOther,LLOther2;
	public Button btnCancel,btnSave;
	public TextView labHistory,labLast,labBest,labAvg;
	public TextView txtLast,txtBest,txtAvg,txtHole;
	public TextView labResult,labPutts,labFairway,labSand;
	public Gallery galResult,galPutts,galFairway,galSand;
	
	/**
	 * v must come from a layout that holds every listed id; a missing button id leaves a null
	 * field and the setText calls below throw.
	 */
	public ClassViewTagForRecChoiceViewType2(View v, Context c)
	{
		LL0 = (LinearLayout)v.findViewById(R.id.LLRecordChoiceViewType2_00);
		LLOther = (LinearLayout)v.findViewById(R.id.LLRecordChoiceViewType2_Other);
		LLOther2 = (LinearLayout)v.findViewById(R.id.LLRecordChoiceViewType2_Other2);
		btnCancel = (Button)v.findViewById(R.id.btnRecordChoiceViewType2Cancel);
		btnSave = (Button)v.findViewById(R.id.btnRecordChoiceViewType2Save);
		
		LLHistory = (LinearLayout)v.findViewById(R.id.LLRecordChoiceViewType2_History);
		labHistory = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_History);
		
		labLast = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_History_1);
		txtLast = (TextView)v.findViewById(R.id.txtRecordChoiceViewType2_History_1);
		labBest = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_History_2);
		txtBest = (TextView)v.findViewById(R.id.txtRecordChoiceViewType2_History_2);
		labAvg = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_History_3);
		txtAvg = (TextView)v.findViewById(R.id.txtRecordChoiceViewType2_History_3);
		
		txtHole = (TextView)v.findViewById(R.id.txtRecordChoiceViewType2_Hole);
		labResult = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_Result);
		labPutts = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_Putts);
		labFairway = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_Fairway);
		labSand = (TextView)v.findViewById(R.id.labRecordChoiceViewType2_Sand);
		
		galResult = (Gallery)v.findViewById(R.id.galRecordChoiceViewType2_Result);
		galPutts = (Gallery)v.findViewById(R.id.galRecordChoiceViewType2_Putts);
		galFairway = (Gallery)v.findViewById(R.id.galRecordChoiceViewType2_Fairway);
		galSand = (Gallery)v.findViewById(R.id.galRecordChoiceViewType2_Sand);
		
		// Cancel text is resolved through the Context while Save uses the resource-id overload;
		// both show the localized string.
		btnCancel.setText(c.getString(R.string.cancel));
		btnSave.setText(R.string.Save);
	}
}
