package com.selriria.shopforce.network.response;

import java.util.List;

/**
 * 权限编码列表
 */
public class SystemPermissionResponse {

    private List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }
}
