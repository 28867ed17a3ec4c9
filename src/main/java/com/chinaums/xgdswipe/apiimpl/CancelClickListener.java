package com.chinaums.xgdswipe.apiimpl;

import android.content.DialogInterface;
import android.os.RemoteException;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ShowPanDialogTask owner;

    CancelClickListener(ShowPanDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same as confirm, but passes false. A RemoteException goes to the impl's handleException.
        dialog.dismiss();
        try {
            owner.outer.impl.serviceEngine.j().a(false);
        } catch (RemoteException e) {
            owner.outer.impl.handleException(e);
        }
    }
}
