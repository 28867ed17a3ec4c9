package com.selriria.shopforce.bean;

import java.util.List;

/**
 * 发给 H5 的权限列表
 */
public class H5PermissionBean {

    private List<String> permissionList;

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }
}
