/*
 * Shows a statistical breakdown of one stored golf round. It reads an area id and a date from the
 * launching intent and takes the matching record either from the round held in ClassGlobeValues or
 * from the database. It then fills fourteen text views with the results. onCreate runs checkRec,
 * views and viewsShow in that order, because viewsShow needs cRec set and the views looked up.
 * viewsShow scans the front-nine list, and the back-nine list when a back-nine course id exists.
 * It treats -1 as "not entered" and sets a statistic to -1, shown as N/A, unless every hole has
 * the field it needs.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.smartwatch.Golf.BergerActivity;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Activity that renders the analysis screen; the title bar widgets it uses (titleView, txtTitle,
 * btnTitleBtnL) are inherited from BergerActivity.
 */
public class Analysis extends BergerActivity {
    /**
     * The round being analysed, set once by checkRec and only read afterwards by viewsShow.
     */
    private ClassRecord cRec;
    /**
     * Parallel arrays: index i of labShow is the caption for the value in txtShow[i]; 0 to 10 are
     * the statistics and 11, 12 and 13 are the out, in and total stroke counts.
     */
    private TextView[] txtShow = new TextView[14], labShow = new TextView[14];
    /**
     * Looked up with the same id as txtShow[13], so it refers to the total-strokes view.
     */
    private TextView txtShow_Total;

