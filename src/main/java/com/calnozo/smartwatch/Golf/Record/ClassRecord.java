/*
 * Holds one golf round's scorecard: the area, the front-nine and back-nine course ids and names,
 * the players, and a list of hole records for each player. The long constructor builds one hole
 * list per player. It takes par from listCos or listPar and sets every other score value to -1;
 * UpdateBack9 later rebuilds only the back-nine lists. getTotal sums the first player's played
 * holes. The two JSON builders write either the first player alone or every player, reading the
 * user lists and the score lists at the same index ii.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.Context;
import android.util.Log;

import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassCourse;

import java.util.ArrayList;
import java.util.List;

public class ClassRecord {
	//common
	private String ScoreId;	//for Edit use
	private String AreaId;
	private String AreaName;
	//front9
	private String Front9CosId;
	private String Front9CosName;
	//back9
	private String Back9CosId;
	private String Back9CosName;
	//listUser
	private List<String> listUserId;
	private List<String> listUserName;
	private List<String> listUserEmail;
	
	//每個使用者的 每一洞的 成績
	private List<List<ClassOneHoleForRecord>> ListUserWithFront9;
	private List<List<ClassOneHoleForRecord>> ListUserWithBack9;
	//開球時間
	private String StartDate;
	
	/**
	 * Sums only player 0's results over both nines, skipping negative results and counting them as
	 * missed. Example: front results 4, 5, -1 and back results -1, -1 give Tot 9 and Miss 3, so 9
	 * is returned. If every result is -1, Tot stays 0 and Miss is 5, so the preset Total is
	 * returned instead. Both outer lists must hold at least one player list, since get(0) is
	 * called on each.
	 */
	public int getTotal()
	{
		int Tot = 0;
		int Miss = 0;
		//把這人 front 的每一洞的成績都合起來
		List<ClassOneHoleForRecord> ListFront9 = new ArrayList<ClassOneHoleForRecord>();
		ListFront9 = ListUserWithFront9.get(0);
		for (int j = 0; j < ListFront9.size(); j++) 
		{
			if (ListFront9.get(j).getResult() < 0) {Miss++;}
			else {Tot += ListFront9.get(j).getResult();}
		}
		//把這人 back 的每一洞的成績都合起來
		List<ClassOneHoleForRecord> ListBack9 = new ArrayList<ClassOneHoleForRecord>();
		ListBack9 = ListUserWithBack9.get(0);
		for (int j = 0; j < ListBack9.size(); j++) 
		{
			if (ListBack9.get(j).getResult() < 0) {Miss++;}
			else {Tot += ListBack9.get(j).getResult();}
		}
        Log.e("ori Total " , "Tot : " + Tot);
        
		// Unplayed holes start at -1 and are left out of the sum. When no hole has been played,
		// the preset Total is used instead.
		if(Tot == 0 && Miss > 0)
		{
			Tot = getTotalForClearScoreCard();
	        Log.e("new Total " , "Tot : " + Tot);
		}
		return Tot;
	}
	/**
	 * Starts at -1 and changes only through setTotal; getTotal reads it only when no hole of
	 * player 0 has been played.
	 */
	private int Total = -1;
	/**
	 * 只有使用在清除計分卡有用
	 * @return 預先設定的 Total
	 */
	private int getTotalForClearScoreCard()
	{
		return Total;
	}
	public void setTotal(int Total)
	{
		this.Total = Total;
	}
	/**
	 * All lists start empty, so the getters return empty lists rather than null until data is set.
	 */
	public ClassRecord(){
		super();
        listUserId = new ArrayList<String>();
        listUserName  = new ArrayList<String>();
        listUserEmail  = new ArrayList<String>();
        ListUserWithFront9 = new ArrayList<List<ClassOneHoleForRecord>>();
        ListUserWithBack9  = new ArrayList<List<ClassOneHoleForRecord>>();
	}
	
	/**
	 * 針對所有加入該球場的使用者 包含自己 新的計分卡
	 * 初始化成績資料，預設所有都是沒打撃 -1
	 * 
	 * @param listCos
	 * @param listPar
	 * @param AreaId
	 * @param AreaName
	 * @param listUId
	 * @param listUName
	 * @param listUEmail
	 * @param F9CosId
	 * @param F9CosName
	 * @param B9CosId
	 * @param B9CosName
	 * @param startDate
	 * @param F9FH
	 * @param F9MH
	 * @param B9FH
	 * @param B9MH
	 */
	public ClassRecord
	(	List<ClassCourse> listCos,	//裡面有內容 代表有進球場「是否」
		List<ClassCourse> listPar,	//裡面有內容 代表沒進球場「用該球員上一次未紀錄的球場」
		String AreaId,String AreaName,
		List<String> listUId,List<String> listUName,List<String> listUEmail,
		String F9CosId,String F9CosName,
		String B9CosId,String B9CosName,
		String startDate,	//當下開球時間
		int F9FH,int F9MH,int B9FH,int B9MH
	)
	{ 
        // A non-empty listCos wins; otherwise par comes from listPar. In both lists, element 0
        // supplies the front-nine holes and element 1 the back-nine holes.
        boolean IsGetParfromCos = false;
        if(listCos.size() != 0){IsGetParfromCos = true;}
		this.AreaId = AreaId;
		this.AreaName = AreaName;
        this.listUserId = listUId;
        this.listUserName = listUName;
        this.listUserEmail = listUEmail;
		Front9CosId = F9CosId;
		Front9CosName = F9CosName;
		Back9CosId = B9CosId;
		Back9CosName = B9CosName;
		this.StartDate = startDate;
        ListUserWithFront9 = new ArrayList<List<ClassOneHoleForRecord>>();
        ListUserWithBack9  = new ArrayList<List<ClassOneHoleForRecord>>();
        
        // 所有加入球場的人 包含自己 的 F9 / B9 每一洞紀錄
        for(int ii=0;ii<listUserName.size();ii++)
        {
        	// 有設定 Front 9
            if(F9FH != -1)
            {
                List<ClassOneHoleForRecord> listOHRec = new ArrayList<ClassOneHoleForRecord>();
	            // The chosen course must have at least F9MH holes, or get(jj) throws.
	            for(int jj=0;jj<F9MH;jj++)
	            {
	                int Par = 0;
	                if(IsGetParfromCos)
	                {Par = listCos.get(0).getListCosHole().get(jj).getPar();}
	                else
	                {Par = listPar.get(0).getListCosHole().get(jj).getPar();}
	                // The first argument counts from F9FH and the last is the 1-based position.
	                // Example: F9FH 1 and F9MH 9 give 1..9 for both. The four -1 values are the
	                // unplayed defaults that getTotal skips.
	                ClassOneHoleForRecord cOHRec = 
	                		new  ClassOneHoleForRecord
	                		(jj+F9FH, Par, -1, -1, -1, -1, (jj+1));
	                listOHRec.add(cOHRec);
	            }
	            ListUserWithFront9.add(listOHRec);
            }
            // 有設定 Back 9
            if(B9FH != -1)
            {
	            List<ClassOneHoleForRecord> listOHRec = new ArrayList<ClassOneHoleForRecord>();
	            for(int jj=0;jj<B9MH;jj++)
	            {
	                int Par = 0;
	                if(IsGetParfromCos)
	                {Par = listCos.get(1).getListCosHole().get(jj).getPar();}
	                else
	                {Par = listPar.get(1).getListCosHole().get(jj).getPar();}
	                ClassOneHoleForRecord cOHRec = 
	                		new  ClassOneHoleForRecord
	                		(jj+B9FH, Par, -1, -1, -1, -1, (jj+1+9));
	                listOHRec.add(cOHRec);
	            }
	            ListUserWithBack9.add(listOHRec);
            }
        }
	}
	/**
	 * 針對所有加入該球場的使用者 包含自己 更新 back9 的部分
	 * 初始化 back9 成績資料，預設所有都是沒打撃 -1
	 * @param listCos
	 * @param listPar
	 * @param B9CosId
	 * @param B9CosName
	 * @param B9FH
	 * @param B9MH
	 */
	public void UpdateBack9
	(
			List<ClassCourse> listCos,	//裡面有內容 代表有進球場「是否」
			List<ClassCourse> listPar,	//裡面有內容 代表沒進球場「用該球員上一次未紀錄的球場」
			String B9CosId,String B9CosName,
			int B9FH,int B9MH
	)
	{ 
        boolean IsGetParfromCos = false;
        if(listCos.size() != 0){IsGetParfromCos = true;}
		Back9CosId = B9CosId;
		Back9CosName = B9CosName;
        // Throws away any back-nine scores already entered and builds fresh -1 records; the
        // front-nine lists are left untouched. This loop counts players from listUserId, while the
        // constructor counts from listUserName.
        ListUserWithBack9  = new ArrayList<List<ClassOneHoleForRecord>>();
        for(int ii=0;ii<listUserId.size();ii++)
         {
            // With B9FH -1 no player gets a list, so ListUserWithBack9 is left empty.
            if(B9FH != -1)
            {
	            List<ClassOneHoleForRecord> listOHRec = new ArrayList<ClassOneHoleForRecord>();
	            for(int jj=0;jj<B9MH;jj++)
	            {
	                int Par = 0;
	                if(IsGetParfromCos)
	                {Par = listCos.get(1).getListCosHole().get(jj).getPar();}
	                else
	                {Par = listPar.get(1).getListCosHole().get(jj).getPar();}
	                ClassOneHoleForRecord cOHRec = 
	                		new  ClassOneHoleForRecord
	                		(jj+B9FH, Par, -1, -1, -1, -1, (jj+1+9));
	                listOHRec.add(cOHRec);
	            }
	            ListUserWithBack9.add(listOHRec);
            }
        }
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String AreaId) {
		this.AreaId = AreaId;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getFront9CosId() {
		return Front9CosId;
	}

	public void setFront9CosId(String Front9CosId) {
		this.Front9CosId = Front9CosId;
	}

	public String getFront9CosName() {
		return Front9CosName;
	}

	public void setFront9CosName(String Front9CosName) {
		this.Front9CosName = Front9CosName;
	}

	public String getBack9CosId() {
		return Back9CosId;
	}

	public void setBack9CosId(String Back9CosId) {
		this.Back9CosId = Back9CosId;
	}

	public String getBack9CosName() {
		return Back9CosName;
	}

	public void setBack9CosName(String Back9CosName) {
		this.Back9CosName = Back9CosName;
	}

	public List<String> getListUserId() {
		return listUserId;
	}

	public void setListUserId(List<String> listUserId) {
		this.listUserId = listUserId;
	}

	public List<String> getListUserName() {
		return listUserName;
	}

	public void setListUserName(List<String> listUserName) {
		this.listUserName = listUserName;
	}

	public List<String> getListUserEmail() {
		return listUserEmail;
	}

	public void setListUserEmail(List<String> listUserEmail) {
		this.listUserEmail = listUserEmail;
	}

	public List<List<ClassOneHoleForRecord>> getListUserWithFront9() {
		return ListUserWithFront9;
	}

	public List<List<ClassOneHoleForRecord>> getListUserWithBack9() {
		return ListUserWithBack9;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	
	public String getScoreId() {
		return ScoreId;
	}
	public void setScoreId(String ScoreId) {
		this.ScoreId = ScoreId;
	}
	
	/**
	 * Builds the upload text by string concatenation with the shape
	 * {"tb":{"Record":[{...,"Score":[...]}]}}, holding one record for player 0 only. Each score
	 * entry repeats the course id and StartDate. Back-nine holes are written only when Back9CosId
	 * is non-null.
	 */
	public String recToJsonYouOnly(Context c)
	{
		StringBuffer strB=new StringBuffer();
		strB.append("{\"tb\":{\"Record\":[");
		strB.append("{");
		//上傳成績的 score id 如果存在
		if(ScoreId != null)
			strB.append("\"ScoreId\":\""	+ ScoreId + "\" ,");
		//ShareType
		if(ClassGlobeValues.getInstance(c).getRecUpShareType() == 0){
			strB.append("\"ShareSetting\":"	+ "\"0\",");
		}else if(ClassGlobeValues.getInstance(c).getRecUpShareType() == 1){
			strB.append("\"ShareSetting\":"	+ "\"1\",");
		}else if(ClassGlobeValues.getInstance(c).getRecUpShareType() == 2){
			strB.append("\"ShareSetting\":"	+ "\"2\",");
		}else{
			strB.append("\"ShareSetting\":"	+ "\"0\",");	//預設為 0
		}
		
		//AreaId
		strB.append("\"AreaId\":\"" + AreaId + "\""	+ ",");
		
		//只上傳自己（第一位使用者）的成績
		//UserId
		strB.append("\"UserId\":\"" + listUserId.get(0)	+ "\""	+ ",");
		
		//Score[]
		strB.append("\"Score\":[");
		// One flag serves both loops, so a comma goes before every score entry except the very
		// first, including the first back-nine entry when the front nine is empty.
		boolean IsFirst = true;	
		//自己的成績陣列
		//F9
		for(int i=0;i<ListUserWithFront9.get(0).size();i++)
		{
			ClassOneHoleForRecord cOHRec = ListUserWithFront9.get(0).get(i);
			if(IsFirst){IsFirst = false;}
			else  {strB.append(",");}
			strB.append("{");
			strB.append("\"Front9OrBack9\":\"" + "Front9"						+ "\""	+ ",");
			strB.append("\"CourseId\":\"" 		+ Front9CosId					+ "\""	+ ",");
			strB.append("\"Date\":\""				+ StartDate							+ "\""	+ ",");
			strB.append("\"HoleNum\":\"" 			+ cOHRec.getHoleNum() + "\""	+ ",");
			strB.append("\"Par\":\"" 					+ cOHRec.getPar() 		+ "\""	+ ",");
			strB.append("\"Result\":\"" 			+ cOHRec.getResult() 	+ "\""	+ ",");
			strB.append("\"Putts\":\"" 				+ cOHRec.getPutts() 	+ "\""	+ ",");
			strB.append("\"IsFirway\":\"" 	+ cOHRec.getFairway() + "\""	+ ",");
			strB.append("\"IsSand\":\"" 		+ cOHRec.getSand()		+ "\"");
			strB.append("}");
		}
		//B9
		if(Back9CosId != null)
		for(int i=0;i<ListUserWithBack9.get(0).size();i++)
		{
			ClassOneHoleForRecord cOHRec = ListUserWithBack9.get(0).get(i);
			if(IsFirst){IsFirst = false;}
			else  {strB.append(",");}
			strB.append("{");
			strB.append("\"Front9OrBack9\":\"" + "Back9" 						+ "\""	+ ",");
			strB.append("\"CourseId\":\"" 		+ Back9CosId					+ "\""	+ ",");
			strB.append("\"Date\":\""				+ StartDate							+ "\""	+ ",");
			strB.append("\"HoleNum\":\"" 			+ cOHRec.getHoleNum() + "\""	+ ",");
			strB.append("\"Par\":\"" 					+ cOHRec.getPar() 		+ "\""	+ ",");
			strB.append("\"Result\":\"" 			+ cOHRec.getResult() 	+ "\""	+ ",");
			strB.append("\"Putts\":\"" 				+ cOHRec.getPutts() 	+ "\""	+ ",");
			strB.append("\"IsFirway\":\"" 	+ cOHRec.getFairway() + "\""	+ ",");
			strB.append("\"IsSand\":\"" 		+ cOHRec.getSand()		+ "\"");
			strB.append("}");
		}
		strB.append("]");	//Score[]
		strB.append("}");
		strB.append("]}}");
		
		return strB.toString();
	}
	
	/**
	 * Writes one record per player in listUserId. listEmail, listCheck, listUserName and both
	 * score lists are read at the same index, so each must be at least as long as listUserId.
	 * Unlike recToJsonYouOnly, it writes no ScoreId or ShareSetting, and it puts Date on the
	 * record instead of on each hole.
	 */
	public String recToJsonAll2(List<String> listEmail , List<Integer> listCheck)
	{
        StringBuffer strB=new StringBuffer();
        strB.append("{\"tb\":{\"Record\":[");

        boolean IsFirstUser = true;	
        for(int ii=0;ii<listUserId.size();ii++)	//有幾個球員
        {
        	if(IsFirstUser){IsFirstUser = false;strB.append("{");}
        	else  {strB.append(",{");}
        	strB.append("\"AreaId\":\""	+ AreaId								+ "\"" + ",");
        	strB.append("\"UserName\":\"" + listUserName.get(ii)	+ "\"" + ",");
        	// A null email becomes a JSON null; any other value is written as a quoted string.
        	if(listEmail.get(ii) == null)	//No Email user
        	{strB.append(" \"UserEmail\":null ,");}
        	else	//Has Email user
        	{strB.append("\"UserEmail\":\"" + listEmail.get(ii) + "\""	+ ",");}
        	strB.append("\"IsSend\":\""	+ String.valueOf(listCheck.get(ii))	+ "\"" + ",");
        	strB.append("\"Date\":\"" 		+ StartDate													+ "\"" + ",");
        	strB.append("\"Score\":[");
        	
			// Reset for each player, so each player's Score array starts without a leading comma.
			boolean IsFirst = true;	
			//陣列中的陣列
        	for(int i=0;i < ListUserWithFront9.get(ii).size();i++)//For each hole of that user
        	{
    			ClassOneHoleForRecord cOHRec = ListUserWithFront9.get(ii).get(i);
    			if(IsFirst){IsFirst = false;}
    			else  {strB.append(",");}
    			strB.append("{");
    			strB.append("\"Front9OrBack9\":\""+"Front9"+"\"" + ",");
    			strB.append("\"CourseId\":\"" + Front9CosId+"\"" + ",");
    			strB.append("\"HoleNum\":\"" 	+cOHRec.getHoleNum()+"\""	+",");
    			strB.append("\"Par\":\"" 			+cOHRec.getPar()+"\""		+",");
    			strB.append("\"Result\":\"" 	+cOHRec.getResult()+"\""	+",");
    			strB.append("\"Putts\":\"" 		+cOHRec.getPutts()+"\""		+",");
    			strB.append("\"IsFirway\":\"" +cOHRec.getFairway()+"\"" +",");
    			strB.append("\"IsSand\":\"" 	+cOHRec.getSand()+"\"");
    			strB.append("}");
        	}
        	
			if(Back9CosId != null)//有進B9
			{
				for(int i=0;i < ListUserWithBack9.get(ii).size();i++)//For each hole of that user
				{
					ClassOneHoleForRecord cOHRec = ListUserWithBack9.get(ii).get(i);
					if(IsFirst){IsFirst = false;}
					else  {strB.append(",");}
					strB.append("{");
					strB.append("\"Front9OrBack9\":\""+"Back9"+"\"" + ",");
					strB.append("\"CourseId\":\"" + Back9CosId+"\"" + ",");
					strB.append("\"HoleNum\":\"" 	+cOHRec.getHoleNum()+"\""	+",");
					strB.append("\"Par\":\"" 			+cOHRec.getPar()+"\""		+",");
					strB.append("\"Result\":\"" 	+cOHRec.getResult()+"\""	+",");
					strB.append("\"Putts\":\"" 		+cOHRec.getPutts()+"\""		+",");
					strB.append("\"IsFirway\":\"" +cOHRec.getFairway()+"\"" +",");
					strB.append("\"IsSand\":\"" 	+cOHRec.getSand()+"\"");
					strB.append("}");
				}
			}
			// Closes this player's Score array and record object; the comma before the next record
			// is added at the top of the loop.
			strB.append("]}");//"Score":[
        }	//user end
        strB.append("]}}");
        return strB.toString();
	}
	
}
