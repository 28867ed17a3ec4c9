/*
 * Password change request that holds the current password in old_pwd and the replacement in
 * new_pwd. Both are plain strings with no checks here.
 */
package com.selriria.shopforce.network.request;

public class ModifyPassWordBody {

    /**
     * new_pwd : string
     * old_pwd : string
     */

    private String new_pwd;
    private String old_pwd;

    public String getNew_pwd() {
        return new_pwd;
    }

    public String getOld_pwd() {
        return old_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }
}
