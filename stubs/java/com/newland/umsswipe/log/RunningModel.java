// Stand-in for the Newland reader driver's log switch (closed com.newland.umsswipe library).
package com.newland.umsswipe.log;

public class RunningModel {
    public static boolean isDebugEnabled = false;
}
