/*
 * Callbacks every fragment host provides: showing and hiding progress and button dialogs, and the
 * shared handling of request results, which returns a ResultCode.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;

import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.DialogConfig;

public interface IBaseFragmentListener
{
    // Progress Dialog
    public void showProgressDialog(String message);
    public void hideProgressDialog();
    public void showButtonDialog(DialogConfig config);
    /**
     * Fragments branch on the returned ResultCode.
     */
    public VolleyIntentService.ResultCode onCallComplete(Bundle intent, boolean loginTimeout, boolean showResultDialog);
}
