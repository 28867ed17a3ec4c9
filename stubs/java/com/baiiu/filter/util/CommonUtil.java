// Stand-in for DropDownMenu's CommonUtil (com.baiiu.filter.util), which no registry serves; the app
// calls only isEmpty on collections.
package com.baiiu.filter.util;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