    /**
     * Intent extras, kept so checkRec can read AREA_ID and CREATE_DATE.
     */
    private Bundle bundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this has to stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis);

        // Must come before viewsShow, which dereferences cRec for every statistic.
        checkRec();
        views();
        viewsShow();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Only asks the VM for a collection; the runtime may ignore it.
        System.gc();
    }

    /**
     * Chooses where cRec comes from, using the AREA_ID and CREATE_DATE extras as the key. Only
     * when the global round has an area id and its direct record matches both the area id and the
     * start date is the in-memory record used. Every other case queries DBHelper.Rec_Select with
     * the same two strings.
     */
    private void checkRec(){
        ClassPlayRound cPR;
        // Shared round state from the ClassGlobeValues singleton; it is read here, never modified.
        cPR = ClassGlobeValues.getInstance(this).getPlayRound();
        bundle = this.getIntent().getExtras();
        String AreaId = bundle.getString("AREA_ID");
        String Date = bundle.getString("CREATE_DATE");

        // With no area id on the global round, the database is the only source.
        if(cPR.getAreaId()!=null){
            // A round with an area id but no direct record still falls back to the database.
            if (cPR.getRecDirect() == null){
                DBHelper db = DBHelper.createDB(this);
                cRec = db.Rec_Select(AreaId, Date);
            }else if(AreaId.equals(cPR.getRecDirect().getAreaId()) && Date.equals(cPR.getRecDirect().getStartDate())){ // the record of the current round
                cRec = cPR.getRec();
            }else{
                // A direct record for a different course or date also means the stored copy is
                // loaded.
                DBHelper db = DBHelper.createDB(this);
                cRec = db.Rec_Select(AreaId, Date);
            }
        }else{
            DBHelper db = DBHelper.createDB(this);
            cRec = db.Rec_Select(AreaId, Date);
        }
    }

    /**
     * Inflates nothing new; it attaches the shared title view to this layout's title container and
     * caches every label and value TextView by id into the two arrays.
     */
    private void views(){
        LinearLayout LLTitle=(LinearLayout)findViewById(R.id.LLAnalysis_Title);
        // titleView is a single inherited view, so it is added to this screen's container here
        // rather than declared in the layout.
        LLTitle.addView(titleView);
        txtTitle.setText(R.string.RecordAnalysis);
        btnTitleBtnL.setVisibility(View.VISIBLE);
        txtShow[ 0] = (TextView)findViewById(R.id.txtAnalysis_FairwayGrade);
        txtShow[ 1] = (TextView)findViewById(R.id.txtAnalysis_GIRGrade);
        txtShow[ 2] = (TextView)findViewById(R.id.txtAnalysis_P_HGrade);
        txtShow[ 3] = (TextView)findViewById(R.id.txtAnalysis_SandSaveGrade);
        txtShow[ 4] = (TextView)findViewById(R.id.txtAnalysis_DbEaglesGrade);
        txtShow[ 5] = (TextView)findViewById(R.id.txtAnalysis_EaglesGrade);
        txtShow[ 6] = (TextView)findViewById(R.id.txtAnalysis_BirdiesGrade);
        txtShow[ 7] = (TextView)findViewById(R.id.txtAnalysis_ParGrade);
        txtShow[ 8] = (TextView)findViewById(R.id.txtAnalysis_BogiesGrade);
        txtShow[ 9] = (TextView)findViewById(R.id.txtAnalysis_DbBogiesGrade);
        txtShow[10] = (TextView)findViewById(R.id.txtAnalysis_OtherGrade);
        txtShow[11] = (TextView)findViewById(R.id.txtAnalysis_Out);
        txtShow[12] = (TextView)findViewById(R.id.txtAnalysis_In);
        txtShow[13] = (TextView)findViewById(R.id.txtAnalysis_Total);

        labShow[ 0] = (TextView)findViewById(R.id.labAnalysis_Fairway);
        labShow[ 1] = (TextView)findViewById(R.id.labAnalysis_GIR);
        labShow[ 2] = (TextView)findViewById(R.id.labAnalysis_P_H);
        labShow[ 3] = (TextView)findViewById(R.id.labAnalysis_SandSave);
        labShow[ 4] = (TextView)findViewById(R.id.labAnalysis_DbEagles);
        labShow[ 5] = (TextView)findViewById(R.id.labAnalysis_Eagles);
        labShow[ 6] = (TextView)findViewById(R.id.labAnalysis_Birdies);
        labShow[ 7] = (TextView)findViewById(R.id.labAnalysis_Par);
        labShow[ 8] = (TextView)findViewById(R.id.labAnalysis_Bogies);
        labShow[ 9] = (TextView)findViewById(R.id.labAnalysis_DbBogies);
        labShow[10] = (TextView)findViewById(R.id.labAnalysis_Other);
        labShow[11] = (TextView)findViewById(R.id.labAnalysis_Out);
        labShow[12] = (TextView)findViewById(R.id.labAnalysis_In);
        labShow[13] = (TextView)findViewById(R.id.labAnalysis_Total);
        // Same id as txtShow[13]; this second reference is what gets the total made bold, because
        // the loop below stops at index 12.
        txtShow_Total =(TextView)findViewById(R.id.txtAnalysis_Total);

        //Font Bold//
        for(int ii=0;ii<13;ii++){
            // Fake bold draws thicker strokes on the existing typeface instead of switching to a
            // bold font.
            labShow[ii].getPaint().setFakeBoldText(true);
            txtShow[ii].getPaint().setFakeBoldText(true);
            // Runs once per iteration, but setting the same flag repeatedly has no further effect.
            txtShow_Total.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Computes every statistic with its own pass over the front nine and, when present, the back
     * nine, then writes the results. Each pass counts a hole toward keyinHoleCount only when the
     * fields that statistic needs are entered. A statistic is real only when that count equals the
     * total number of holes; otherwise it is -1, which the display step turns into N/A.
     */
    private void viewsShow(){
        // Out sums the front nine, In the back nine, and Total both, skipping holes whose result
        // is -1.
        int iOutcount = 0,iIncount=0,iTotalcount=0,count;
        //获取总杆数
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            // A result of -1 marks a hole with no score, so it adds nothing; an 18-hole card with
            // two blank holes sums only 16 results.
            if(cOHRec.getResult()!=-1){
                iOutcount += cOHRec.getResult();
                iTotalcount +=cOHRec.getResult();
            }
        }

        // A null back-nine course id means a nine-hole round, so In stays 0 and Total equals Out.
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    iIncount += cOHRec.getResult();
                    iTotalcount += cOHRec.getResult();
                }
            }
        }

        // Every float below ends either as a percentage (0 to 100), as the average putts per hole,
        // or as the sentinel -1.
        float Fairway, GIR, Putts, SandSave, DoubleEagles, Eagles,
                Birdies, Par, Bogies, DoubleBogies, Other, tmp = 0f;
        int keyinHoleCount; //有输入成绩的球洞数
        int F9HoleCount,B9HoleCount;
        //统计各项数据
        B9HoleCount=0;
        // Only list index 0 is read from each nine, both here and in every loop.
        F9HoleCount=cRec.getListUserWithFront9().get(0).size();
        if(cRec.getBack9CosId() != null){
            // Stays 0 for a nine-hole round, so the completeness checks compare against the
            // front-nine size alone.
            B9HoleCount=cRec.getListUserWithBack9().get(0).size();
        }

        /**
         * Fairway
         */
        float tmpFairwayCount=0;
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // A hole counts as entered only if both result and fairway are filled in, while
                // only par-4-and-up holes with a positive result feed the percentage.
                if(cOHRec.getFairway()!=-1){
                    keyinHoleCount++;
                    // Par-3 holes are entered but excluded from both the sum and the divisor.
                    if(cOHRec.getResult()>0&&cOHRec.getPar() > 3){ //Par>3时，计算Fairway
                        tmp += cOHRec.getFairway();
                        tmpFairwayCount++;
                    }
                }
            }
        }

        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getFairway()!=-1){
                        keyinHoleCount++;
                        if(cOHRec.getResult()>0&&cOHRec.getPar() > 3){
                            tmp += cOHRec.getFairway();
                            tmpFairwayCount++;
                        }
                    }
                }
            }
        }
        // Every hole, par 3 included, must have a fairway value for the figure to appear.
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            // The sum of fairway values over the eligible holes; for example, values 1, 0 and 1 on
            // three par-4 holes give 2/3*100 ≈ 66.7, shown as 67%.
            Fairway = tmp / tmpFairwayCount * 100f;
        }else{
            Fairway = -1f;
        }

        /**
         * GIR,上果岭杆数(总杆数-推杆数)<=标准杆-2
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                if(cOHRec.getPutts()!=-1){
                    // Rearranged from strokes minus putts <= par - 2. Example: par 4, result 4,
                    // putts 2 gives 4+2-4 = 2, so the green counts as hit; with 1 putt it gives 1,
                    // so it does not.
                    if(cOHRec.getPar() + cOHRec.getPutts() - cOHRec.getResult() >= 2){
                        tmp++;
                    }
                    // Counted for every hole with putts entered, hit or not, so the divisor is the
                    // hole count.
                    keyinHoleCount ++;
                }
            }
        }

        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getPutts()!=-1){
                        if(cOHRec.getPar() + cOHRec.getPutts() - cOHRec.getResult() >= 2){
                            tmp++;
                        }
                        keyinHoleCount ++;
                    }
                }
            }
        }
        // Here keyinHoleCount equals the total hole count, so the ratio is hits per hole; 9 hits
        // over 18 holes gives 50%.
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            GIR = tmp / keyinHoleCount * 100f;
        }else{
            GIR = -1f;
        }

        /**
         * Putts,即推杆数
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                if(cOHRec.getPutts()!=-1){
                    tmp += cOHRec.getPutts();
                    keyinHoleCount++;
                }
            }
        }
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getPutts()!=-1){
                        tmp += cOHRec.getPutts();
                        keyinHoleCount++;
                    }
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            // An average, not a percentage; 33 putts over 18 holes give 1.8333.
            Putts = tmp / keyinHoleCount;
        }else{
            Putts = -1f;
        }

        /**
         * SandSave,落入沙坑的球洞中以标准杆内完成的百分比
         */
        float tmpSandCount=0f;
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                if(cOHRec.getSand()!=-1){
                    keyinHoleCount ++;
                    // A sand value of 1 marks a bunker hole; any other entered value only makes
                    // the hole count as entered.
                    if(cOHRec.getResult()>0&&cOHRec.getSand() == 1){
                        tmpSandCount++;
                        // A save is finishing at or under par after the bunker; a bogey 5 on a par
                        // 4 with sand 1 is a bunker hole but not a save.
                        if(cOHRec.getResult() <= cOHRec.getPar()){
                            tmp++;
                        }
                    }
                }
            }
        }

        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getSand()!=-1){
                        keyinHoleCount ++;
                        if(cOHRec.getResult()>0&&cOHRec.getSand() == 1){
                            tmpSandCount++;
                            if(cOHRec.getResult() <= cOHRec.getPar()){
                                tmp++;
                            }
                        }
                    }
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            SandSave = 0f;
            // With no bunker holes the figure stays 0% rather than N/A, since dividing by zero is
            // avoided.
            if(tmpSandCount>0){
                SandSave = tmp/tmpSandCount;
            }
            SandSave = SandSave * 100f;
        }else{
            SandSave = -1f;
        }

        /**
         * Double Eagles,以标准杆减-3
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // Every scored hole is counted in the divisor; only a result three under par
                // counts as a hit.
                if(cOHRec.getResult() - cOHRec.getPar() == -3){
                    tmp++;
                }
                // Unlike the fairway, putts and sand passes, only the result is required, so these
                // score-type shares depend only on each hole having a score.
                keyinHoleCount ++;
            }
        }

        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == -3){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            // Share of holes at this score type, e.g. 1 of 18 holes gives 5.56, shown as 6%.
            DoubleEagles = tmp / keyinHoleCount * 100f;
        }else{
            DoubleEagles = -1f;
        }

        /**
         * Eagles,以标准杆减-2
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // Two under par, such as a 3 on a par 5.
                if(cOHRec.getResult() - cOHRec.getPar() == -2){
                    tmp++;
                }
                keyinHoleCount ++;
            }
        }

        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == -2){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            Eagles = tmp / keyinHoleCount * 100f;
        }else{
            Eagles = -1f;
        }

        /**
         * Birdies,以标准杆减-1
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // One under par.
                if(cOHRec.getResult() - cOHRec.getPar() == -1){
                    tmp++;
                }
                keyinHoleCount ++;
            }
        }
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == -1){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            Birdies = tmp / keyinHoleCount * 100f;
        }else{
            Birdies = -1f;
        }

        /**
         * Par,以标准杆计算
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // Exactly par.
                if(cOHRec.getResult() - cOHRec.getPar() == 0){
                    tmp++;
                }
                keyinHoleCount ++;
            }
        }
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == 0){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            Par = tmp / keyinHoleCount * 100f;
        }else{
            Par = -1f;
        }

        /**
         * Bogies,以标准杆加1
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // One over par.
                if(cOHRec.getResult() - cOHRec.getPar() == 1){
                    tmp++;
                }
                keyinHoleCount ++;
            }
        }
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == 1){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            Bogies = tmp / keyinHoleCount * 100f;
        }else{
            Bogies = -1f;
        }

        /**
         * Double Bogies
         */
        tmp = 0f;
        keyinHoleCount = 0;
        for (count = 0 ; count < cRec.getListUserWithFront9().get(0).size() ; count++){
            ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(0).get(count);
            if(cOHRec.getResult()!=-1){
                // Exactly two over par; anything three or more over falls into Other.
                if(cOHRec.getResult() - cOHRec.getPar() == 2){
                    tmp++;
                }
                keyinHoleCount ++;
            }
        }
        if(cRec.getBack9CosId() != null){
            for (count = 0 ; count < cRec.getListUserWithBack9().get(0).size() ; count++){
                ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(0).get(count);
                if(cOHRec.getResult()!=-1){
                    if(cOHRec.getResult() - cOHRec.getPar() == 2){
                        tmp++;
                    }
                    keyinHoleCount ++;
                }
            }
        }
        if(keyinHoleCount==F9HoleCount+B9HoleCount){
            DoubleBogies = tmp / keyinHoleCount * 100f;
        }else{
            DoubleBogies = -1f;
        }

        /**
         * Other, the remaining percentage
         */
        if(DoubleEagles != -1 && Eagles != -1 && Birdies != -1 && Par != -1 && Bogies != -1 && DoubleBogies != -1){
            // The rest of the 100%, which is holes three or more over par. Example on 18 holes: 0
            // double eagles, 0 eagles, 1 birdie (5.56), 8 pars (44.44), 6 bogeys (33.33) and 2
            // double bogeys (11.11) leave 5.56, shown as 6%.
            Other = 100 - DoubleEagles - Eagles - Birdies - Par - Bogies - DoubleBogies;
        }else{
            Other = -1f;
        }

        //显示成绩分析
        if(Fairway == -1){
            // Comparing a float to -1 works because the sentinel is assigned exactly, never
            // computed.
            txtShow[0].setText("N/A");
        }else{
            txtShow[0].setText(Math.round(Fairway) + "%");
        }
        if(GIR == -1){
            txtShow[1].setText("N/A");
        }else{
            txtShow[1].setText(Math.round(GIR) + "%");
        }
        if(Putts == -1){
            txtShow[2].setText("N/A");
        }else{
            // Putts uses two decimals with half-up rounding rather than Math.round, so 1.8333
            // shows as 1.83 and 2.005 as a decimal string.
            BigDecimal b = new BigDecimal(Putts);
            // The BigDecimal is built from the float's exact binary value, and the result is
            // converted back to a float before it becomes text.
            float Putts2 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            txtShow[2].setText(Putts2+"");
        }
        if(SandSave == -1){
            txtShow[3].setText("N/A");
        }else{
            txtShow[3].setText(Math.round(SandSave) + "%");
        }
        if(DoubleEagles == -1){
            txtShow[4].setText("N/A");
        }else{
            txtShow[4].setText(Math.round(DoubleEagles) + "%");
        }
        if(Eagles == -1){
            txtShow[5].setText("N/A");
        }else{
            txtShow[5].setText(Math.round(Eagles) + "%");
        }
        if(Birdies == -1){
            txtShow[6].setText("N/A");
        }else{
            txtShow[6].setText(Math.round(Birdies) + "%");
        }
        if(Par == -1){
            txtShow[7].setText("N/A");
        }else{
            txtShow[7].setText(Math.round(Par) + "%");
        }
        if(Bogies == -1){
            txtShow[8].setText("N/A");
        }else{
            txtShow[8].setText(Math.round(Bogies) + "%");
        }
        if(DoubleBogies == -1){
            txtShow[9].setText("N/A");
        }else{
            txtShow[9].setText(Math.round(DoubleBogies) + "%");
        }
        if(Other == -1){
            txtShow[10].setText("N/A");
        }else{
            txtShow[10].setText(Math.round(Other) + "%");
        }
        // The stroke counts are plain integers with no N/A case; holes without a score are simply
        // left out of the sums.
        txtShow[11].setText(iOutcount+"");
        txtShow[12].setText(iIncount+"");
        // Writes through txtShow[13], the same view that txtShow_Total bolded in views.
        txtShow[13].setText(iTotalcount+"");
    }
}
