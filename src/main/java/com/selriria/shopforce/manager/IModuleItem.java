package com.selriria.shopforce.manager;

import android.content.Context;

/**
 * One entry of the module menu. The generic startModule hands data of any type to the module when
 * it starts.
 */
public interface IModuleItem {

    /**
     * moduleName
     */
    String moduleName();

    /**
     * icon
     */
    int icon();

    /**
     * shortcuts Icon;
     */
    int shortcutsIcon();

    /**
     * whether support shortcuts;
     */
    boolean supportShortcuts();

    /**
     * module order;
     */
    int order();

    /**
     * sub module count;
     */
    int getSubModuleCount();

    /**
     * module is enable;
     */
    boolean isModuleEnable();

    /**
     * whether show in the main menu;
     */

    boolean isShowMenu(Context context);

    /**
     * start module activity;
     *
     * @param context
     */
    void startModule(Context context);


    /**
     * start module activity;
     *
     * @param context
     */
    <T> void startModule(Context context, T data);
}
