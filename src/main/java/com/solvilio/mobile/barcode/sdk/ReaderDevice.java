package com.solvilio.mobile.barcode.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.ConnectionState;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;
import com.solvilio.mobile.barcode.sdk.resultcollector.ComplexResult;
import com.solvilio.mobile.barcode.sdk.resultcollector.ResultCollector;
import com.solvilio.mobile.barcode.sdk.resultcollector.SimpleResult;

import java.util.EnumSet;
import java.util.concurrent.Executor;

/**
 * A barcode reader as the app sees it: a DataManSystem whose results are collected, parsed into
 * ReadResults and passed to the listener on the main thread.
 */
public class ReaderDevice {

    public enum Availability {UNKNOWN, AVAILABLE, UNAVAILABLE}

    public enum ResultParser {NONE, AUTO, GS1, IUID, ISBT128, AAMVA, HIBC, SCM}

    /** A symbology with its DMCC setting and the name readers give it in result XML. */
    public enum Symbology {
        UNKNOWN(null, "Unknown"),
        DATAMATRIX("SYMBOL.DATAMATRIX", "Data Matrix"),
        QR("SYMBOL.QR", "QR"),
        C128("SYMBOL.C128", "Code 128"),
        UPC_EAN("SYMBOL.UPC-EAN", "UPC/EAN"),
        C11("SYMBOL.C11", "Code 11"),
        C39("SYMBOL.C39", "Code 39"),
        C39_CONVERT_TO_C32("C39.CONVERT-TO-C32", "Code 32"),
        C93("SYMBOL.C93", "Code 93"),
        I2O5("SYMBOL.I2O5", "Interleaved 2 of 5"),
        CODABAR("SYMBOL.CODABAR", "Codabar"),
        EAN_UCC("SYMBOL.COMPOSITE", "EAN-UCC Composite"),
        MAXICODE("SYMBOL.MAXICODE", "MaxiCode"),
        PDF417("SYMBOL.PDF417", "PDF417"),
        MICROPDF417("SYMBOL.MICROPDF417", "Micro PDF417"),
        DATABAR("SYMBOL.DATABAR", "Databar"),
        POSTNET("SYMBOL.POSTNET", "POSTNET"),
        PLANET("SYMBOL.PLANET", "PLANET"),
        FOUR_STATE_IMB("SYMBOL.4STATE-IMB", "USPS OneCode"),
        FOUR_STATE_RMC("SYMBOL.4STATE-RMC", "British Post"),
        FOUR_STATE_AUS("SYMBOL.4STATE-AUS", "Australian Post"),
        AZTECCODE("SYMBOL.AZTECCODE", "AztecCode"),
        DOTCODE("SYMBOL.DOTCODE", "DotCode"),
        C25("SYMBOL.C25", "Code 25"),
        MSI("SYMBOL.MSI", "MSI"),
        TELEPEN("SYMBOL.TELEPEN", "Telepen");

        private final String command;
        private final String name;

