package com.solvilio.mobile.barcode.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.LoginFailedException;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.ResultCollector;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import dataman.DataManReader;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A DataMan reader on the network (the stand-in on 127.0.0.1): login, commands, results. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReaderTest {
    private DataManReader reader;

    @Before
    public void startReader() throws Exception {
        reader = new DataManReader("");
    }

    @After
    public void stopReader() throws Exception {
        reader.close();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    private DataManSystem connect() throws Exception {
        final DataManSystem dms = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), reader.port());
        dms.setResultTypes(EnumSet.of(ResultType.READ_XML));
        return dms;
    }

    @Test
    public void readerResultReachesTheCollectorAndIsParsed() throws Exception {
        final DataManSystem dms = connect();
        final List<ReadResults> results = new ArrayList<>();
        final ResultCollector collector = new ResultCollector(dms, EnumSet.of(ResultType.READ_XML), Runnable::run);
        collector.setResultCollectorListener(new ResultCollector.ResultCollectorListener() {
            public void onSimpleResultDropped(SimpleResult droppedResult) {
            }

            public void onComplexResultArrived(ComplexResult complexResult) {
                try {
                    results.add(new ReadResultsParser().parse(complexResult, ReaderDevice.ResultParser.NONE));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        dms.connect();
        await(() -> dms.getConnectionState() == ConnectionState.Connected);

        assertEquals("DataMan stand-in", dms.sendCommandSync("GET DEVICE.TYPE", null, 20000, false).getPayLoad());
        assertEquals("2", dms.sendCommandSync("GET DATA.RESULT-TYPE", null, 20000, false).getPayLoad());
        try {
            dms.sendCommandSync("FLY.AWAY", null, 20000, false);
            throw new AssertionError("an unknown command must fail");
        } catch (InvalidCommandException expected) {
        }

        dms.sendCommandSync("TRIGGER ON", null, 20000, false);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing in view gives no result", results.isEmpty());

        reader.present("4006381333931", "UPC/EAN");
        dms.sendCommand("TRIGGER ON");
        await(() -> !results.isEmpty());
        ReadResult result = results.get(0).getResultAt(0);
        assertEquals("4006381333931", result.getReadString());
        assertEquals(1, result.getID());
        dms.disconnect();
        await(() -> dms.getConnectionState() == ConnectionState.Disconnected);
    }

    @Test
    public void wrongPasswordFailsTheConnection() throws Exception {
        final DataManSystem dms = connect();
        final List<Exception> errors = new ArrayList<>();
        dms.setOnConnectionErrorListener((sender, ex) -> errors.add(ex));
        dms.connect("admin", "secret");
        await(() -> !errors.isEmpty());
        assertTrue(errors.get(0) instanceof LoginFailedException);
        assertEquals(ConnectionState.Disconnected, dms.getConnectionState());
        assertNull(dms.sendCommandSync("GET DEVICE.TYPE", null, 100, false));
    }
}
