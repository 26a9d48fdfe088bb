/*
 * Holds the scoring data of one hole: hole number, par, strokes, putts, fairway and sand values,
 * plus its position in the round.
 */
package com.calnozo.smartwatch.Golf.Record;

public class ClassOneHoleForRecord {

    private int iHoleNum;
    private int Par;
    private int Result;
    private int Putts;
    private int Fairway;
    private int Sand;
    /**
     * Position in the 18-hole running order, 1-9 for the front nine and 10-18 for the back, as set
     * by ClassHandleListRec.
     */
    private int indexOfRun;



    /**
     * Every score field starts at -1, the same value ClassHandleListRec uses for missing data;
     * indexOfRun keeps Java's default of 0.
     */
    public ClassOneHoleForRecord(){
        iHoleNum=-1;
        Par=-1;
        Result=-1;
        Putts=-1;
        Fairway=-1;
        Sand=-1;
    }

    /**
     * Arguments map in order to hole number, par, result, putts, fairway, sand and running index.
     */
    public ClassOneHoleForRecord(int h,int par,int result,int putts,int fw,int sand,int index)
    {
        iHoleNum=h;
        Par=par;
        Result=result;
        Putts=putts;
        Fairway=fw;
        Sand=sand;
        indexOfRun=index;
    }

    public int getHoleNum()
    {
            return iHoleNum;
    }

    public void setHoleNum(int i)
    {
        iHoleNum = i;
    }

    public int getIndexOfRun()
    {
        return indexOfRun;
    }

    public void setIndexOfRun(int i)
    {
        indexOfRun = i;
    }
    public int getPar()
    {
        return Par;
    }

    public void setPar(int i)
    {
        Par = i;
    }

    public int getResult()
    {
        return Result;
    }

    public void setResult(int i)
    {
        Result = i;
    }

    public int getPutts()
    {
        return Putts;
    }

    public void setPutts(int i)
    {
        Putts = i;
    }

    public int getFairway()
    {
        return Fairway;
    }

    public void setFairway(int i)
    {
        Fairway = i;
    }

    public int getSand()
    {
        return  Sand;
    }

    public void setSand(int i)
    {
        Sand = i;
    }
}