        Symbology(String command, String name) {
            this.command = command;
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface ReaderDeviceListener {
        void onAvailabilityChanged(ReaderDevice reader);

        void onConnectionStateChanged(ReaderDevice reader);

        void onReadResultReceived(ReaderDevice reader, ReadResults results);
    }

    public interface OnConnectionCompletedListener {
        void onConnectionCompleted(ReaderDevice reader, Throwable error);
    }

    public interface OnLightsListener {
        void onLightsOnCompleted(ReaderDevice reader, Boolean on, Throwable error);
    }

    private final DataManSystem dataManSystem;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ReaderDeviceListener listener;
    private ResultCollector resultCollector;
    private ResultParser resultParser = ResultParser.NONE;
    private boolean imageEnabled, imageGraphicsEnabled;

    private ReaderDevice(DataManSystem dataManSystem) {
        this.dataManSystem = dataManSystem;
    }

    /**
     * The phone's camera as a reader, previewing in the container (full screen when null). The
     * key registers the decoding engine.
     */
    public static ReaderDevice getPhoneCameraDevice(Context context, int cameraMode, int previewOptions,
                                                    ViewGroup container, String registrationKey) {
        return new ReaderDevice(DataManSystem.createDataManSystemOverCamera(context, cameraMode, previewOptions, container, registrationKey));
    }

    public void setReaderDeviceListener(ReaderDeviceListener listener) {
        this.listener = listener;
    }

    /** Takes effect at the next connect. */
    public void enableImage(boolean enable) {
        imageEnabled = enable;
    }

    /** Takes effect at the next connect. */
    public void enableImageGraphics(boolean enable) {
        imageGraphicsEnabled = enable;
    }

    /**
     * Connects and collects the reader's result XML (with the image and its graphics when
     * enabled); completion or failure is reported to the given listener.
     */
    public void connect(final OnConnectionCompletedListener completedListener) {
        EnumSet<ResultType> resultTypes = EnumSet.of(ResultType.READ_XML);
        if (imageEnabled) resultTypes.add(ResultType.IMAGE);
        if (imageGraphicsEnabled) resultTypes.add(ResultType.IMAGE_GRAPHICS);
        dataManSystem.setResultTypes(resultTypes);
        if (resultCollector != null) resultCollector.release();
        resultCollector = new ResultCollector(dataManSystem, resultTypes, new Executor() {
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        });
        resultCollector.setResultCollectorListener(new ResultCollector.ResultCollectorListener() {
            public void onSimpleResultDropped(SimpleResult droppedResult) {
            }

            public void onComplexResultArrived(ComplexResult complexResult) {
                ReadResults results;
                try {
                    results = new ReadResultsParser().parse(complexResult, resultParser);
                } catch (Exception e) {
                    Log.w(ReaderDevice.class.getSimpleName(), "Failed to parse result", e);
                    return;
                }
                ReaderDeviceListener current = listener;
                if (current != null) current.onReadResultReceived(ReaderDevice.this, results);
            }
        });
        dataManSystem.setOnConnectedListener(new DataManSystem.OnConnectedListener() {
            public void onConnected(DataManSystem sender) {
                connectionStateChanged();
                if (completedListener != null) completedListener.onConnectionCompleted(ReaderDevice.this, null);
            }
        });
        dataManSystem.setOnConnectionErrorListener(new DataManSystem.OnConnectionErrorListener() {
            public void onConnectionError(DataManSystem sender, Exception ex) {
                connectionStateChanged();
                if (completedListener != null) completedListener.onConnectionCompleted(ReaderDevice.this, ex);
            }
        });
        dataManSystem.setOnDisconnectedListener(new DataManSystem.OnDisconnectedListener() {
            public void onDisconnected(DataManSystem sender) {
                connectionStateChanged();
            }
        });
        dataManSystem.connect();
    }

    private void connectionStateChanged() {
        ReaderDeviceListener current = listener;
        if (current != null) current.onConnectionStateChanged(this);
    }

    public void disconnect() {
        dataManSystem.disconnect();
        if (resultCollector != null) resultCollector.release();
    }

    public void startScanning() {
        dataManSystem.sendCommand("TRIGGER ON");
    }

    public void stopScanning() {
        dataManSystem.sendCommand("TRIGGER OFF");
    }

    public void setSymbologyEnabled(Symbology symbology, boolean enable, DataManSystem.OnResponseReceivedListener listener) {
        dataManSystem.sendCommand("SET " + symbology.command + (enable ? " ON" : " OFF"), listener);
    }

    public DataManSystem getDataManSystem() {
        return dataManSystem;
    }

    public ConnectionState getConnectionState() {
        return dataManSystem.getConnectionState();
    }

    /** The phone's camera is always there. */
    public Availability getAvailability() {
        return Availability.AVAILABLE;
    }
}
