/*
 * Callback contract through which dialogs report a clicked view.
 */
package com.cs.csgamesdk.account;

import android.view.View;

/**
 * 接口回调
 */
public interface OnDialogListener {

    public void onImageClick(View v);

}
