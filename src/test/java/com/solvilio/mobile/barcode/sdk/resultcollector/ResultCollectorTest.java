package com.solvilio.mobile.barcode.sdk.resultcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Results of several types are joined by the ids they carry and refer to. */
@RunWith(RobolectricTestRunner.class)
public class ResultCollectorTest {

    @Test
    public void joinsXmlWithItsGraphicsAndStatisticsOnly() throws Exception {
        DataManSystem dms = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), 1);
        ResultCollector collector = new ResultCollector(dms,
                EnumSet.of(ResultType.READ_XML, ResultType.IMAGE_GRAPHICS, ResultType.XML_STATISTICS), Runnable::run);
        final List<ComplexResult> completed = new ArrayList<>();
        collector.setResultCollectorListener(new ResultCollector.ResultCollectorListener() {
            public void onSimpleResultDropped(SimpleResult droppedResult) {
            }

            public void onComplexResultArrived(ComplexResult complexResult) {
                completed.add(complexResult);
            }
        });

        collector.parseAndStoreResponse(ResultType.READ_XML, 3, "<result id=\"3\" image_id=\"3\"><general/></result>");
        collector.parseAndStoreResponse(ResultType.XML_STATISTICS, 0, "<status/>");
        collector.parseAndStoreResponse(ResultType.IMAGE_GRAPHICS, 9, "<svg id=\"9\"><g id=\"9\"/></svg>");
        assertTrue("graphics of another read must not complete this one", completed.isEmpty());

        collector.parseAndStoreResponse(ResultType.IMAGE_GRAPHICS, 3, "<svg id=\"3\"><g id=\"3\"/></svg>");
        assertEquals(1, completed.size());
        HashSet<String> parts = new HashSet<>();
        for (SimpleResult r : completed.get(0).getSimpleResults())
            parts.add(r.getResultId().getType() + "/" + r.getResultId().getResultId());
        assertEquals(new HashSet<>(java.util.Arrays.asList("READ_XML/3", "IMAGE_GRAPHICS/3", "XML_STATISTICS/0")), parts);
        collector.release();
    }
}
