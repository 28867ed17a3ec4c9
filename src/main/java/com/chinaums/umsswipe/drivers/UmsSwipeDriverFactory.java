package com.chinaums.umsswipe.drivers;

import android.content.Context;

import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.xgdswipe.apiimpl.UMSSwipeICCImpl;
import com.newland.umsswipe.impl.NewlandMe30Pos;
import com.newland.umsswipe.log.RunningModel;

public class UmsSwipeDriverFactory {
    public static boolean canPrintLog = false;

    public static final int Dummy = -1;
    public static final int iBoxPay = 0;
    public static final int Sunyard = 1;
    public static final int NewLand = 2;
    public static final int GJack = 3;
    public static final int NewLand2 = 4;
    public static final int NewLand2BlueTooth = 5;
    public static final int LandiumBlueTooth = 6;
    public static final int BaifuBlueTooth = 7;
    public static final int NewLand2IC = 8;
    public static final int SunyardBlueTooth = 9;
    public static final int NativeService = 10;

    public static final int UFramework = 11;

    /**
     * Only UFramework yields UMSSwipeICCImpl. Every other value, including unknown ones, gets a
     * NewlandMe30Pos.
     */
    public static UMSSwipeICC newDriverInstance(int intDriverType, Context context) {
        UMSSwipeICC icc;
        switch (intDriverType) {
            case NativeService:
            case NewLand2BlueTooth:
                icc = new NewlandMe30Pos(context);
                // canPrintLog is read only here, so a later change reaches RunningModel only when
                // the next Newland driver is created.
                RunningModel.isDebugEnabled = canPrintLog;
                break;
            case UFramework:
                icc = UMSSwipeICCImpl.getInstance(context);
                break;
            default:
                icc = new NewlandMe30Pos(context);
                RunningModel.isDebugEnabled = canPrintLog;
                break;
        }
        // Every returned driver has a new UMSSwipeDelegateAdaptor set before the caller sees it.
        icc.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
        return icc;
    }
}
