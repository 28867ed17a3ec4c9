package com.chinaums.xgdswipe.apiimpl;

import android.content.DialogInterface;
import android.os.RemoteException;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ShowPanDialogTask owner;

    ConfirmClickListener(ShowPanDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses first, then passes true to the engine. A RemoteException goes to the impl's
        // handleException.
        dialog.dismiss();
        try {
            owner.outer.impl.serviceEngine.j().a(true);
        } catch (RemoteException e) {
            owner.outer.impl.handleException(e);
        }
    }
}
