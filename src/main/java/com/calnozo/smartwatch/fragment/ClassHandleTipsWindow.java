/*
 * Shows tip pop-ups to the user. The first two constructors call checkNeedChange, which clears the
 * global change-password flag and may show a prompt to change the password. Cancelling that
 * prompt, or not needing it, then shows a summary of tickets received whenever either ticket title
 * is set. The third constructor only posts a system notification that a friend shared a ticket,
 * and it ignores any failure. Dialogs are built inside runOnUiThread, so these constructors can be
 * called off the UI thread.
 */
package com.calnozo.smartwatch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.CalraVo.SweetAlertDialog;
import com.calnozo.Msg.MsgActivity;
import com.calnozo.beacon.IBeaconNotification;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.Profile.ChangePassword;

public class ClassHandleTipsWindow {

    /**
     * The three fields below are filled only by the third constructor and read only by
     * getShowMyTicketString.
     */
    private String priceArray;
    private String AreaNameArray;
    private String target;
    private ClassGlobeValues values;
    private Context mC;
    private Activity mActivity;
    private boolean IsNeedChange;
    private int freeTicketCount;//可用之贈送券張數
    private int transferTicketCount;//可用之轉送券張數
    private String areaNameForTicket;
    private String areaNameForTransfer;
    private String titleForTicket;
    private String titleForTransfer;
    private int count;

    /**
     * The ticket titles stay null here, so only the password prompt can appear.
     */
    public ClassHandleTipsWindow(Context c, boolean IsNeed) {
        this.mC = c;
        this.values = ClassGlobeValues.getInstance(mC);

        this.mActivity = (Activity) mC;
        this.IsNeedChange = IsNeed;

        checkNeedChange();
    }

    public ClassHandleTipsWindow(Context c, boolean IsNeed, int fCount,
            int tCount, String areaNameTransfer, String areaNameTicket,
            String titleTicket, String titleTransfer) {
        this.mC = c;
        this.values = ClassGlobeValues.getInstance(mC);

        this.mActivity = (Activity) mC;
        this.IsNeedChange = IsNeed;

        this.freeTicketCount = fCount;
        this.transferTicketCount = tCount;
        this.areaNameForTicket = areaNameTicket;
        this.areaNameForTransfer = areaNameTransfer;
        this.titleForTicket = titleTicket;
        this.titleForTransfer = titleTransfer;

        checkNeedChange();
    }

    /**
     * This constructor leaves values and mActivity unset, which is fine because it never reaches
     * the dialog methods that use them.
     */
    public ClassHandleTipsWindow(Context c, String price, String AreaName,
            String target) {
        this.mC = c;
        this.priceArray = price;
        this.AreaNameArray = AreaName;
        this.target = target;
        try {
            IBeaconNotification.popMessage(c, "", getShowMyTicketString(),
                    MsgActivity.class); // use in my ticket
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * The global flag is reset before any dialog is shown, whatever the user then chooses.
     */
    private void checkNeedChange() {
        values.setIsChangePassword(false);
        if (IsNeedChange) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    SweetAlertDialog swDialog = new SweetAlertDialog(mC);

                    swDialog.setContentText("温馨提示：\n请您尽快 修改登录密码！！");
                    swDialog.setConfirmText("前往");

                    swDialog.setCancelable(true);
                    swDialog.setCancelText("稍后");
                    swDialog.showCancelButton(true);
                    swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Confirming goes straight to the password screen and skips the ticket
                            // summary.
                            ChangePassword();

                            sweetAlertDialog.dismiss();
                        }
                    });
                    swDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            if (titleForTicket != null
                                    || titleForTransfer != null) {
                                showTicketsYouGot(getShowString());
                            }

                            sweetAlertDialog.dismiss();
                        }
                    });
                    swDialog.show();
                }
            });
        } else {
            if (titleForTicket != null || titleForTransfer != null) {
                showTicketsYouGot(getShowString());
            }
        }
    }

    private void ChangePassword() {
        mC.startActivity(new Intent().setClass(mC, ChangePassword.class));
    }

    /**
     * The text is chosen by which counts are zero. Both nonzero gives a combined message. With
     * transferTicketCount 0 it gives the free-ticket text only, even when freeTicketCount is also
     * 0. Otherwise it gives the transfer-ticket text using areaNameForTransfer. Example: free 2
     * and transfer 0 gives the second form with count 2.
     */
    private String getShowString() {
        String T = "返现券";
        String J = "好友分享券";
        if (freeTicketCount != 0 && transferTicketCount != 0) {
            return "恭喜您获得" + areaNameForTicket + "¥" + titleForTicket + T
                    + freeTicketCount + "张及¥" + titleForTransfer + J
                    + transferTicketCount + "张在[票券]，快快分享给好友吧！";
        } else if (transferTicketCount == 0) {
            return "恭喜您获得" + areaNameForTicket + "¥" + titleForTicket + T
                    + freeTicketCount + "张快来使用吧";
        } else if (freeTicketCount == 0) {
            return "恭喜您获得" + areaNameForTransfer + "¥" + titleForTransfer
                    + J + transferTicketCount + "张在[票券]，快快分享给好友吧！";
        }
        return "";
    }

    /**
     * Fills the three %s slots in order with target, area name and price.
     */
    private String getShowMyTicketString() {
        return String.format("您的好友%s分享了1张%s%s好友返现券给您", this.target, this.AreaNameArray, this.priceArray);
    }

    /**
     * Confirm opens MsgActivity and close only dismisses; both buttons dismiss the dialog.
     */
    private void showTicketsYouGot(final String ticketText) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                SweetAlertDialog swDialog = new SweetAlertDialog(mC);
                swDialog.setTitleText(ticketText);
                swDialog.setConfirmText("开启");

                swDialog.setCancelable(true);
                swDialog.setCancelText("关闭");
                swDialog.showCancelButton(true);
                swDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mActivity.startActivity(new Intent(mActivity,
                                MsgActivity.class));

                        sweetAlertDialog.dismiss();
                    }
                });
                swDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                swDialog.show();
            }
        });
    }
}
