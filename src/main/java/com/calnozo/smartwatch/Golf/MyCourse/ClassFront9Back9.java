/*
 * Keeps the front-nine and back-nine course choices of a round in step with the course list of a
 * ClassHandleOneGPSAR. The constructor copies that list into three parallel lists and writes any
 * default choice into the shared ClassPlayRound; if the round already has a choice, the
 * constructor only looks up its index. The two setters write a choice's id, name, first hole, hole
 * count and max hole into ClassPlayRound. They also call each other, so a course with more than 9
 * holes always fills both halves, and a 9-hole pick clears the other half when that half holds a
 * longer course.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import com.calnozo.gps.ClassHandleOneGPSAR;

import java.util.ArrayList;
import java.util.List;

public class ClassFront9Back9 {

	/**
	 * Parallel lists: index i in cosId, cosName and HoleCount describes the same entry of OAR's
	 * course list. Both selection indexes point into them, and -1 means nothing is selected.
	 */
	List<String> cosId, cosName;
	List<Integer> HoleCount;
	private ClassPlayRound cPR;
	int indexOfSelectedInFront9, indexOfSelectedInBack9;


	public ClassFront9Back9(ClassHandleOneGPSAR OAR, ClassPlayRound cpr) {
		cPR = cpr;
		cosId = new ArrayList<String>();
		cosName = new ArrayList<String>();
		HoleCount = new ArrayList<Integer>();
		indexOfSelectedInBack9 = -1;
		indexOfSelectedInFront9 = -1;
		

		for (int ii = 0; ii < OAR.getListCos().size(); ii++) {
			cosId.add(OAR.getListCos().get(ii).getCosId());

			int hcount = OAR.getListCos().get(ii).getHoleCount();

			HoleCount.add(hcount);
			
			// A course takes its sub name only when the local name is empty and it has at most 9
			// holes. For example, empty local name with 9 holes gives the sub name, while empty
			// local name with 18 holes keeps the empty string.
			if(OAR.getListCos().get(ii).getCosNameLocal().equals("") && OAR.getListCos().get(ii).getHoleCount() <= 9  )
			{
				cosName.add(OAR.getListCos().get(ii).getCosNameSub());
			}
			else
			{
				cosName.add(OAR.getListCos().get(ii).getCosNameLocal());
			}

			// With exactly one course it is preselected for the front nine, and also for the back
			// nine when it has more than 9 holes.
			if (OAR.getListCos().size() == 1) {
				if (indexOfSelectedInFront9 < 0) {
					indexOfSelectedInFront9 = 0;
				}

				if (hcount > 9) {
					if (indexOfSelectedInBack9 < 0) {
						indexOfSelectedInBack9 = 0;
					}
				}

			}

		}
		//如果有值
		//設定index
		//沒有值
		if(cPR.getFront9CosId() != null)
		{
			// A choice already stored in the round wins over the preselection. It is found by
			// name, so indexOf yields -1 when the stored name is not in cosName, and the first
			// match when names repeat.
			indexOfSelectedInFront9 = cosName.indexOf(cPR.getFront9CosName());

		}
		else if(indexOfSelectedInFront9 >= 0)
		{
			// No stored choice, so the preselected course becomes the round's default front nine:
			// first hole 1, max hole capped at 9.
			cPR.setFront9CosId(cosId.get(indexOfSelectedInFront9));
			cPR.setFront9CosName(cosName.get(indexOfSelectedInFront9));
			cPR.setFront9FirstHole(1);
			cPR.setFront9HoleCount(HoleCount.get(indexOfSelectedInFront9));
			if(HoleCount.get(indexOfSelectedInFront9) > 9)
			{
				//第一做會在前9做進去吧。
				cPR.setFront9MaxHole(9);
			}
			else
			{
				cPR.setFront9MaxHole(HoleCount.get(indexOfSelectedInFront9));	
			}
		}

		if(cPR.getBack9CosId() != null)
		{
			indexOfSelectedInBack9 = cosName.indexOf(cPR.getBack9CosName());

		}
		else if(indexOfSelectedInBack9 >= 0)
		{
			cPR.setBack9CosId(cosId.get(indexOfSelectedInBack9));
			cPR.setBack9CosName(cosName.get(indexOfSelectedInBack9));
			cPR.setBack9HoleCount(HoleCount.get(indexOfSelectedInBack9));
			// The back nine of a long course starts at hole 10 and covers the rest. 18 holes gives
			// first hole 10 and max hole 9, and 27 holes gives max hole 18; a 9-hole course starts
			// at 1 with max hole 9.
			if(HoleCount.get(indexOfSelectedInBack9) > 9)
			{
				cPR.setBack9FirstHole(10);
				cPR.setBack9MaxHole(HoleCount.get(indexOfSelectedInBack9) - 9);
			}
			else
			{
				cPR.setBack9FirstHole(1);
				cPR.setBack9MaxHole(HoleCount.get(indexOfSelectedInBack9));
			}
		}


	}

	/**
	 * Selects index i for the front nine and mirrors it into the round. Passing -1 clears the five
	 * front-nine fields to null or -1; any other value must be a valid index into the lists.
	 */
	public void setIndexOfSelectedInFront9(int i) {
		indexOfSelectedInFront9 = i;
		if(indexOfSelectedInFront9 == -1)
		{
			cPR.setFront9CosId(null);
			cPR.setFront9CosName(null);
			cPR.setFront9FirstHole(-1);
			cPR.setFront9HoleCount(-1);
			cPR.setFront9MaxHole(-1);
		}
		else
		{
			cPR.setFront9CosId(cosId.get(indexOfSelectedInFront9));
			cPR.setFront9CosName(cosName.get(indexOfSelectedInFront9));
			cPR.setFront9FirstHole(1);
			cPR.setFront9HoleCount(HoleCount.get(indexOfSelectedInFront9));
			if(HoleCount.get(indexOfSelectedInFront9) > 9)
			{
				//第一做會在前9做進去吧。
				cPR.setFront9MaxHole(9);
			}
			else
			{	

				cPR.setFront9MaxHole(HoleCount.get(indexOfSelectedInFront9));	

			}
			//要將back9 -1

			if (HoleCount.get(indexOfSelectedInFront9) > 9) {
				// Recursion stops because the callee sees both indexes equal. For example,
				// setFront(2) on an 18-hole course calls setBack(2), whose own check finds front
				// == back and returns.
				if(indexOfSelectedInFront9 != indexOfSelectedInBack9)
				{
					setIndexOfSelectedInBack9(indexOfSelectedInFront9);
				}
			}
			else
			{
				// A course with at most 9 holes on the front cannot share a round with a longer
				// course on the back, so that back choice is cleared.
				if(indexOfSelectedInBack9 >= 0)
				{
					if(HoleCount.get(indexOfSelectedInBack9) > 9)
					{
						setIndexOfSelectedInBack9(-1);
					}
				}
			}

		}

	}

	public int getIndexOfSelectedInFront9() {
		return indexOfSelectedInFront9;
	}

	/**
	 * Mirror of setIndexOfSelectedInFront9 for the back nine, with the same -1 clearing and the
	 * same mutual call to keep both halves consistent.
	 */
	public void setIndexOfSelectedInBack9(int i) {
		indexOfSelectedInBack9 = i;
		if(indexOfSelectedInBack9 == -1)
		{
			cPR.setBack9CosId(null);
			cPR.setBack9CosName(null);
			cPR.setBack9FirstHole(-1);
			cPR.setBack9HoleCount(-1);
			cPR.setBack9MaxHole(-1);
		}
		else
		{

			cPR.setBack9CosId(cosId.get(indexOfSelectedInBack9));
			cPR.setBack9CosName(cosName.get(indexOfSelectedInBack9));
			cPR.setBack9HoleCount(HoleCount.get(indexOfSelectedInBack9));
			if(HoleCount.get(indexOfSelectedInBack9) > 9)
			{
				cPR.setBack9FirstHole(10);
				cPR.setBack9MaxHole(HoleCount.get(indexOfSelectedInBack9) - 9);
			}
			else
			{
				cPR.setBack9FirstHole(1);
				cPR.setBack9MaxHole(HoleCount.get(indexOfSelectedInBack9));	
			}

			//要將front9 -1

			if (HoleCount.get(indexOfSelectedInBack9) > 9) {
				if(indexOfSelectedInFront9 != indexOfSelectedInBack9)
				{
					setIndexOfSelectedInFront9(indexOfSelectedInBack9);
				}
			}
			else
			{
				if(indexOfSelectedInFront9 >= 0)
				{
					if(HoleCount.get(indexOfSelectedInFront9) > 9)
					{
						setIndexOfSelectedInFront9(-1);
					}
				}
			}


		}
	}

	public int getIndexOfSelectedInBack9() {
		return indexOfSelectedInBack9;
	}

	/**
	 * These getters read the current index and the local lists, not the round, giving null or -1
	 * when nothing is selected.
	 */
	public String getFront9Name() {
		return indexOfSelectedInFront9 < 0 ? null : cosName
				.get(indexOfSelectedInFront9);
	}

	public String getBack9Name() {

		return indexOfSelectedInBack9 < 0 ? null : cosName
				.get(indexOfSelectedInBack9);
	}

	public String getFront9CosId() {
		return indexOfSelectedInFront9 < 0 ? null : cosId
				.get(indexOfSelectedInFront9);
	}

	public String getBack9CosId() {
		return indexOfSelectedInBack9 < 0 ? null : cosId
				.get(indexOfSelectedInBack9);
	}

	public int getFront9HoleCount() {
		return indexOfSelectedInFront9 < 0 ? -1 : HoleCount
				.get(indexOfSelectedInFront9);
	}
	
	public int getBack9HoleCount() {
		return indexOfSelectedInBack9 < 0 ? -1 : HoleCount
				.get(indexOfSelectedInBack9);
	}
	
	/**
	 * Returns the live lists, so callers' changes affect later lookups.
	 */
	public List<String> getCosName()
	{
		return cosName;
	}
	
	public List<String> getCosId()
	{
		return cosId;
	}
	
	public List<Integer> getHoleCount()
	{
		return HoleCount;
	}


}
