package com.chinaums.xgdswipe.showcard;

import android.content.Context;

/**
 * Finds a resource id by its name in the application's package.
 */
public class ResourceUtil {

    public enum ResourceType {
        ID("id"), LAYOUT("layout");

        final String typeName;

        ResourceType(String typeName) {
            this.typeName = typeName;
        }
    }

    public static int getResourceId(Context context, ResourceType type, String name) {
        return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
    }
}
