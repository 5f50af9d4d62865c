/*
 * Lets the user pick one of four payment methods from check boxes in cs_payment_method, keeping
 * exactly one checked, then closes the dialog and reports the click. Views are found and compared
 * through compile-time R.id constants rather than by name. Every click reaches the
 * OnDialogListener after the selection and dismissal.
 */
package com.cs.csgamesdk.text.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.cs.csgamesdk.R;
import com.cs.csgamesdk.account.OnDialogListener;
import com.cs.csgamesdk.widget.BaseDialog;

public class PaymentMethodDialog extends BaseDialog {
    //定义回调事件，用于dialog的点击事件
    private OnDialogListener DialogListener;
    private CheckBox ck_zfb;
    private CheckBox ck_bank;
    private CheckBox ck_phone;
    private CheckBox ck_ems;

    //自定义dialog的构造函数，传入listener方便扩展
    public PaymentMethodDialog(Context context, OnDialogListener dialogListener) {
        super(context, 1.0f);
        this.DialogListener = dialogListener;
    }

    //选择支付方式后关闭dialog，然后回调
    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before this runs, so each branch sets all four boxes
        // explicitly: the tapped one true and the other three false. For example, tapping ck_ems
        // leaves only ck_ems checked.
        if (v.getId() == R.id.ck_zfb) {
            ck_zfb.setChecked(true);
            ck_ems.setChecked(false);
            ck_phone.setChecked(false);
            ck_bank.setChecked(false);
            // The dismiss follows the selection, so the check state is set before the dialog
            // closes.
            this.dismiss();
        } else if (v.getId() == R.id.ck_ems) {
            ck_zfb.setChecked(false);
            ck_ems.setChecked(true);
            ck_phone.setChecked(false);
            ck_bank.setChecked(false);
            this.dismiss();
        } else if (v.getId() == R.id.ck_phone) {
            ck_zfb.setChecked(false);
            ck_ems.setChecked(false);
            ck_phone.setChecked(true);
            ck_bank.setChecked(false);
            this.dismiss();
        } else if (v.getId() == R.id.ck_bank) {
            ck_zfb.setChecked(false);
            ck_ems.setChecked(false);
            ck_phone.setChecked(false);
            ck_bank.setChecked(true);
            this.dismiss();
        }
        // Reached for every click, including views that match no branch; the listener must be
        // non-null.
        DialogListener.onImageClick(v);
    }

    @Override
    protected void loadLayout() {
        this.setContentView("cs_payment_method");
    }

    @Override
    protected void findViewById() {
        // Uses the int overload with R ids; these views must exist in the layout that loadLayout
        // sets by name.
        ck_zfb = (CheckBox) findViewById(R.id.ck_zfb);
        ck_ems = (CheckBox) findViewById(R.id.ck_ems);
        ck_phone = (CheckBox) findViewById(R.id.ck_phone);
        ck_bank = (CheckBox) findViewById(R.id.ck_bank);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        ck_zfb.setOnClickListener(this);
        ck_ems.setOnClickListener(this);
        ck_phone.setOnClickListener(this);
        ck_bank.setOnClickListener(this);
    }
}
