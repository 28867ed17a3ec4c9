/*
 * Describes the mPOS login screen to launch: package, class, mode type and an online-sign flag. It
 * also validates the fields that the launch needs.
 */
package com.selriria.shopforce.hardware.pos.bocpos.param;

import android.text.TextUtils;

import com.selriria.shopforce.hardware.pos.IPosParam;
import com.selriria.shopforce.hardware.pos.ParamKey;

public class LoginParam implements IPosParam{
    @ParamKey(paramKey = "package")
    private String packageName;
    private boolean isOnLineSign;
    private int modeType;
    private String className;

    /**
     * The constructor is private, so instances come only from newOnlineLoginParam, which fixes
     * mode type 2; setModeType can still change it afterwards.
     */
    private LoginParam(int modeType){
        setModeType(modeType);
    }
    // mode type 2: online
    public static LoginParam newOnlineLoginParam(){
        return new LoginParam(2);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOnLineSign(boolean onLineSign) {
        isOnLineSign = onLineSign;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * isOnLineSign is not part of the check. Example: with package and class set, mode 3 fails and
     * mode 2 passes.
     */
    @Override
    public boolean checkMandatoryFields() {
        // Requires a non-empty package name and a non-empty class name.
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)){
            return false;
        }

        // mode type 1: offline, 2: online
        return modeType == 1 || modeType == 2;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isOnLineSign() {
        return isOnLineSign;
    }

    public int getModeType() {
        return modeType;
    }

    public String getClassName() {
        return className;
    }
}
