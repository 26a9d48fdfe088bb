/*
 * Opens a golf round on a chosen course and then moves to the hole-selection screen. The first
 * constructor takes the course by list index from a ClassHandleGPSAR collection; the second looks
 * it up by area id in the database. Each stores the course in the shared ClassGlobeValues and
 * starts SelectHole with IS_NEW true. If the global play round is running and has a saved record,
 * handleEndRound first scans that record's front-nine and back-nine holes. From that scan it
 * deletes an empty record, drops a record where only other players scored, or asks whether to
 * resume. The constructors do all of this themselves, and the Context must be an Activity because
 * it is cast.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll1P;
import com.calnozo.smartwatch.Golf.Record.RecordRunningAll4P;

import java.util.List;

public class ClassHandleGameOpening {

    private DBHelper mDbHelper = null;
    /**
     * Set only by the index constructor; the area-id constructor leaves it null, and the later
     * branches test it to choose where the course comes from.
     */
    private ClassHandleGPSAR cHandleAR;
    /**
     * Set only by the area-id constructor, and used as the default course whenever cHandleAR is
     * null.
     */
    private ClassHandleOneGPSAR cHandleOneAR;
    private Activity mActivity;
    private Context mContext;
    /**
     * Stays -1 until the index constructor stores the caller's index; it is read again later in
     * handleEndRound and in the dialog's No button.
     */
    private int indexOfSelect = -1;
    private ClassGlobeValues values = null;

    /** Constructor **/
    public ClassHandleGameOpening(Context c, ClassHandleGPSAR ar, int index) {
        this.mContext = c;
        this.mActivity = (Activity) mContext;
        this.mDbHelper = DBHelper.createDB(mContext);
        this.cHandleAR = ar;
        this.indexOfSelect = index;
        this.values = ClassGlobeValues.getInstance(mContext);

        handleSelectByIndex(index);
    }

    /**
     * Area-id variant: cHandleAR stays null, so the chosen course is taken from cHandleOneAR.
     */
    public ClassHandleGameOpening(Context c, String Areaid) {
        this.mContext = c;
        this.mActivity = (Activity) mContext;
        this.mDbHelper = DBHelper.createDB(mContext);
        // The lookup result is dereferenced on the next line, so the area id must match a stored
        // course or the constructor throws.
        this.cHandleOneAR = mDbHelper.MyBeaconCos_Select(Areaid);
        this.values = ClassGlobeValues.getInstance(mContext);
        Log.e(Areaid + "", "" + cHandleOneAR.getAreaId());
        handleSelectByAreaId();
    }

    /**
     * Both plain branches do the same thing: store the course and open SelectHole as a new round.
     * Only a running round with an existing record takes the end-round path instead.
     */
    private void handleSelectByAreaId() {
        if (values.getPlayRound().IsRunning()) {

            ClassRecord cRec = values.getPlayRound().getRecDirectOrLoad();

            if (cRec != null) {
                // show dialog
                handleEndRound();
            } else {
                values.setOneAR(cHandleOneAR); // 儲存集合內的選取元素

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NEW", true);
                intent.putExtras(bundle);
                intent.setClass(mContext, SelectHole.class);// 選洞介面
                mActivity.startActivity(intent);// 開啟選取洞介面
            }
        } else {
            values.setOneAR(cHandleOneAR); // 儲存集合內的選取元素

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_NEW", true);
            intent.putExtras(bundle);
            intent.setClass(mContext, SelectHole.class);
            mActivity.startActivity(intent);// 開啟選取洞介面
        }
    }

    /**
     * Mirrors handleSelectByAreaId, but the course comes from the collection. setSelectedAr marks
     * the index in that collection before the entry at the same index is fetched.
     */
    private void handleSelectByIndex(int index) {
        Log.d("handleSelectByIndex", "" + values.getPlayRound().IsRunning());

        if (values.getPlayRound().IsRunning()) {
            indexOfSelect = index;

            // check has any record yet
            ClassRecord cRec = values.getPlayRound().getRecDirectOrLoad();

            if (cRec != null) {
                // show dialog
                handleEndRound();
            } else {
                // select
                cHandleAR.setSelectedAr(indexOfSelect);

                ClassHandleOneGPSAR OAR = cHandleAR.getListClassAR().get(
                        indexOfSelect);
                values.setOneAR(OAR); // 儲存集合內的選取元素

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NEW", true);
                intent.putExtras(bundle);
                intent.setClass(mContext, SelectHole.class);// 選洞介面
                mActivity.startActivity(intent);// 開啟選取洞介面
            }
        } else {
            cHandleAR.setSelectedAr(index);
            ClassHandleOneGPSAR OAR = cHandleAR.getListClassAR().get(index);
            values.setOneAR(OAR); // 儲存集合內的選取元素

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_NEW", true);
            intent.putExtras(bundle);
            intent.setClass(mContext, SelectHole.class);
            mActivity.startActivity(intent);// 開啟選取洞介面
        }
    }

    /**
     * Player index 0 in the record is treated as "you", and a hole result of -1 counts as not
     * scored. There are three outcomes: no one scored, only others scored, or you scored and a
     * dialog asks what to do.
     */
    private void handleEndRound() {

        ClassPlayRound cPR = values.getPlayRound();
        ClassRecord cRec = cPR.getRecDirectOrLoad();
        boolean IsResultYou = false, IsResultAllPlayer = false;
        int F9ResultCountYou = 0, B9ResultCountYou = 0;
        ClassOneHoleForRecord cOHRec;

        // The loops assume every user name has a matching per-hole list at the same index in the
        // front-nine lists.
        for (int i = 0; i < cRec.getListUserName().size(); i++) {
            for (int j = 0; j < cRec.getListUserWithFront9().get(i).size(); j++) {
                cOHRec = cRec.getListUserWithFront9().get(i).get(j);
                if (i == 0) {
                    if (cOHRec.getResult() != -1) {
                        IsResultYou = true;
                        IsResultAllPlayer = true;
                        F9ResultCountYou++;
                    }
                } else {
                    if (cOHRec.getResult() != -1) {
                        IsResultAllPlayer = true;
                    }
                }
            }
        }

        // The back nine is counted only when the record has a back-nine course id; otherwise
        // B9ResultCountYou stays 0.
        if (cRec.getBack9CosId() != null) {
            for (int i = 0; i < cRec.getListUserName().size(); i++) {
                for (int j = 0; j < cRec.getListUserWithBack9().get(i).size(); j++) {
                    cOHRec = cRec.getListUserWithBack9().get(i).get(j);
                    if (i == 0) {
                        if (cOHRec.getResult() != -1) {
                            IsResultYou = true;
                            IsResultAllPlayer = true;
                            B9ResultCountYou++;
                        }
                    } else {
                        if (cOHRec.getResult() != -1) {
                            IsResultAllPlayer = true;
                        }
                    }
                }
            }
        }

        if (IsResultAllPlayer) {
            if (IsResultYou) { // 你有紀錄
                // show dialog
                boolean isFinishYou = false;
                // Worked example: player 0 has 9 front holes, all scored, and the back-nine id is
                // null. Then F9 is 9 of 9 and B9 is 0, so isFinishYou is true only if player 0's
                // back-nine list is empty too.
                if (cRec.getListUserWithFront9().get(0).size() == F9ResultCountYou
                        && cRec.getListUserWithBack9().get(0).size() == B9ResultCountYou) {
                    isFinishYou = true;
                }
                showDialogEndRound3(isFinishYou);

            } else {
                // next round
                cPR.ClearAll();

                // Errors here are swallowed so hole selection still opens.
                try {
                    // The area-id course is the default; when the index constructor was used, it
                    // is replaced by the collection entry at indexOfSelect.
                    ClassHandleOneGPSAR OAR = cHandleOneAR;
                    if (cHandleAR != null) {
                        cHandleAR.setSelectedAr(indexOfSelect);
                        OAR = cHandleAR.getListClassAR().get(indexOfSelect);
                    }
                    values.setOneAR(OAR); // 儲存集合內的選取元素

                } catch (Exception e) {

                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_NEW", true);
                intent.putExtras(bundle);
                intent.setClass(mContext, SelectHole.class);// 選洞介面
                mActivity.startActivity(intent);// 開啟選取洞介面
            }
        } else {
            // no results recorded: drop the empty record
            mDbHelper.Rec_Delete(
                    cRec.getAreaId(),
                    cRec.getStartDate());

            // The round is cleared after its empty record is deleted by area id and start date, so
            // the next round starts with no state left over.
            cPR.ClearAll();

            // Unlike the branch above this is not guarded, so a bad index
            // throws here.
            ClassHandleOneGPSAR OAR = cHandleOneAR;
            if (cHandleAR != null) {
                cHandleAR.setSelectedAr(indexOfSelect);
                OAR = cHandleAR.getListClassAR().get(
                        indexOfSelect);
            }
            values.setOneAR(OAR); // 儲存集合內的選取元素

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_NEW", true);
            intent.putExtras(bundle);
            intent.setClass(mContext, SelectHole.class);// 選洞介面
            mActivity.startActivity(intent);// 開啟選取洞介面
        }
    }

    /**
     * Builds a yes/no dialog whose message depends on whether you scored every hole. Yes reloads
     * the saved round and resumes it; No discards it and starts a new round on the chosen course.
     */
    private void showDialogEndRound3(boolean isFinishYou) {
        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        ad.setMessage(isFinishYou ? getString(R.string.NotEndRoundYetDetail3)
                : getString(R.string.NotEndRoundYetDetail2));
        ad.setPositiveButton(getString(R.string.yes),
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        ClassPlayRound cPR = values.getPlayRound();
                        // The round is reloaded from file before its play index is read, so the
                        // decision below uses the saved state.
                        cPR.CheckAndLoadFile();

                        // A play index other than 0 or 9.5 resumes score entry. A record with more
                        // than one user name opens the four-player screen, otherwise the
                        // one-player screen. The two excluded values fall through to SelectHole
                        // with IS_NEW false.
                        if (cPR.getIndexOfPlay() != 0
                                && cPR.getIndexOfPlay() != 9.5) { // yes
                            Intent intent = new Intent();
                            if (cPR.getRecDirectOrLoad().getListUserName()
                                    .size() > 1) { // More One Player
                                intent.setClass(mContext,
                                        RecordRunningAll4P.class);

                            } else { // One Player
                                intent.setClass(mContext,
                                        RecordRunningAll1P.class);

                            }

                            mActivity.startActivity(intent); // go next round

                        } else { // end

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IS_NEW", false);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, SelectHole.class);
                            mActivity.startActivity(intent);
                        }
                    }
                });

        ad.setNegativeButton(getString(R.string.no),
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // No
                        ClassPlayRound cPR = values.getPlayRound();
                        cPR.ClearAll();

                        // This resolves the course the same way as handleEndRound, so both
                        // constructors still work after the round is discarded.
                        ClassHandleOneGPSAR OAR = cHandleOneAR;
                        if (cHandleAR != null) {
                            cHandleAR.setSelectedAr(indexOfSelect);
                            OAR = cHandleAR.getListClassAR()
                                    .get(indexOfSelect);
                        }
                        ClassGlobeValues.getInstance(mContext).setOneAR(OAR); // 儲存集合內的選取元素

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_NEW", true);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, SelectHole.class);
                        mActivity.startActivity(intent);

                    }
                });
        ad.show();
    }

    /**
     * A short helper so the dialog code can load string resources through the stored Context.
     */
    private String getString(int id) {
        return mContext.getString(id);
    }

}
