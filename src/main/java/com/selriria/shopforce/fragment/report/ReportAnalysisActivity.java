/*
 * Single-fragment host activity that phones use to show the analysis report, without forcing the
 * screen orientation.
 */
package com.selriria.shopforce.fragment.report;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selriria.shopforce.fragment.SingleFragmentActivity;

public class ReportAnalysisActivity extends SingleFragmentActivity {
    @Override
    public boolean orientationForced() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
