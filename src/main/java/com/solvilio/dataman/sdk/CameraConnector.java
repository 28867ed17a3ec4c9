/*
 * Runs barcode scanning on the device camera and exposes it as a byte-stream connection. Text
 * commands written through writeImpl are parsed by handleCommand, and replies, decode results,
 * images and SVG overlays are appended to the shared readBuffer, which readImpl drains while
 * waiting on readLock. connectImpl must run first: it checks camera permission, creates the
 * PartialView that owns the preview, registers the decoder and loads the preview option bits. A
 * scan starts in attachScanner (from a TRIGGER command, a volume key or the soft trigger button)
 * and ends in foundBarcode once enough codes are decoded, or in cancelScanner on timeout or close.
 * Most settings are static fields shared with PartialView and the command bridge, and
 * disconnectImpl sets the read cursor to -1 so blocked readers return.
 */
package com.solvilio.dataman.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvilio.dataman.sdk.exceptions.CameraPermissionException;
import com.solvilio.dataman.sdk.exceptions.UnsupportedCameraModeException;
import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;
import com.manateeworks.MWOverlay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The protected ...Impl overrides supply connect, disconnect, read and write for the connector
 * base class. The public methods near the end are the entry points the PartialView and the host
 * call: foundBarcode, foundImageBarcode, setCameraContainer and the registration setters.
 */
class CameraConnector extends SystemConnectorBase {
    private static String TAG = CameraConnector.class.getSimpleName();
    /**
     * Set to the constructor's context and set back to null by terminate.
     */
    private static Context cmbMW_connectedCameraConnector = null;
    /**
     * Registration key and optional custom data read by registerCamera. Both are static, so a key
     * given through setRegistrationKey lasts across instances and skips the manifest lookup.
     */
    private static String cmbMW_regKey = null, cmbMW_regCustomData = null;

    //region Service parameters

    //Parameters to be used by service
    private Context mContext;
    /**
     * These messengers are used only by registerEventReceiver. The client messenger goes out as
     * replyTo so that answers come back to it, and the service messenger carries the request.
     */
    private Messenger mClientMessenger;
    private Messenger mServiceMessenger;
    /**
     * isPreviewAttached is true from attachScanner until closeScanner. isScanning marks an active
     * decode window, and the volume key listener uses it to decide between starting and cancelling
     * a scan.
     */
    private boolean isPreviewAttached = false, isScanning = false;
    /**
     * Either the caller's layout from setCameraContainer or, for full-screen scans, the layout
     * built inside the dialog; the dialog's dismiss listener sets it back to null.
     */
    private ViewGroup previewContainer = null;
    /**
     * Non-null only while a full-screen scan dialog exists. closeScanner dismisses it, and the
     * dismiss listener clears it.
     */
    private Dialog fullScreenScanner;
    /**
     * Created once in connectImpl and set to null on the UI thread by disconnectImpl. It is absent
     * before connect and after disconnect, so most callers check it for null.
     */
    private PartialView partialView = null;

    /**
     * Decoded codes collected across foundBarcode calls until param_numberOfCodes is reached. The
     * list is static and created lazily, and it is cleared after each reported or cancelled scan.
     */
    private static ArrayList<ScanResult> scanResults;
    /**
     * One entry per batch of codes, holding the frame image and the SVG overlay when result types
     * 3 or 4 are enabled.
     */
    private static ArrayList<GraphicalResult> graphicalResults;
    /**
     * Charset name used to decode incoming command bytes and to turn SVG text into payload bytes.
     */
    private final String encoding = "US-ASCII";
    /**
     * Returned as the answer to GET DEVICE.TYPE.
     */
    private static final String DEVICE_TYPE = "MX-Mobile";
    /**
     * resultId numbers the results sent to the host. It grows by the number of codes in each
     * batch, plus one for a combined multi-code result. goodReads, badReads and triggersMissed
     * feed the XML statistics block.
     */
    private int resultId = 0, badReads = 0, goodReads = 0, triggersMissed = 0;
    /**
     * Byte length announced by IMAGE.LOAD. A value of -1 means no upload is pending; otherwise
     * writeImpl treats the next write of exactly this length as image data.
     */
    int expectedDataValue = -1;
    /**
     * Outgoing byte queue shared by command replies and scan results. readImpl takes bytes from it
     * through feedBuffer, which resets it once everything has been read. Writers synchronize on
     * this stream object itself.
     */
    private ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
    /**
     * Read cursor into readBuffer. It is 0 after connect and after each full drain, and -1 after
     * disconnectImpl, which makes readImpl report end of stream.
     */
    private int readBufferPos = 0;
    /**
     * readImpl waits on this monitor between polls. Producers call notify on it when they queue
     * bytes, so a waiting read can wake before its timeout.
     */
    private final Object readLock = new Object();
    /**
     * terminate notifies this monitor after clearing connected.
     */
    private final Object connectLock = new Object();
    private boolean isBound = false, connected = false;
    private boolean didRegisterSDK = false;
    //endregion

    //Commands
    static CommandBridge commandBridge;

    /**
     * Symbology group of each symbol accepted in the last foundBarcode call. It is filled while
     * walking the symbols from the end and is recreated on every call.
     */
    private static ArrayList<CommonData.SymbologyGroup> symbologyGroupsTMP;

    /**
     * The graphical result being built; each one is added to graphicalResults as soon as its image
     * and SVG are set.
     */
    private static GraphicalResult graphicalResultTMP;
    /**
     * Button from the soft trigger layout. Its selected state mirrors whether decoding is on, and
     * clicking it toggles the decoder.
     */
    private ImageButton btnSoftTrigger;

    /**
     * Set by attachScanner so that repeated triggers are ignored while a scan is open. Scan
     * completion and cancelScanner clear it after 400 ms; the activity pause handler, LIVEIMG.MODE
     * and disconnectImpl clear it at once.
     */
    boolean disableScannerAttachment = false;

    //region Camera configuration parameters

    public static int param_cameraMode = 0;
    public static int param_dmcc_response = 0;      //DMCC framing mode, 2 = absolute framing
    public static int param_dmcc_header = 1;        //DMCC header 0 = disabled, 1 = enabled
    public static int param_effortLevel = 2;

    public static int param_resultType = 1;
    // index 0 -> read string, 1 -> XML result, 2 -> XML statistics, 3 -> image, 4 -> SVG graphics
    public static boolean[] param_resultTypeArray = {true, false, false, false, false, false, false, false,
            false, false, false};

    /**
     * Beep count and pitch for a good read; pitch 0 to 2 picks one of three tones. param_timeout
     * is the scan window in milliseconds, and a value of zero or less arms no timeout.
     */
    public static int numberOfBeeps = 1, beepPitch = 1, param_timeout = 60000;
    /**
     * Set by SET VIBRATION.GOOD. When true, foundBarcode vibrates for 200 ms unless
     * param_triggerType is 5.
     */
    public static boolean vibrateOnDecode = true;
    public static int param_focusTime = 3000;
    public static boolean param_frontCamera = false;
    /**
     * param_startWithFlash is the light state applied when a scan starts. SET
     * LIGHT.INTERNAL-ENABLE writes it while no preview is attached and switches the light directly
     * otherwise.
     */
    public static boolean param_lightInternalEnable = false, param_startWithFlash = false;

    /**
     * Preview resolution recorded after attachment. It is swapped to portrait order when the
     * display rotation is 0, and falls back to 720x1280 or 1280x720 by rotation when the camera
     * reports none.
     */
    public static Point cameraResolution = null;
    /**
     * Four values as used here: indexes 0 and 1 are the left and right x bounds, 2 and 3 the top
     * and bottom y bounds. Image crops and SVG coordinates are taken relative to the origin at
     * indexes 0 and 2.
     */
    public static int [] cameraFOV = null;
    /**
     * usePercentageROI decides whether DECODER.ROI-PERCENT values are percentages or pixels.
     * Percentage mode forces useResolutionMultiples off. Otherwise useResolutionMultiples requires
     * x values to be multiples of 8 and y values multiples of 4.
     */
    public static boolean useResolutionMultiples = false, usePercentageROI = true;

    /**
     * param_RECT_ROI_p holds the ROI in percent. returnSVGResult adds right to left and bottom to
     * top, so those two fields act as width and height there.
     */
    public static Rect param_RECT_ROI = new Rect(), param_RECT_ROI_p = new Rect(PartialView.RECT_FULL);
    /**
     * Target decoding window in percent of the view: left and top give its centre and width and
     * height its size. SET DECODER.CENTERING-WINDOW writes all four.
     */
    public static boolean param_targetDecodingEnabled = false;
    public static float param_targetDecodingLeftPosition = 50, param_targetDecodingTopPosition = 50,
            param_targetDecodingWidth = 10, param_targetDecodingHeight = 10;

    /**
     * When this and target decoding are both on, returnSVGResult draws target brackets.
     */
    public static boolean param_displayTargetEnabled = false;
    /**
     * Value 5 keeps the scanner running after the wanted number of codes is collected, restarting
     * the timeout, and suppresses vibration. Any other value closes the scanner once the target is
     * reached.
     */
    public static int param_triggerType = 2;

    public static int param_imageFormat = 1;        //0- RAW, 1-JPEG, 2-PNG
    public static int param_jpegQuality = 50;       //JPEG Quality
    /**
     * processImageConfig divides each side by 2 raised to this value, so 2 gives a quarter of the
     * width and height.
     */
    public static int param_imageSize = 1;          //0-Full, 1/2, 1/4, 1/8, 1/16

    /**
     * Created on the first BEEP command or good read and reused afterwards.
     */
    public static ToneGenerator toneG = null;

    /**
     * Number of codes one scan must collect before results are sent. When it is above 1, the
     * per-group caps and the re-read filter in foundBarcode apply.
     */
    public static int param_numberOfCodes = 1;
    /**
     * When true, a scan that times out or is closed with at least one code collected reports those
     * codes instead of a bad read.
     */
    public static boolean param_allowPartial = false;
    /**
     * Size of the re-read window. A code whose group and text match one of the last
     * param_allowReRead stored results is dropped; 0 turns the check off.
     */
    public static int param_allowReRead = 0;
    public static int param_allowReReadTimeout = 5;
    /**
     * Caps on how many codes of each symbology group one multi-code scan accepts, compared against
     * the counters below.
     */
    public static int param_max_DM = 1;
    public static int param_max_QR_Maxi_Aztec = 1;
    public static int param_max_1D_Stacked_Postal = 1;
    public static int param_max_DotCode = 1;

    /**
     * Copied from bit 4 of the preview options when a mask is given, and set to false when the
     * mask is 0.
     */
    static boolean param_showPreviewAlways = true;

    /**
     * Running totals for the current multi-code scan: one overall count and one per symbology
     * group. They are reset when results are sent or the scan is cancelled.
     */
    private static int bardodesFoundTMP = 0,
            OneD_Stacked_Postal_Counter = 0,
            DM_TMP_Counter = 0,
            QR_Maxi_Aztec_TMP_Counter = 0,
            DotCode_TMP_Counter = 0;

    //endregion

    // Scan timeout
    final Handler timeoutHandler = new Handler();
    /**
     * Fires param_timeout ms after decoding starts. With the soft trigger it only stops decoding
     * and releases the button, so the preview stays open. Otherwise it cancels the scan, which
     * reports partial results or a bad read.
     */
    final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (param_useSWTrigger) {
                toggleDecoder(false);
                if (btnSoftTrigger != null) {
                    btnSoftTrigger.setSelected(false);
                }
            }
            else {
                cancelScanner();
            }
        }
    };

    //Close the scanner when the activity is paused
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        // The callbacks are registered on the application, so this runs when any of its activities
        // pauses. The scanner and the camera driver are closed on the UI thread, and the guard is
        // cleared so the next trigger can reopen them.
        @Override
        public void onActivityPaused(Activity activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeScanner();
                    CameraManager.get().closeDriver();
                    disableScannerAttachment = false;
                }
            });
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Inflated once from the host app's btn_soft_trigger layout when the soft trigger is enabled.
     */
    RelativeLayout softTrigger = null;

    /**
     * Preview flags that loadPreviewOptions decodes from param_previewOptions. These defaults
     * apply until connectImpl runs it.
     */
    boolean param_showPreview = true;
    boolean param_showZoom = true;
    boolean param_showFlash = true;
    boolean param_useHWTrigger = true;
    boolean param_useSWTrigger = true;

    boolean param_useHighRes = false;
    boolean param_useHighFramerate = false;
    boolean param_showClose = false;

    //region Preview options

    int param_previewOptions = 0;

    //endregion

    private final Object imageLockObj = new Object();

    View.OnKeyListener hwTriggerListener;
    boolean hwTriggerListenerAdded = false;
    ViewGroup hwTriggerListenerView = null;
    long startR = System.currentTimeMillis();

    /**
     * True when no container was given through setCameraContainer. It selects the dialog path in
     * attachScanner and which container loses its orientation listener.
     */
    boolean scanInFullScreen;

    /**
     * Registers the decoder with an empty key and initialises the camera manager. It then styles
     * the overlay: legacy mode gets a one-pixel white viewport, and other modes get a three-pixel
     * coloured one with the viewport and blinking line hidden. Camera mode 3 selects the front
     * camera. commandBridge is static, so each new connector replaces it for every instance. Scans
     * default to full screen until setCameraContainer supplies a layout.
     */
    public CameraConnector(Context context, int param_cameraMode, int param_previewOptions) {
        if(!didRegisterSDK) {
            BarcodeScanner.MWBregisterSDK("", context.getApplicationContext());
            didRegisterSDK = true;
        }
        this.mContext = context;
        CameraManager.init(mContext);
        if (MWOverlay.overlayMode == MWOverlay.OverlayMode.OM_LEGACY) {
            MWOverlay.viewportLineColor = Color.WHITE;
            MWOverlay.blinkingLineWidth = 1;
            MWOverlay.viewportLineWidth = 1;
            MWOverlay.viewportLineAlpha = 1;
        } else {
            MWOverlay.viewportLineColor = Color.rgb(253, 236, 80);
            MWOverlay.isViewportVisible = false;
            MWOverlay.isBlinkingLineVisible = false;
            MWOverlay.viewportLineWidth = 3;
            MWOverlay.blinkingLineAlpha = 0;
        }
        this.param_previewOptions = param_previewOptions;
        CameraConnector.param_cameraMode = param_cameraMode;
        CameraManager.USE_FRONT_CAMERA = param_cameraMode == 3;

        commandBridge = new CommandBridge();
        scanInFullScreen = true;

        cmbMW_connectedCameraConnector = mContext;
    }

    /**
     * Appends an opening tag and its value without closing it; for example, key status and value
     * GOOD READ give <status>GOOD READ. The key may carry attributes or be a processing
     * instruction such as ?xml version="1.0"?, and callers close ordinary tags with XMLcloseKey.
     */
    private String XMLaddKeyAndValue(String XMLstring, String key, String value) {
        XMLstring += "<" + key + ">";
        XMLstring += value;
        return XMLstring;
    }

    /**
     * Appends the matching closing tag followed by a newline.
     */
    private String XMLcloseKey(String XMLstring, String key) {
        XMLstring += "</" + key + ">\n";
        return XMLstring;
    }

    /**
     * Appends the statistics block. Good reads, bad reads and missed triggers come from the
     * counters, and the other counters are written as constant zeros. Both the XML result and the
     * XML statistics replies use it.
     */
    private String addXMLStatisticsToXMLResult(String XMLstring) {
        XMLstring = XMLaddKeyAndValue(XMLstring, "statistics", "\r\n");
        XMLstring = XMLaddKeyAndValue(XMLstring, "read_stats", "\r\n");
        XMLstring = XMLaddKeyAndValue(XMLstring, "good_reads", String.valueOf(goodReads));
        XMLstring = XMLcloseKey(XMLstring, "good_reads");
        XMLstring = XMLaddKeyAndValue(XMLstring, "bad_reads", String.valueOf(badReads));
        XMLstring = XMLcloseKey(XMLstring, "bad_reads");
        XMLstring += "<passed_validations>0</passed_validations>\r\n";
        XMLstring += "<failed_validations>0</failed_validations>\r\n";
        XMLstring += "<triggers_missed>" + triggersMissed + "</triggers_missed>\r\n";
        XMLstring += "<trigger_overruns>0</trigger_overruns>\r\n";
        XMLstring += "<buffer_overflows>0</buffer_overflows>\r\n";
        XMLstring += "<item_count>0</item_count>\r\n";
        XMLstring = XMLcloseKey(XMLstring, "read_stats");
        XMLstring = XMLcloseKey(XMLstring, "statistics");
        return XMLstring;
    }

    /**
     * Starts a scan; the guard flag makes further triggers do nothing until the scan finishes.
     * With the soft trigger, or for preview only, the view starts stopped and waits. Otherwise
     * decoding starts at once and the timeout is armed. A preview that is already attached only
     * has decoding switched on. A new one opens either inline in the caller's container or in a
     * full-screen dialog.
     */
    private void attachScanner(boolean cameraPreviewOnly) {
        if (disableScannerAttachment) {
            return;
        }
        disableScannerAttachment = true;

        // In soft trigger mode the timeout is armed later, by toggleDecoder, when the button is
        // pressed.
        if (param_useSWTrigger || cameraPreviewOnly) {
            PartialView.startingState = PartialView.State.STOPPED;
        }
        else {
            PartialView.startingState = PartialView.State.PREVIEW;
            isScanning = true;
            if (param_timeout > 0) {
                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
        }
        if (!isPreviewAttached) {
            // Inline path: the scanner opens in the container that setCameraContainer handed to
            // the PartialView.
            if (scanInFullScreen == false) {
                if (partialView != null) {
                    partialView.startPartialScanner();
                    partialView.addOrientationListener(null);
                }
                if (partialView != null && !param_useSWTrigger) {
                    partialView.resetProgressBar(param_timeout);
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The short delay lets the camera open first, so that the resolution and
                        // field of view read below come from the open camera.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (partialView != null) {
                                    if (!param_useSWTrigger) {
                                        toggleFlash(isInternalLightEnabled());
                                        // A reported resolution is swapped when the display
                                        // rotation is 0; for example, 1280x720 becomes 720x1280.
                                        // With no resolution, a fixed size in the matching
                                        // orientation is used.
                                        cameraResolution = CameraManager.get().getCurrentResolution();
                                        if (cameraResolution == null) {
                                            WindowManager w = (WindowManager) PartialView.sActivity.getSystemService(Context.WINDOW_SERVICE);
                                            Display d = w.getDefaultDisplay();
                                            if (d.getRotation() == Surface.ROTATION_0) {
                                                cameraResolution = new Point(720, 1280);
                                            } else {
                                                cameraResolution = new Point(1280, 720);
                                            }
                                        }
                                        else {
                                            WindowManager w = (WindowManager) PartialView.sActivity.getSystemService(Context.WINDOW_SERVICE);
                                            Display d = w.getDefaultDisplay();
                                            if (d.getRotation() == Surface.ROTATION_0) {
                                                cameraResolution = new Point(cameraResolution.y, cameraResolution.x);
                                            }
                                        }

                                        // Refreshed here so that later crops and SVG coordinates
                                        // use the current preview.
                                        cameraFOV = PartialView.getCameraFOV();
                                    }
                                }
                                // The close button cancels the scan, which reports partial results
                                // or a bad read.
                                if (partialView != null && partialView.closeButton != null) {
                                    partialView.closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelScanner();
                                        }
                                    });
                                }
                            }
                        }, CameraManager.get().camera == null ? 100 : 0);       //wait 100 ms when the camera is not open yet
                    }
                });
            }
            else {
                // Full-screen path: a black full-screen dialog hosts a new RelativeLayout that
                // becomes the preview container.
                fullScreenScanner = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(fullScreenScanner.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                previewContainer = new RelativeLayout(mContext);
                previewContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                fullScreenScanner.addContentView(previewContainer, previewContainer.getLayoutParams());

                // On dismiss, key handling leaves the container and the scan is cancelled. When
                // closeScanner has already cleared the flags, cancelScanner returns without
                // reporting anything.
                fullScreenScanner.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(null);
                            previewContainer.setFocusableInTouchMode(false);
                        }
                        cancelScanner();
                        previewContainer = null;
                        fullScreenScanner = null;
                    }
                });

                fullScreenScanner.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The PartialView starts only once the dialog is shown, so its container
                        // is attached to a window by then.
                        if (partialView != null) {
                            partialView.setPreviewContainer(previewContainer);        //put preview container into partialview
                            partialView.startPartialScanner();
                            partialView.addOrientationListener(previewContainer);
                        }
                        // The focused dialog container receives the volume keys, so the hardware
                        // trigger listener is placed on it and given focus.
                        if (hwTriggerListenerView != null) {
                            previewContainer.setOnKeyListener(hwTriggerListener);
                            previewContainer.setFocusableInTouchMode(true);
                            previewContainer.requestFocus();
                        }

                        if (!param_useSWTrigger) {
                            if (partialView != null) {
                                partialView.resetProgressBar(param_timeout);
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (partialView != null) {
                                                toggleFlash(isInternalLightEnabled());
                                            }
                                            cameraResolution = CameraManager.get().getCurrentResolution();
                                            if (cameraResolution == null) {
                                                WindowManager w = (WindowManager) PartialView.sActivity.getSystemService(Context.WINDOW_SERVICE);
                                                Display d = w.getDefaultDisplay();
                                                if (d.getRotation() == Surface.ROTATION_0) {
                                                    cameraResolution = new Point(720, 1280);
                                                } else {
                                                    cameraResolution = new Point(1280, 720);
                                                }
                                            } else {
                                                WindowManager w = (WindowManager) PartialView.sActivity.getSystemService(Context.WINDOW_SERVICE);
                                                Display d = w.getDefaultDisplay();
                                                if (d.getRotation() == Surface.ROTATION_0) {
                                                    cameraResolution = new Point(cameraResolution.y, cameraResolution.x);
                                                }
                                            }

                                            cameraFOV = PartialView.getCameraFOV();
                                        }
                                    }, CameraManager.get().camera == null ? 100 : 0);       //wait 100 ms when the camera is not open yet
                                }
                            });
                        }
                        if (partialView != null && partialView.closeButton != null) {
                            partialView.closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelScanner();
                                }
                            });
                        }
                    }
                });

                fullScreenScanner.getWindow().setAttributes(layoutParams);
                fullScreenScanner.show();
            }
        } else {
            // A preview is already attached, so decoding is switched on in it instead of building
            // a new one.
            toggleDecoder(true);
        }
        isPreviewAttached = true;
    }

    /**
     * Ends a scan without a complete result, and does nothing unless a preview is attached or a
     * scan is running. With partial results allowed and codes collected, those codes are reported
     * as a finished scan would report them. Otherwise a bad read is counted and empty results of
     * each enabled type are sent. Counters and lists are then cleared, and the attachment guard is
     * released after 400 ms.
     */
    private void cancelScanner() {
        if (isPreviewAttached || isScanning) {

            if (partialView != null) {
                partialView.removeOrientationListener(scanInFullScreen == false ? null : previewContainer);
            }

            closeScanner();
            // Example: three codes wanted, partial results allowed and two collected with id 12;
            // resultId becomes 13 for the combined reply.
            if (param_numberOfCodes > 1 && param_allowPartial && scanResults != null && scanResults.size() > 0) {

                if (scanResults.size() > 1) {
                    resultId++;
                }

                if (param_resultTypeArray[1])
                    returnXMLResult(scanResults, resultId);
                if (param_resultTypeArray[2])
                    returnXMLStatistics(resultId);
                if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
                    String stringResult = "";
                    // Joins the decoded texts with CRLF between them and none after the last.
                    for (int i = 0; i < scanResults.size(); i++) {
                        stringResult += scanResults.get(i).getResult().text + (i < scanResults.size() - 1 ? "\r\n" : "");
                    }

                    returnResult(DmccResponseStatusCode.READ_STRING, stringResult, null, resultId);
                }

                if (graphicalResults != null) {

                    if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                        for (GraphicalResult currentGraphicalResult : graphicalResults) {
                            if (param_resultTypeArray[3]) {
                                returnResult(DmccResponseStatusCode.IMAGE, "", currentGraphicalResult.getImageData(), currentGraphicalResult.getID());
                            }
                            if (param_resultTypeArray[4]) {
                                try {
                                    returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, currentGraphicalResult.getImageGraphicsData(), currentGraphicalResult.getImageGraphicsData().getBytes(encoding), currentGraphicalResult.getID());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Bad read: one new id is used, and the image is the last preview frame rather
                // than a decoded one.
                badReads++;
                resultId++;
                if (param_resultTypeArray[1])
                    returnXMLResult(null, resultId);
                if (param_resultTypeArray[2])
                    returnXMLStatistics(resultId);
                if (param_resultTypeArray[0] || param_resultTypeArray[7])
                    returnResult(DmccResponseStatusCode.READ_STRING, "", null, resultId);
                if (param_resultTypeArray[3])
                    returnResult(DmccResponseStatusCode.IMAGE, "", returnLastImage(null), resultId);
                if (param_resultTypeArray[4]) {
                    String svgStr = returnSVGResult(null, resultId);
                    try {
                        returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, svgStr, svgStr.getBytes(encoding), resultId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            bardodesFoundTMP = OneD_Stacked_Postal_Counter = DM_TMP_Counter = QR_Maxi_Aztec_TMP_Counter = DotCode_TMP_Counter = 0;
            if (scanResults != null)
                scanResults.clear();
            if (graphicalResults != null)
                graphicalResults.clear();

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The guard stays set for 400 ms, so a trigger arriving right after the cancel
                    // does not reopen the scanner at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            disableScannerAttachment = false;
                        }
                    }, 400);
                }
            });
        }
    }

    /**
     * Stops the preview and clears the scan flags without sending anything. The flags are cleared
     * first, so the dismiss listener's call to cancelScanner finds nothing to report. The button
     * update is posted to the UI thread.
     */
    private void closeScanner() {
        isScanning = false;
        isPreviewAttached = false;
        toggleFlash(false);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception ignored) {

        }

        try {
            if (btnSoftTrigger != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception ignored) {

        }
        if (partialView != null) {
            PartialView.startingState = PartialView.State.STOPPED;
            partialView.closeScanner();
            if(fullScreenScanner != null) {
                fullScreenScanner.dismiss();
            }
        }
    }

    /**
     * Builds a command reply on channel 0. It writes ||0, then :frame when the command had one,
     * the status value in brackets, the response text and CRLF. Example: frame 12 and response OK
     * give ||0:12[s]OK, where s is the status value; frame -1 leaves out the :12 part.
     */
    private byte[] completeCommand(int msgID, DmccResponseStatusCode statusCode, String Msg) {
        String readString = "";
        readString += "||0";
        readString += msgID >= 0 ? ":" + msgID : "";
        readString += "[" + statusCode.getValue() + "]";
        Msg += "\r\n";
        readString += Msg;
        return readString.getBytes();
    }

    /**
     * Queues a header that states the payload length, followed by the raw payload; for example,
     * ||0:7[s]2048 and CRLF, then 2048 bytes. Live image replies use it, and the header is written
     * whatever param_dmcc_response is set to.
     */
    private void completeCommandWithData(int msgID, DmccResponseStatusCode statusCode, byte[] Msg) {
        //build the dmcc information
        String readString = "";
        readString += "||";
        readString += "0";                  //channel
        readString += ":" + msgID;          //frame
        readString += "[" + statusCode.getValue() + "]";
        readString += Msg.length;           //add the data length
        readString += "\r\n";

        if (readString != null) {
            byte[] cmdBuff = readString.getBytes(Charset.forName("US-ASCII"));
            synchronized (readLock) {
                readLock.notify();
            }
            //add to buffer
            synchronized (readBuffer) {
                try {
                    readBuffer.write(cmdBuff);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //add the data
        synchronized (readLock) {
            readLock.notify();
        }
        synchronized (readBuffer) {
            try {
                readBuffer.write(Msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes enableHWTrigger on the content view; it acts only when the listener was attached.
     */
    private void disableHWTrigger() {
        if (hwTriggerListenerAdded) {
            hwTriggerListenerView.setOnKeyListener(null);
            hwTriggerListener = null;
            hwTriggerListenerView.setFocusableInTouchMode(false);
            hwTriggerListenerView = null;
            hwTriggerListenerAdded = false;
        }
    }

    /**
     * Divides each side by 2 raised to reduce; for example, reduce 2 turns 1280x720 into 320x180.
     * The int cast truncates fractions, and no filtering is applied.
     */
    private Bitmap downscaleImage(Bitmap bitmap, int reduce) {
        double newWidth = bitmap.getWidth() * Math.pow(2.0, -reduce);
        double newHeight = bitmap.getHeight() * Math.pow(2.0, -reduce);

        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, false);
    }

    /**
     * Installs a volume key listener on the activity's content view, on the UI thread. Releasing
     * either volume key starts a scan when none is running and cancels it otherwise. Returning
     * true consumes both presses and releases of those keys, while other keys pass through. The
     * view is made focusable and focused so that it receives key events, and the added flag is set
     * only when a view was found.
     */
    private void enableHWTrigger() {
        if (!hwTriggerListenerAdded) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hwTriggerListener = new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
                                if (event.getAction()==KeyEvent.ACTION_UP) {
                                    if (!isScanning) {
                                        attachScanner(false);
                                    } else {
                                        cancelScanner();
                                    }
                                }
                                return true;
                            }

                            return false;
                        }
                    };

                    try {
                        // Falls back to looking the content view up through the decor view if the
                        // direct lookup throws.
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                    } catch (Exception e1) {
                        hwTriggerListenerView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
                    }
                    if (hwTriggerListenerView != null) {
                        hwTriggerListenerView.setOnKeyListener(hwTriggerListener);
                        hwTriggerListenerView.setFocusableInTouchMode(true);
                        hwTriggerListenerView.requestFocus();
                        hwTriggerListenerAdded = true;
                    }
                }
            });
        }
    }

    /**
     * Copies up to len unread bytes from readBuffer into buffer at offset and advances the cursor.
     * Example: 10 bytes queued, cursor 6, len 8; len is cut to 4, bytes 6 to 9 are copied, and the
     * cursor reaches 10, so the stream and cursor reset. An empty queue returns 0. The caller
     * holds the readBuffer lock.
     */
    private int feedBuffer(byte[] buffer, int offset, int len) {
        byte[] bufferArr = readBuffer.toByteArray();
        len = readBufferPos + len > bufferArr.length ? bufferArr.length - readBufferPos : len;
        System.arraycopy(bufferArr, readBufferPos, buffer, offset, len);
        readBufferPos += len;
        if (readBufferPos >= bufferArr.length) {
            readBuffer.reset();
            readBufferPos = 0;
        }
        return len;
    }

    /**
     * Crops the field of view from a frame, starting at x cameraFOV[0] and y cameraFOV[2], with
     * width right minus left and height bottom minus top. For example, {0, 720, 280, 1000} cuts a
     * 720x720 square starting at row 280.
     */
    private Bitmap getMiddlePortionOfBitmap(Bitmap bitmap) {

        return Bitmap.createBitmap(bitmap, cameraFOV[0], cameraFOV[2], cameraFOV[1]-cameraFOV[0], cameraFOV[3]-cameraFOV[2]);
    }

    /**
     * Rotates by the given number of degrees. For a camera mounted at 270 degrees, 180 is
     * subtracted first, so 90 becomes -90.
     */
    private Bitmap getRotatedBitmap(Bitmap bitmap, float orientation) {

        if (PartialView.cameraOrientation270) {
            orientation -= 180;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Parses one CRLF-terminated command and appends one reply to readBuffer; the exception is
     * LIVEIMG.SEND, whose reply returnLiveImage sends together with the image. Plain GET and SET
     * commands go to the command bridge first, and only those it marks as externally implemented
     * reach the branches here. Without GET or SET, the commands handled here are BEEP,
     * CONFIG.DEFAULT, DEVICE.DEFAULT, IMAGE.LOAD, LIVEIMG.SEND and TRIGGER.
     */
    private void handleCommand(String cmd) {
        DmccResponseStatusCode statusCode = null;
        String response = "";
        int frame = -1;

        byte[] msgBuffer = new byte[1];

        if (cmd.startsWith("||")) {
            //region SETGET
            String fullCmd = "(?i)\\|\\|\\d*(?::(\\d+)?)?(?:;(\\d+))?>(?:((?:GET)|(?:SET))\\s+)?(\\S+)\\s*(.*)\\r\\n";
            // The case-insensitive pattern reads ||, an optional channel, an optional :frame
            // (group 1), optional ;digits (group 2), then >. After that come an optional GET or
            // SET (group 3), the command word (group 4) and the rest up to CRLF (group 5).
            // Example: ||:12>SET CAMERA.ZOOM 1 gives frame 12, SET, CAMERA.ZOOM and 1.
            Pattern cmdPattern = Pattern.compile(fullCmd);
            Matcher m = cmdPattern.matcher(cmd);

            if (m.matches()) {
                try {
                    // Without a frame, group 1 is null, so parseInt throws and frame becomes -1,
                    // which completeCommand leaves out of the reply.
                    frame = Integer.parseInt(m.group(1));
                } catch (Exception e) {
                    //frame is optional
                    frame = -1;
                }
                String getSet = m.group(3);
                if (getSet != null) {
                    getSet = getSet.toUpperCase();
                }

                String command = m.group(4);
                if(command != null) {
                    command = command.toUpperCase();
                }
                String extra = m.group(5);
                String[] args = null;

                // Arguments are split on spaces or tabs. A value wrapped in double quotes stays a
                // single argument, quotes included. An empty rest leaves args null, which the
                // branches treat as no arguments.
                if(extra != null && !"".equals(extra.trim())) {
                    extra = extra.trim();
                    if(extra.startsWith("\"") && extra.endsWith("\"")) {
                        args = new String[] {extra};
                    } else {
                        args = extra.split("[ \\t]+");
                    }
                }
                int currentParam;
                if ("SET".equals(getSet)) {
                    // The bridge returns one of three things: an error marker, a value to send
                    // back, or the external-implementation marker that routes the command to the
                    // branches below.
                    String codeString = commandBridge.run(getSet, command != null ? command : "", args);
                    if (codeString == CommonData.EXTERNAL_IMPLEMENTATION) {
                        //region OnlySet
                        if ("CAMERA.ZOOM".equals(command)) {
                            if(args == null || args.length != 1) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            } else {
                                // CAMERA.ZOOM takes levels 0 to 2; the view update has to run on
                                // the UI thread.
                                currentParam = Integer.parseInt(args[0]);

                                if(currentParam >= 0 && currentParam <= 2) {
                                    PartialView.zoomLevel = currentParam;

                                    if(partialView != null) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                partialView.updateZoom();
                                            }
                                        });
                                    }
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                } else {
                                    statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                            }
                        } else if("CAMERA.ZOOM-PERCENT".equals(command)) {
                            if(args == null || args.length != 2) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            } else {
                                int secondZoom = Integer.parseInt(args[0]);
                                int thirdZoom = Integer.parseInt(args[1]);

                                // Both zoom percentages must lie between 100 and 1000 inclusive.
                                if(secondZoom >= 100 && secondZoom <= 1000
                                        && thirdZoom >= 100 && thirdZoom <= 1000) {
                                    PartialView.param_ZoomLevel1 = secondZoom;
                                    PartialView.param_ZoomLevel2 = thirdZoom;

                                    PartialView.updateZoomLevels();
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                } else {
                                    statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                            }
                        } else if("LIVEIMG.MODE".equals(command)) {
                            if(args == null || args.length != 1) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            } else {
                                //[0 = Do not send preview, 1 = Send preview]
                                if ("0".equals(args[0])) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Value 0 closes the preview without reporting a
                                            // result.
                                            closeScanner();
                                        }
                                    });
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                } else {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any other value opens the preview for viewing only.
                                            // The guard is released at once so that a later
                                            // TRIGGER can still start decoding.
                                            attachScanner(true);
                                            disableScannerAttachment = false;
                                        }
                                    });
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                }
                            }
                        } else if("DEVICE.TYPE".equals(command)) {
                            statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                        } else if("DECODER.THREADS-USED".equals(command)) {
                            if (args == null || args.length != 1) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            } else {
                                // The thread count must be between 1 and PartialView.MAX_THREADS.
                                int numberOfThreads = Integer.parseInt(args[0]);

                                if (numberOfThreads >= 1 && numberOfThreads <= PartialView.MAX_THREADS) {
                                    PartialView.param_maxThreads = numberOfThreads;
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                } else {
                                    statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                            }
                        }
                        else if ("VIBRATION.GOOD".equals(command)) {
                            if (args == null || args.length != 1 || !("ON".equalsIgnoreCase(args[0]) || "OFF".equalsIgnoreCase(args[0]))) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            else {
                                vibrateOnDecode = "ON".equalsIgnoreCase(args[0]);
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                            }
                        }
                        else if ("DECODER.ROI-PERCENT".equals(command)) {
                            if(args == null || args.length != 4) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            } else {
                                boolean success = true;
                                int [] params = new int[4];

                                try {
                                    params[0] = Integer.parseInt(args[0]);
                                    params[1] = Integer.parseInt(args[1]);
                                    params[2] = Integer.parseInt(args[2]);
                                    params[3] = Integer.parseInt(args[3]);
                                } catch (NumberFormatException nfe) {
                                    success = false;
                                }

                                if (!success) {
                                    statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                                else {

                                    // Percent mode: left lies from 0 up to but not including 95,
                                    // and the second value from 5 up to 100 minus left; top and
                                    // the fourth value follow the same rule. For example, 10 80 20
                                    // 70 passes, since 80 is at most 90 and 70 at most 80. Pixel
                                    // mode: left lies from cameraFOV[0] up to but not including
                                    // the second value. The second value must be at least left
                                    // plus 64 and at most cameraFOV[1], and the same holds for
                                    // indexes 2 and 3.
                                    cameraFOV = PartialView.getCameraFOV();

                                    int leftMin = usePercentageROI ? 0 : cameraFOV[0];
                                    int topMin = usePercentageROI ? 0 : cameraFOV[2];
                                    int leftMax = usePercentageROI ? 95 : params[1];
                                    int topMax = usePercentageROI ? 95 : params[3];
                                    int rightMin = usePercentageROI ? 5 : params[0] + 64;
                                    int bottomMin = usePercentageROI ? 5 : params[2] + 64;
                                    int rightMax = usePercentageROI ? 100 - params[0] : cameraFOV[1];
                                    int bottomMax = usePercentageROI ? 100 - params[2] : cameraFOV[3];

                                    if (usePercentageROI) {
                                        useResolutionMultiples = false;
                                    }

                                    if (params[0] >= leftMin && params[0] < leftMax
                                            && params[1] >= rightMin && params[1] <= rightMax
                                            && params[2] >= topMin && params[2] < topMax
                                            && params[3] >= bottomMin && params[3] <= bottomMax) {
                                        // When resolution multiples are required, x values must be
                                        // multiples of 8 and y values multiples of 4, or the ROI
                                        // is refused.
                                        if (useResolutionMultiples && (params[0] % 8) == 0 && (params[1] % 8) == 0
                                                && (params[2] % 4) == 0 && (params[3] % 4) == 0) {
                                            PartialView.setDecoderROI(params, usePercentageROI, true);
                                            statusCode = DmccResponseStatusCode.NO_ERROR;
                                        } else {
                                            statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                        }

                                        msgBuffer = completeCommand(frame, statusCode, "");

                                        // Without that requirement the ROI is applied and success
                                        // replaces the status set above. The final reply is built
                                        // again from statusCode after the chain.
                                        if (!useResolutionMultiples) {
                                            PartialView.setDecoderROI(params, usePercentageROI, true);
                                            statusCode = DmccResponseStatusCode.NO_ERROR;
                                            msgBuffer = completeCommand(frame, statusCode, "");
                                        }
                                    } else {
                                        statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                    }
                                }

                            }
                        } else if ("DECODER.TARGET-DECODING".equals(command)) {
                            if (args == null || args.length != 1 || (!"ON".equalsIgnoreCase(args[0]) && !"OFF".equalsIgnoreCase(args[0]))) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            else {
                                // Turning target decoding off clears the decoder's target
                                // rectangle. Turning it on has the view compute a rectangle from
                                // the centering window.
                                if (!"ON".equalsIgnoreCase(args[0])) {
                                    param_targetDecodingEnabled = false;
                                    BarcodeScanner.MWBsetTargetRect(0, 0, 0, 0);
                                }
                                else {
                                    param_targetDecodingEnabled = true;
                                    if (partialView != null) {
                                        partialView.setAutoRect();
                                    }
                                }
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                            }
                        } else if ("DECODER.CENTERING-WINDOW".equals(command)) {
                            if (args == null || args.length != 4) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            else {
                                boolean success = true;
                                int [] params = new int[4];

                                try {
                                    params[0] = Integer.parseInt(args[0]);
                                    params[1] = Integer.parseInt(args[1]);
                                    params[2] = Integer.parseInt(args[2]);
                                    params[3] = Integer.parseInt(args[3]);
                                } catch (NumberFormatException nfe) {
                                    success = false;
                                }

                                if (!success || params[0] < 0 || params[0] > 100 || params[1] < 0 || params[1] > 100
                                        || params[2] < 1 || params[2] > 100 || params[3] < 1 || params[3] > 100) {
                                    statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                }
                                else {
                                    // Stored as centre and size in percent. The view recomputes
                                    // the target only while target decoding is on.
                                    param_targetDecodingLeftPosition = params[0];
                                    param_targetDecodingTopPosition = params[1];
                                    param_targetDecodingWidth = params[2];
                                    param_targetDecodingHeight = params[3];
                                    if (param_targetDecodingEnabled && partialView != null) {
                                        partialView.setAutoRect();
                                    }
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                }
                            }
                        } else if ("DECODER.DISPLAY-TARGET".equals(command)) {
                            if (args == null || args.length != 1 || (!"ON".equalsIgnoreCase(args[0]) && !"OFF".equalsIgnoreCase(args[0]))) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            else {
                                param_displayTargetEnabled = "ON".equalsIgnoreCase(args[0]);
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                            }
                        } else if ("LIGHT.INTERNAL-ENABLE".equals(command)) {
                            if (args == null || args.length != 1 || (!"ON".equalsIgnoreCase(args[0]) && !"OFF".equalsIgnoreCase(args[0]))) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                            else {
                                boolean newInternalEnable = "ON".equalsIgnoreCase(args[0]);

                                // Only camera modes 0 and 3 act on the light. With a preview
                                // attached it switches at once; otherwise the value is kept for
                                // the next scan start. Other modes still reply with success.
                                if (param_cameraMode == 0 || param_cameraMode == 3) {
                                    if (isPreviewAttached) {
                                        toggleFlash(newInternalEnable);
                                    } else {
                                        param_startWithFlash = newInternalEnable;
                                    }
                                }
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                            }
                        } else {
                            statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                        }
                        //endregion
                    } else {
                        // Any bridge result other than the error markers is sent back to the host
                        // as the response text.
                        switch (codeString) {
                            case CommonData.INVALID_COMMAND:
                                statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                                break;
                            case CommonData.INVALID_PARAM_OR_MISSING_FEATURE:
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                break;
                            case CommonData.PARAMETER_REJECTED:
                                statusCode = DmccResponseStatusCode.PARAMETER_REJECTED;
                                break;
                            default:
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = codeString;
                        }
                    }
                } else if ("GET".equals(getSet)) {
                    String codeString = commandBridge.run(getSet, command != null ? command : "", args);
                    if (codeString == CommonData.EXTERNAL_IMPLEMENTATION) {
                        //region OnlyGet
                        if ("DEVICE.TYPE".equals(command)) {
                            // The GET branches take no arguments; passing any argument gives
                            // INVALID_PARAM_OR_MISSING_FEATURE.
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = DEVICE_TYPE;
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if("CAMERA.ZOOM".equals(command)) {
                            if(args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = PartialView.zoomLevel + "";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if("CAMERA.ZOOM-PERCENT".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = PartialView.firstZoom + " " + PartialView.secondZoom;
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if("BATTERY.CHARGE".equals(command)) {
                            if(args == null) {
                                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                                // Registering a null receiver returns the sticky battery intent.
                                // For example, level 45 on scale 100 yields 0.45 and the response
                                // 45.
                                Intent batteryStatus = mContext.registerReceiver(null, ifilter);

                                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                                double batteryPct = level / (float) scale;
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = String.valueOf((int) (float) (batteryPct * 100.0));
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if("DECODER.MAX-THREADS".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = PartialView.MAX_THREADS + "";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if("DECODER.THREADS-USED".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = PartialView.param_maxThreads + "";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("VIBRATION.GOOD".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = vibrateOnDecode ? "ON" : "OFF";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("DECODER.ROI-PERCENT".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                // Turns the ROI array into space-separated numbers by stripping
                                // brackets and commas from Arrays.toString; [10, 80, 20, 70]
                                // becomes 10 80 20 70.
                                response = Arrays.toString(PartialView.getDecoderROI(usePercentageROI)).replaceAll("[,\\]\\[]", "") + "";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("DECODER.TARGET-DECODING".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = param_targetDecodingEnabled ? "ON" : "OFF";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("DECODER.CENTERING-WINDOW".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = Math.round(param_targetDecodingLeftPosition) + " " + Math.round(param_targetDecodingTopPosition)  +
                                        " " + Math.round(param_targetDecodingWidth) + " " + Math.round(param_targetDecodingHeight);
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("DECODER.DISPLAY-TARGET".equals(command)) {
                            if (args == null) {
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = param_displayTargetEnabled ? "ON" : "OFF";
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else if ("LIGHT.INTERNAL-ENABLE".equals(command)) {
                            if (args == null) {
                                // In modes 0 and 3 the stored start value is reported while no
                                // preview is attached, and the live light flag while one is. Other
                                // modes always answer ON.
                                if (param_cameraMode == 0 || param_cameraMode == 3) {
                                    String internalValue = param_lightInternalEnable ? "ON" : "OFF";
                                    String autoValue = param_startWithFlash ? "ON" : "OFF";

                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                    response = isPreviewAttached == false ? autoValue : internalValue;
                                } else {
                                    statusCode = DmccResponseStatusCode.NO_ERROR;
                                    response = "ON";
                                }
                            } else {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                            }
                        } else {
                            statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                        }
                        //endregion
                    } else {
                        switch (codeString) {
                            case CommonData.INVALID_COMMAND:
                                statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                                break;
                            case CommonData.INVALID_PARAM_OR_MISSING_FEATURE:
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                break;
                            default:
                                statusCode = DmccResponseStatusCode.NO_ERROR;
                                response = codeString;
                        }
                    }
                } else if ("BEEP".equals(command)) {
                    if (args == null || args.length != 2) {
                        statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                    } else {
                        int beepCount = Integer.valueOf(args[0]);
                        int beepTone = Integer.valueOf(args[1]);

                        // The count must be 0 to 3 and the tone 0 to 2. A count of 0 replies with
                        // success and plays nothing. Each tone is started for 90 ms.
                        if (beepCount >= 0 && beepCount <= 3 && beepTone >= 0 && beepTone <= 2) {
                            statusCode = DmccResponseStatusCode.NO_ERROR;
                            if (toneG == null) {
                                toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                            }
                            for (int i = 0; i < beepCount; i++) {
                                switch (beepTone) {
                                    case 0:
                                        toneG.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 90);
                                        break;
                                    case 1:
                                        toneG.startTone(ToneGenerator.TONE_DTMF_D, 90);
                                        break;
                                    case 2:
                                        toneG.startTone(ToneGenerator.TONE_CDMA_MED_SS, 90);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                        }
                    }
                } else if ("CONFIG.DEFAULT".equals(command) || "DEVICE.DEFAULT".equals(command)) {
                    if (args == null) {
                        // CONFIG.DEFAULT calls resetSDK with false and DEVICE.DEFAULT with true;
                        // what each resets is decided by the command bridge.
                        if ("CONFIG.DEFAULT".equals(command)) {
                            commandBridge.resetSDK(false);
                        } else {
                            commandBridge.resetSDK(true);
                        }
                        statusCode = DmccResponseStatusCode.NO_ERROR;
                    } else {
                        statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                    }
                } else {
                    // Dotted commands are split into a prefix and a name, so IMAGE.LOAD gives
                    // IMAGE and LOAD. An undotted word such as TRIGGER keeps an empty prefix.
                    String prefix = "";
                    if (command != null && command.contains(".")) {
                        String[] commandParts = command.split("\\.");
                        prefix = commandParts.length > 0 ? commandParts[0] : "";
                        command = commandParts.length > 1 ? commandParts[1] : "";
                    }

                    if (!prefix.equals("")) {
                        if (prefix.equals("IMAGE")) {
                            // IMAGE.LOAD only records the announced size; the image bytes arrive
                            // in a later write. Other IMAGE names leave the status unset and get
                            // the INVALID_COMMAND reply below.
                            if ("LOAD".equals(command)) {
                                statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                                if (args != null && args.length == 1) {
                                    try {
                                        expectedDataValue = Integer.parseInt(args[0]);
                                        statusCode = DmccResponseStatusCode.NO_ERROR;
                                    } catch (Exception e) {
                                        //not a valid length, rejected below
                                    }
                                }
                            }
                        } else if (prefix.equals("LIVEIMG") && "SEND".equals(command)) {
                            if (args != null && args.length == 3) {
                                int imageSize = Integer.parseInt(args[0]);
                                int imageFormat = Integer.parseInt(args[1]);
                                int imageQuality = Integer.parseInt(args[2]);

                                // LIVEIMG.SEND takes a size code of 0 to 3, format 0 (raw) or 1
                                // (JPEG), and a quality of 0 to 100.
                                if (imageSize >= 0 && imageSize <= 3 && imageFormat >= 0 && imageFormat <= 1
                                        && imageQuality >= 0 && imageQuality <= 100) {
                                    //the response is sent together with the image data
                                    returnLiveImage(frame, imageSize, imageFormat, imageQuality);
                                    // Returns before the common reply, so the only reply is the
                                    // one sent with the image.
                                    return;
                                }
                            }
                            statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                        }
                    } else if ("TRIGGER".equals(command)) {
                        if (args == null || args.length != 1 || (!"ON".equalsIgnoreCase(args[0]) && !"OFF".equalsIgnoreCase(args[0]))) {
                            statusCode = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
                        } else {
                            statusCode = DmccResponseStatusCode.NO_ERROR;
                            // TRIGGER ON and OFF run on the UI thread, so the success reply is
                            // queued before the scan actually starts or stops.
                            if ("ON".equalsIgnoreCase(args[0])) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachScanner(false);
                                    }
                                });
                            } else {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelScanner();
                                    }
                                });
                            }
                        }
                    } else {
                        statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                    }
                }
            } else {
                statusCode = DmccResponseStatusCode.INVALID_COMMAND;
                Log.e(TAG, "NO MATCH: [" + cmd + "]");
            }

            // Most branches only set statusCode and response, and the reply is built once here.
            if (statusCode != null) {
                msgBuffer = completeCommand(frame, statusCode, response);
            }
            //endregion
            if (msgBuffer.length == 1) {
                // A buffer still one byte long means no branch set a status; for example, FOO.BAR
                // has a prefix that no branch knows. The command is then rejected.
                msgBuffer = completeCommand(frame, DmccResponseStatusCode.INVALID_COMMAND, "");
            }

        }

        try {
            @SuppressWarnings("unused")
            String temp = new String(msgBuffer, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //add to buffer
        synchronized (readLock) {
            readLock.notify();
        }
        synchronized (readBuffer) {
            try {
                readBuffer.write(msgBuffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Light state at scan start: mode 2 is off, mode 1 is on, and other modes follow
     * param_startWithFlash. connectImpl refuses mode 2.
     */
    private Boolean isInternalLightEnabled() {

        boolean isInternalLightEnabled = false;
        if (param_cameraMode == 2) {
            isInternalLightEnabled = false;
        } else if (param_cameraMode == 1) {
            isInternalLightEnabled = true;
        } else {
            isInternalLightEnabled = param_startWithFlash;
        }

        return isInternalLightEnabled;
    }

    /**
     * Decodes the preview options mask bit by bit, starting with bit 0. The binary string is
     * padded with nine zeros and reversed, so index i holds bit i. Example: 5 is 101, reversed to
     * 101000000000. Bit 0 is set, so zoom is hidden; bit 1 is clear, so flash shows; bit 2 is set,
     * so the hardware trigger is on. Bits 0 and 1 hide controls when set, while the others enable
     * features. A mask of 0 restores defaults, with no triggers.
     */
    private void loadPreviewOptions() {
        if (param_previewOptions != 0) {
            String previewOptionsString = "000000000" + Integer.toBinaryString(param_previewOptions);
            previewOptionsString = new StringBuilder(previewOptionsString).reverse().toString();

            param_showZoom = previewOptionsString.charAt(0) == '0';
            param_showFlash = previewOptionsString.charAt(1) == '0';
            param_useHWTrigger = previewOptionsString.charAt(2) == '1';
            param_useSWTrigger = previewOptionsString.charAt(3) == '1';
            param_showPreview = previewOptionsString.charAt(4) == '1';
            param_showPreviewAlways = param_showPreview;
            param_useHighRes = previewOptionsString.charAt(6) == '1';
            param_useHighFramerate = previewOptionsString.charAt(7) == '1';
            param_showClose = previewOptionsString.charAt(8) == '1';

        } else {

            param_showPreview = true;
            param_showPreviewAlways = false;
            param_showZoom = true;
            param_showFlash = true;
            param_useHWTrigger = false;
            param_useSWTrigger = false;
            param_startWithFlash = false;
            param_useHighRes = false;
            param_useHighFramerate = false;
            param_showClose = false;

        }

        // The high resolution choice goes to PartialView here; the show flags reach it later in
        // connectImpl.
        PartialView.param_EnableHiRes = param_useHighRes;

        if (param_cameraMode == 1) {
            param_showFlash = false;
        }
    }

    /**
     * Encodes a frame for a result. A size code n first halves each side n times. Format 0 then
     * gives the raw bitmap bytes from BitmapGenerator, 1 gives JPEG at the given quality and 2
     * gives PNG. The bitmap is recycled after encoding; any other format returns null and does not
     * recycle it.
     */
    private byte[] processImageConfig(Bitmap image, int fullscreenImageFormat, int fullscreenJpgQuality, int fullscreenImgSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (fullscreenImgSize > 0) {
            image = downscaleImage(image, fullscreenImgSize);
        }

        switch (fullscreenImageFormat) {
            case 0:
                byte[] bitmapArray = BitmapGenerator.generateBitmap(image, true);
                image.recycle();
                return bitmapArray;
            case 1:
                image.compress(Bitmap.CompressFormat.JPEG, fullscreenJpgQuality, baos);
                image.recycle();
                return baos.toByteArray();
            case 2:
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                image.recycle();
                return baos.toByteArray();
        }

        return null;
    }

    /**
     * Encodes the same way as processImageConfig, but queues the bytes with
     * completeCommandWithData under the command's frame id. An unknown format returns without
     * sending or recycling. handleCommand passes only formats 0 and 1.
     */
    private void processLiveImageConfig(int msgId, Bitmap image, int fullscreenImageFormat, int fullscreenJpgQuality, int fullscreenImgSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if (fullscreenImgSize > 0) {
            image = downscaleImage(image, fullscreenImgSize);
        }

        switch (fullscreenImageFormat) {
            case 0:
                byte[] bitmapArray = BitmapGenerator.generateBitmap(image, true);
                completeCommandWithData(msgId, DmccResponseStatusCode.NO_ERROR, bitmapArray);
                break;
            case 1:
                image.compress(Bitmap.CompressFormat.JPEG, fullscreenJpgQuality, baos);
                completeCommandWithData(msgId, DmccResponseStatusCode.NO_ERROR, baos.toByteArray());
                break;
            case 2:
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                completeCommandWithData(msgId, DmccResponseStatusCode.NO_ERROR, baos.toByteArray());

                break;
            default:
                return;
        }
        image.recycle();
    }

    /**
     * Licenses the decoder. A key set through setRegistrationKey takes precedence; otherwise the
     * key comes from the manifest meta-data, and with neither only an error is logged. The SDK
     * version is stored in default shared preferences, the decoder is registered with or without
     * custom data, and its result code is logged as text. Registration failure does not stop
     * connectImpl.
     */
    private void registerCamera() {
        boolean registerCfgFound = true;
        if (cmbMW_regKey == null) {
            ApplicationInfo app;
            try {
                app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = app.metaData;
                if (bundle != null && bundle.containsKey("MX_MOBILE_LICENSE")) {
                    cmbMW_regKey = bundle.getString("MX_MOBILE_LICENSE");
                } else {
                    registerCfgFound = false;
                }
            } catch (Exception e) {
                registerCfgFound = false;
                Log.e("REG_ERROR", "MX-Mobile - There is no meta-data element named MX_MOBILE_LICENSE for your license key in your AndroidManifest.xml file");
                e.printStackTrace();
            }
        }
        if (registerCfgFound) {

            //**Registering part 1
            PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext())
                    .edit()
                    .putString("cmbVer", DataManSystem.getVersion())
                    .apply();

            int regSDKResult;
            //**Registering part 2
            if(cmbMW_regCustomData == null) {
                regSDKResult = BarcodeScanner.MWBregisterSDK(cmbMW_regKey, mContext.getApplicationContext());
            } else {
                regSDKResult = BarcodeScanner.MWBregisterSDKCustom(cmbMW_regKey, cmbMW_regCustomData, mContext.getApplicationContext());
            }

            String regText = "";
            switch (regSDKResult) {
                case 0:
                    regText = "OK";
                    break;
                case -1:
                    regText = "Invalid Key";
                    break;
                case -2:
                    regText = "Invalid Checksum";
                    break;
                case -3:
                    regText = "Invalid Application";
                    break;
                case -4:
                    regText = "Invalid SDK Version";
                    break;
                case -5:
                    regText = "Invalid Key Version";
                    break;
                case -6:
                    regText = "Invalid Platform";
                    break;
                case -7:
                    regText = "Key Expired";
                    break;
                case -100:
                    regText = "OK, Warning: Custom data max size exceeded (MAX: 50 characters).";
                    break;
                default:
                    regText = "Unknown Error";
                    break;
            }
            Log.i("REG_INFO", "MX-Mobile - SDK registration status: " + regText);
        } else {
            Log.e("REG_ERROR", "MX-Mobile - Please add your license key in your AndroidManifest.xml file under MX_MOBILE_LICENSE");
        }
    }

    /**
     * Asks the service to deliver events to the client messenger, identifying the app by its
     * package name. A failed send is only logged.
     */
    private void registerEventReceiver() {
        Message msg = Message.obtain(null, ServiceConstants.MESSAGE_ID_REGISTER_EVENT_RECEIVER, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle b = new Bundle();
        b.putString(ServiceConstants.EXTRA_CLIENT_PACKAGE_NAME, mContext.getApplicationContext().getPackageName());
        msg.setData(b);

        try {
            mServiceMessenger.send(msg);
        } catch (Exception e) {
            log("registerEventReceiver", "Failed to send message " + e.getMessage());
        }
    }

    /**
     * Returns the encoded frame image for a result and blocks the caller until it is ready. A
     * worker thread takes the last decoded frame when a result is given, or the last preview frame
     * for a bad read. It rotates the frame by orientation, crops the field of view and encodes it
     * with the image settings, or encodes a 1x1 bitmap when there is no frame. The caller polls
     * every 10 ms and stores its own 1x1 image once 5000 ms have passed.
     */
    private byte[] returnLastImage(final BarcodeScanner.MWResult result) {
        // A one-slot list lets the worker thread hand its bytes back; null in the slot means not
        // ready yet.
        final ArrayList<byte[]> importedCallback = new ArrayList<byte[]>();
        importedCallback.add(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap theLastFrame = null;
                if (partialView != null) {
                    if (result != null) {
                        theLastFrame = partialView.getLastDecodedFrame();
                    } else {
                        theLastFrame = partialView.getLastFrame();
                    }
                }

                if (theLastFrame != null) {
                    // Orientation 1 keeps the frame as it is unless the camera is mounted at 270
                    // degrees; 2 turns it 270 degrees, 3 turns it 180, and other values turn it
                    // 90. For the 270 mount, getRotatedBitmap subtracts 180 from each angle.
                    switch (PartialView.theLastFrameOrientation) {
                        case 1:
                            if (PartialView.cameraOrientation270) {
                                theLastFrame = getRotatedBitmap(theLastFrame, 0);
                            }
                            break;
                        case 2:
                            theLastFrame = getRotatedBitmap(theLastFrame, 270);
                            break;
                        case 3:
                            theLastFrame = getRotatedBitmap(theLastFrame, 180);
                            break;
                        default:
                            theLastFrame = getRotatedBitmap(theLastFrame, 90);
                            break;
                    }

                    Bitmap finalBitmap = getMiddlePortionOfBitmap(theLastFrame);

                    synchronized (imageLockObj) {
                        importedCallback.set(0, processImageConfig(finalBitmap, param_imageFormat, param_jpegQuality, param_imageSize));
                    }

                } else {
                    Bitmap finalBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);

                    synchronized (imageLockObj) {
                        importedCallback.set(0, processImageConfig(finalBitmap, param_imageFormat, param_jpegQuality, 0));
                    }
                }
            }
        }).start();

        int cntr = 0;

        // wait for the image, falling back to an empty one after 5 seconds
        while (importedCallback.get(0) == null) {
            try {
                Thread.sleep(10);
                cntr += 10;
                if (cntr == 5000) {
                    Bitmap finalBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);

                    importedCallback.set(0, processImageConfig(finalBitmap, param_imageFormat, param_jpegQuality, 0));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return importedCallback.get(0);
    }

    /**
     * Sends the current preview frame for LIVEIMG.SEND. The frame is built on the UI thread with
     * the requested size, format and quality, and with the same rotation and crop as result
     * images. Without a frame, a full-size 1x1 bitmap is sent.
     */
    private void returnLiveImage(final int commandID, final int imageSize, final int imageFormat, final int imageQuality) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap theLastFrame = null;
                if (partialView != null) {
                    theLastFrame = partialView.getLastFrame();
                }

                if (theLastFrame != null) {
                    switch (PartialView.theLastFrameOrientation) {
                        case 1:
                            if (PartialView.cameraOrientation270) {
                                theLastFrame = getRotatedBitmap(theLastFrame, 0);
                            }
                            break;
                        case 2:
                            theLastFrame = getRotatedBitmap(theLastFrame, 270);
                            break;
                        case 3:
                            theLastFrame = getRotatedBitmap(theLastFrame, 180);
                            break;
                        default:
                            theLastFrame = getRotatedBitmap(theLastFrame, 90);
                            break;
                    }

                    Bitmap finalBitmap = getMiddlePortionOfBitmap(theLastFrame);

                    processLiveImageConfig(commandID, finalBitmap, imageFormat, imageQuality, imageSize);
                } else {
                    Bitmap finalBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
                    processLiveImageConfig(commandID, finalBitmap, imageFormat, imageQuality, 0);
                }
            }
        });
    }

    /**
     * Queues one result message in the framing chosen by param_dmcc_response. For binary payloads
     * the header states the payload length and the bytes follow; for text, the text follows the
     * header. Mode 0 sends no header for binary data and only the bare text for strings. Mode 2
     * uses absolute framing, which also states the length of what follows. Any other value uses
     * the standard header.
     */
    private void returnResult(DmccResponseStatusCode statusCode, String str, byte[] imgBuff, int msgId) {

        Log.i(TAG, "RESULT TYPE: " + statusCode + " ID: " + msgId);

        String readString = "";
        str += "\r\n";

        if (imgBuff != null) {
            readString += "||";
            // Standard header, for example with id 12 and 1500 bytes: ||::12[s]1500 followed by
            // CRLF. With the id header disabled, the ::12 part is left out.
            readString += param_dmcc_header > 0 ? "::" + String.valueOf(msgId) : "";
            readString += "[" + String.valueOf(statusCode.getValue()) + "]";
            readString += String.valueOf(imgBuff.length);
            readString += "\r\n";
            //build absolute dmcc message
            String dmccAbs = "||";
            // The absolute header adds the byte count of the length line itself: 1500 plus CRLF is
            // 6 bytes, giving ||::12:6[s]1500. Without the id header it starts with ||:::6.
            dmccAbs += param_dmcc_header > 0 ? "::" + String.valueOf(msgId) : "::";
            dmccAbs += ":" + (String.valueOf(imgBuff.length) + "\r\n").getBytes().length;      //length of frame information:data
            dmccAbs += "[" + String.valueOf(statusCode.getValue()) + "]";
            dmccAbs += String.valueOf(imgBuff.length);
            dmccAbs += "\r\n";

            if (param_dmcc_response == 0) {
                readString = null;
            } else if (param_dmcc_response == 2) {
                readString = dmccAbs;
            }

            if (readString != null) {
                byte[] cmdBuff = readString.getBytes(Charset.forName("US-ASCII"));
                synchronized (readLock) {
                    readLock.notify();
                }
                synchronized (readLock) {
                    readLock.notify();
                }
                //add to buffer
                try {
                    readBuffer.write(cmdBuff);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            synchronized (readLock) {
                readLock.notify();
            }
            synchronized (readLock) {
                readLock.notify();
            }
            //add to buffer
            try {
                readBuffer.write(imgBuff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String dmccAbs = "", buildStr = "";

            // Text is included only when result type 0 or 7 is enabled; otherwise the header goes
            // out with an empty body.
            buildStr += param_resultTypeArray[0] || param_resultTypeArray[7] ? str : "";

            readString += "||";
            readString += param_dmcc_header > 0 ? "::" + String.valueOf(msgId) : "";
            readString += "[" + String.valueOf(statusCode.getValue()) + "]";
            readString += buildStr;

            dmccAbs += "||";
            dmccAbs += param_dmcc_header > 0 ? "::" + String.valueOf(msgId) : "::";
            // In absolute mode the length counts the text bytes including the CRLF; for example,
            // ABC gives 5.
            dmccAbs += ":" + String.valueOf((buildStr).getBytes().length);      //length of frame information:data
            dmccAbs += "[" + String.valueOf(statusCode.getValue()) + "]";
            dmccAbs += buildStr;

            if (param_dmcc_response == 0) {
                readString = buildStr;
            } else if (param_dmcc_response == 2) {
                readString = dmccAbs;
            }

            byte[] cmdBuff = readString.getBytes(Charset.forName("US-ASCII"));
            synchronized (readLock) {
                readLock.notify();
            }
            //add to buffer
            try {
                readBuffer.write(cmdBuff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws an SVG overlay for a result image: the ROI rectangle, optional target brackets, and
     * for each symbol its outline with two text labels (decoded text, and symbology with quality).
     * With symbols present the canvas is the field-of-view size; a bad read uses the preview
     * container's measured size. Symbol corners are transformed to match the frame orientation
     * used for the image.
     */
    private String returnSVGResult(ArrayList<BarcodeScanner.MWResult> symbols, int msgID) {
        String returnSVG = "";
        PointF[] Nodes;
        int vMax = previewContainer.getMeasuredHeight(), hMax = previewContainer.getMeasuredWidth();
        Nodes = new PointF[symbols != null ? symbols.size() * 4 : 0];

        // Colours come from the overlay settings with alpha masked off and are formatted as six
        // hex digits after #.
        String resultColor = String.format("#%06X", 0xFFFFFF & MWOverlay.locationLineColor),
                roiColor = String.format("#%06X", 0xFFFFFF & MWOverlay.targetRectLineColor);

        if (symbols != null && symbols.size() > 0) {
            hMax = cameraFOV[1] - cameraFOV[0];
            vMax = cameraFOV[3] - cameraFOV[2];

            // Orientations 1 and 3 only shift the corners by the field-of-view origin. Orientation
            // 2 maps (x, y) to (y, imageWidth minus x), and the default maps it to (imageHeight
            // minus y, x), before the shift. With height 720, the default turns (100, 200) into
            // (520, 100). The corner order is also rotated in both cases.
            switch (PartialView.theLastFrameOrientation) {
                case 1:
                    for (int i = 0; i < symbols.size(); i++) {
                        Nodes[4 * i] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p1.x - cameraFOV[0], symbols.get(i).locationPoints.p1.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 1] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p2.x - cameraFOV[0], symbols.get(i).locationPoints.p2.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 2] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p3.x - cameraFOV[0], symbols.get(i).locationPoints.p3.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 3] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p4.x - cameraFOV[0], symbols.get(i).locationPoints.p4.y - cameraFOV[2]) : null;
                    }
                    break;
                case 2:
                    for (int i = 0; i < symbols.size(); i++) {
                        Nodes[4 * i] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p2.y - cameraFOV[0], symbols.get(i).imageWidth - symbols.get(i).locationPoints.p2.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 1] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p3.y - cameraFOV[0], symbols.get(i).imageWidth - symbols.get(i).locationPoints.p3.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 2] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p4.y - cameraFOV[0], symbols.get(i).imageWidth - symbols.get(i).locationPoints.p4.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 3] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p1.y - cameraFOV[0], symbols.get(i).imageWidth - symbols.get(i).locationPoints.p1.x - cameraFOV[2]) : null;
                    }
                    break;
                case 3:
                    for (int i = 0; i < symbols.size(); i++) {
                        Nodes[4 * i] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p1.x - cameraFOV[0], symbols.get(i).locationPoints.p1.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 1] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p2.x - cameraFOV[0], symbols.get(i).locationPoints.p2.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 2] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p3.x - cameraFOV[0], symbols.get(i).locationPoints.p3.y - cameraFOV[2]) : null;
                        Nodes[4 * i + 3] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).locationPoints.p4.x - cameraFOV[0], symbols.get(i).locationPoints.p4.y - cameraFOV[2]) : null;
                    }
                    break;
                default:
                    for (int i = 0; i < symbols.size(); i++) {
                        Nodes[4 * i] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).imageHeight - symbols.get(i).locationPoints.p4.y - cameraFOV[0], symbols.get(i).locationPoints.p4.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 1] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).imageHeight - symbols.get(i).locationPoints.p1.y - cameraFOV[0], symbols.get(i).locationPoints.p1.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 2] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).imageHeight - symbols.get(i).locationPoints.p2.y - cameraFOV[0], symbols.get(i).locationPoints.p2.x - cameraFOV[2]) : null;
                        Nodes[4 * i + 3] = symbols.get(i).locationPoints != null ? new PointF(symbols.get(i).imageHeight - symbols.get(i).locationPoints.p3.y - cameraFOV[0], symbols.get(i).locationPoints.p3.x - cameraFOV[2]) : null;
                    }
                    break;
            }
        }

        returnSVG += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
        returnSVG += "<svg id=\"" + msgID + "\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" width=\"" + hMax + "px\" height=\"" + vMax + "px\" viewBox=\"0 0 " + hMax + " " + vMax + "\" fill=\"none\">\r\n";

        // ROI in pixels, with right added to left and bottom added to top. For example, left 10
        // and right 80 percent on a 1000 px canvas span 100 to 900.
        float pawH = (param_RECT_ROI_p.right / 100.0f) * hMax + (param_RECT_ROI_p.left / 100.0f) * hMax, pawV = (param_RECT_ROI_p.bottom / 100.0f) * vMax + (param_RECT_ROI_p.top / 100.0f) * vMax,
                Hpoint = (param_RECT_ROI_p.left / 100.0f) * hMax, Vpoint = (param_RECT_ROI_p.top / 100.0f) * vMax;

        returnSVG += "<g xml:space=\"preserve\" stroke=\"" + "#0000FF" + "\" id=\"" + msgID + "\">\n";
        returnSVG += "<polygon class=\"ROI\" fill=\"none\" points=\"" + Hpoint + "," + Vpoint + " " + pawH + "," + Vpoint + " " + pawH + "," + pawV + " " + Hpoint + "," + pawV + "\" />\r\n";
        returnSVG += "</g>\r\n";

        if(param_targetDecodingEnabled && param_displayTargetEnabled) {
            float targetDecodingWidth = param_targetDecodingWidth;
            float targetDecodingHeight = param_targetDecodingHeight;

            // Clipping examples: centre 95 and width 20 starts at 85 and is cut to a width of 15.
            // Centre 2 and width 10 starts at -3, so its width is cut to 7 and it starts at 0.
            float startX = param_targetDecodingLeftPosition - targetDecodingWidth / 2;
            float startY = param_targetDecodingTopPosition - targetDecodingHeight / 2;

            // clip the target rectangle to the visible area
            if (startX >= 0) {
                if (startX + targetDecodingWidth > 100) {
                    targetDecodingWidth = 100 - startX;
                }
            }
            else {
                targetDecodingWidth += startX;
            }

            if (startY >= 0) {
                if (startY + targetDecodingHeight > 100) {
                    targetDecodingHeight = 100 - startY;
                }
            }
            else {
                targetDecodingHeight += startY;
            }

            startX = startX >= 0 ? startX : 0;
            startY = startY >= 0 ? startY : 0;

            float startXPixels = startX / 100 * hMax;
            float startYPixels = startY / 100 * vMax;
            float targetWidth = targetDecodingWidth / 100 * hMax;
            float targetHeight = targetDecodingHeight / 100 * vMax;

            returnSVG += "<g xml:space=\"preserve\" stroke=\"" + roiColor + "\" id=\"" + msgID + "\">\n";
            // Each side draws a bracket: a full-height vertical edge with horizontal stubs, one
            // third of the width long, at the top and bottom.
            returnSVG += "<line x1=\"" + startXPixels + "\" y1=\"" + startYPixels + "\" x2=\"" + (startXPixels + targetWidth / 3) + "\" y2=\"" + startYPixels + "\" stroke-width=\"4\"/>\n";
            returnSVG += "<line x1=\"" + startXPixels + "\" y1=\"" + startYPixels + "\" x2=\"" + startXPixels + "\" y2=\"" + (startYPixels + targetHeight) + "\" stroke-width=\"4\"/>\n";
            returnSVG += "<line x1=\"" + (startXPixels + targetWidth / 3) + "\" y1=\"" + (startYPixels + targetHeight) + "\" x2=\"" + startXPixels + "\" y2=\"" + (startYPixels + targetHeight) + "\" stroke-width=\"4\"/>\n";

            returnSVG += "<line x1=\"" + (startXPixels + targetWidth) + "\" y1=\"" + startYPixels + "\" x2=\"" + (startXPixels + targetWidth / 3 * 2) + "\" y2=\"" + startYPixels + "\" stroke-width=\"4\"/>\n";
            returnSVG += "<line x1=\"" + (startXPixels + targetWidth) + "\" y1=\"" + startYPixels + "\" x2=\"" + (startXPixels + targetWidth) + "\" y2=\"" + (startYPixels + targetHeight) + "\" stroke-width=\"4\"/>\n";
            returnSVG += "<line x1=\"" + (startXPixels + targetWidth) + "\" y1=\"" + (startYPixels + targetHeight) + "\" x2=\"" + (startXPixels + targetWidth / 3 * 2) + "\" y2=\"" + (startYPixels + targetHeight) + "\" stroke-width=\"4\"/>\r\n";
            returnSVG += "</g>\r\n";
        }

        if (symbols != null && symbols.size() > 0) {
            for (int i = 0; i < symbols.size(); i++) {
                // Labels go below the code. x is the leftmost corner and y is the lowest corner
                // plus 60; the text sits 30 above that y and the symbology line at it.
                int tmpX = (int) Nodes[4 * i].x, tmpY = (int) Nodes[4 * i].y, tmpY1 = (int) Nodes[4 * i].y;
                if ((int) Nodes[4 * i + 1].x < tmpX)
                    tmpX = (int) Nodes[4 * i + 1].x;
                if ((int) Nodes[4 * i + 2].x < tmpX)
                    tmpX = (int) Nodes[4 * i + 2].x;
                if ((int) Nodes[4 * i + 3].x < tmpX)
                    tmpX = (int) Nodes[4 * i + 3].x;
                if ((int) Nodes[4 * i + 1].y > tmpY)
                    tmpY = (int) Nodes[4 * i + 1].y;
                if ((int) Nodes[4 * i + 2].y > tmpY)
                    tmpY = (int) Nodes[4 * i + 2].y;
                if ((int) Nodes[4 * i + 3].y > tmpY)
                    tmpY = (int) Nodes[4 * i + 3].y;
                tmpY += 60;

                // place the labels below the code, or above it if there is no room
                Point tmpPoint = new Point(tmpX, tmpY);
                // If that passes the canvas bottom, the labels go above the highest corner
                // instead. Example: canvas 720 and lowest corner 680 give 740, and 740 plus 30
                // exceeds 720, so the top corner at 400 is used with offset 30. The symbology line
                // then lands at 370 and the text at 340.
                if (tmpPoint.y + 30 > vMax) {

                    if ((int) Nodes[4 * i + 1].y < tmpY1)
                        tmpY1 = (int) Nodes[4 * i + 1].y;
                    if ((int) Nodes[4 * i + 2].y < tmpY1)
                        tmpY1 = (int) Nodes[4 * i + 2].y;
                    if ((int) Nodes[4 * i + 3].y < tmpY1)
                        tmpY1 = (int) Nodes[4 * i + 3].y;

                    // A top corner within 30 of the edge gets offset -30, which pushes the labels
                    // downward; between 30 and 60 the offset is 0.
                    int offset = tmpY1 > 60 ? 30 : tmpY1 <= 30 ? -30 : 0;

                    PointF finalPointTmp = ((int) Nodes[4 * i + 3].x < (int) Nodes[4 * i].x) ? Nodes[4 * i + 3] : Nodes[4 * i];
                    tmpPoint = new Point((int) finalPointTmp.x, tmpY1 - offset);
                }

                int fontSize = 24;
                String symbText = symbols.get(i).text.replaceAll("\\n", " ").replaceAll("\\r", " ");

                // Longer texts get smaller fonts: above 10 characters size 22, above 20 size 20,
                // and above 30 the text is cut to 29 characters plus an ellipsis at size 18.
                if (symbText.length() > 10) fontSize = 22;
                if (symbText.length() > 20) fontSize = 20;
                if (symbText.length() > 30) {
                    symbText = symbText.substring(0, 29) + "...";
                    fontSize = 18;
                }

                String symbolQuality = "";
                // Quality is shown only when the module count and size are known. For the types
                // named Data Matrix, QR, Aztec, DotCode and MaxiCode, the X and Y module sizes are
                // averaged; others use X alone. For example, 3.5 and 4.5 give ", 4.00 PPM".
                if (symbols.get(i).modulesCountX > 0.01 && symbols.get(i).moduleSizeX > 0.01) {
                    boolean flag = symbols.get(i).type == 13 || symbols.get(i).type == 28 ||
                            symbols.get(i).type == 14 || symbols.get(i).type == 1 ||
                            symbols.get(i).type == 19 || symbols.get(i).type == 29;

                    symbolQuality = String.format(Locale.getDefault(), ", %.2f PPM", flag ? (symbols.get(i).moduleSizeX + symbols.get(i).moduleSizeY) / 2f : symbols.get(i).moduleSizeX);
                }

                String sxGroup = "";
                // With several symbols, the group ids count down from msgID by symbol index.
                if (symbols.size() > 1) {
                    sxGroup = "g xml:space=\"preserve\" stroke=\"" + resultColor + "\" id=\"" + (msgID - i) + "\"";
                } else {
                    sxGroup = "g xml:space=\"preserve\" stroke=\"" + resultColor + "\" id=\"" + msgID + "\"";
                }

                returnSVG = XMLaddKeyAndValue(returnSVG, sxGroup, "\r\n");
                returnSVG += String.format(Locale.getDefault(), "<polygon class=\"result\" fill=\"none\" points=\"%d,%d %d,%d %d,%d %d,%d\" stroke-width=\"4\" />\r\n",
                        (int) Nodes[4 * i].x, (int) Nodes[4 * i].y, (int) Nodes[4 * i + 1].x, (int) Nodes[4 * i + 1].y,
                        (int) Nodes[4 * i + 2].x, (int) Nodes[4 * i + 2].y, (int) Nodes[4 * i + 3].x, (int) Nodes[4 * i + 3].y);
                // The symbol text is escaped for XML. The symbology line goes through XMLcloseKey,
                // so the group closes right after it.
                returnSVG += "<text x=\"" + tmpPoint.x + "\" y=\"" + (tmpPoint.y - 30) + "\" font-family=\"monospace\" font-size=\"" + fontSize + "\">" + xmlEscapedString(symbText) + "</text>\r\n";
                returnSVG += XMLcloseKey("<text x=\"" + tmpPoint.x + "\" y=\"" + tmpPoint.y + "\" font-family=\"monospace\" font-size=\"" + fontSize + "\">" + (symbolTypeToStringName(symbols.get(i).type) + symbolQuality) + "</text>\r\n", "g");
            }
        }
        returnSVG = XMLcloseKey(returnSVG, "svg");

        return returnSVG;
    }

    /**
     * Builds the XML result and queues it as a binary payload. For several codes it writes one
     * nested result per code (base64 text, GS1 flag, symbology), then a general block with all
     * texts joined by CRLF. A single code has its GS1 flag and symbology in the general block,
     * while null or an empty list gives BAD READ with an empty string. The statistics block is
     * appended, and decode_time is always 0.
     */
    private void returnXMLResult(ArrayList<ScanResult> symbols, int msgId) {
        String XMLstring = "";
        XMLstring = XMLaddKeyAndValue(XMLstring, "?xml version=\"1.0\"?", "\r\n");
        // Example: resultId 13 after two codes gives an outer id of 13 with image_id -1, and
        // nested ids 12 and 11, each carrying its ScanResult id as image_id.
        XMLstring = XMLaddKeyAndValue(XMLstring, "result id=\"" + msgId + "\" image_id=\"" + (symbols != null && symbols.size() > 1 ? -1 : msgId) + "\" version=\"1\"", "\r\n");

        if (symbols != null && symbols.size() > 1) {
            for (int i = 0; i < symbols.size(); i++) {
                XMLstring = XMLaddKeyAndValue(XMLstring, "result id=\"" + ((msgId - i - 1)) + "\" image_id=\"" + symbols.get(i).getID() + "\"", "\r\n");
                XMLstring = XMLaddKeyAndValue(XMLstring, "general", "\r\n");
                XMLstring = XMLaddKeyAndValue(XMLstring, "status", "GOOD READ");
                XMLstring = XMLcloseKey(XMLstring, "status");
                XMLstring = XMLaddKeyAndValue(XMLstring, "full_string encoding=\"base64\"", Base64.encodeToString(symbols.get(i).getResult().bytes, Base64.DEFAULT));
                XMLstring = XMLcloseKey(XMLstring, "full_string");
                XMLstring = XMLaddKeyAndValue(XMLstring, "isGS1", symbols.get(i).getResult().isGS1 ? "1" : "0");
                XMLstring = XMLcloseKey(XMLstring, "isGS1");
                XMLstring = XMLaddKeyAndValue(XMLstring, "symbology", symbolTypeToStringName(symbols.get(i).getResult().type));
                XMLstring = XMLcloseKey(XMLstring, "symbology");
                XMLstring = XMLaddKeyAndValue(XMLstring, "decode_time", String.valueOf(0));
                XMLstring = XMLcloseKey(XMLstring, "decode_time");
                XMLstring = XMLcloseKey(XMLstring, "general");
                XMLstring = XMLcloseKey(XMLstring, "result");
            }
            XMLstring = XMLaddKeyAndValue(XMLstring, "general", "\r\n");
            XMLstring = XMLaddKeyAndValue(XMLstring, "status", "GOOD READ");
        } else {
            XMLstring = XMLaddKeyAndValue(XMLstring, "general", "\r\n");
            XMLstring = XMLaddKeyAndValue(XMLstring, "status", symbols != null && symbols.size() > 0 ? "GOOD READ" : "BAD READ");
        }

        XMLstring = XMLcloseKey(XMLstring, "status");

        if (symbols != null && symbols.size() > 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream( );
            try {
                for (int i = 0; i < symbols.size(); i++) {
                    bytes.write(symbols.get(i).getResult().bytes);

                    if (i < symbols.size() - 1) {
                        bytes.write(new String("\r\n").getBytes("UTF-8"));
                    }
                }
                XMLstring = XMLaddKeyAndValue(XMLstring, "full_string encoding=\"base64\"", bytes.size() > 0 ? Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT) : "");
            } catch (IOException e) {
                XMLstring = XMLaddKeyAndValue(XMLstring, "full_string encoding=\"base64\"", "");
                e.printStackTrace();
            } finally {
                try {
                    bytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            XMLstring = XMLaddKeyAndValue(XMLstring, "full_string encoding=\"base64\"", "");
        }

        XMLstring = XMLcloseKey(XMLstring, "full_string");

        if (symbols != null && symbols.size() == 1) {
            XMLstring = XMLaddKeyAndValue(XMLstring, "isGS1", symbols.get(0).getResult().isGS1 ? "1" : "0");
            XMLstring = XMLcloseKey(XMLstring, "isGS1");
            XMLstring = XMLaddKeyAndValue(XMLstring, "symbology", symbolTypeToStringName(symbols.get(0).getResult().type));
            XMLstring = XMLcloseKey(XMLstring, "symbology");
        }
        XMLstring = XMLaddKeyAndValue(XMLstring, "decode_time", String.valueOf(0));
        XMLstring = XMLcloseKey(XMLstring, "decode_time");
        XMLstring = XMLcloseKey(XMLstring, "general");

        XMLstring = addXMLStatisticsToXMLResult(XMLstring);
        XMLstring = XMLcloseKey(XMLstring, "result");

        try {
            returnResult(DmccResponseStatusCode.XML_RESULT, XMLstring, XMLstring.getBytes("US-ASCII"), msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a status document holding only the statistics block and queues it the same way as an
     * XML result.
     */
    private void returnXMLStatistics(int msgId) {
        String XMLstring = "";
        XMLstring = XMLaddKeyAndValue(XMLstring, "?xml version=\"1.0\"?", "\r\n");
        XMLstring = XMLaddKeyAndValue(XMLstring, "status version = \"2\"", "\r\n");
        XMLstring = addXMLStatisticsToXMLResult(XMLstring);
        XMLstring = XMLcloseKey(XMLstring, "status");

        try {
            returnResult(DmccResponseStatusCode.XML_STATISTICS, XMLstring, XMLstring.getBytes("US-ASCII"), msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands an uploaded image to the PartialView for decoding; without a PartialView nothing
     * happens.
     */
    private void scanImage(byte[] imgBuf) {
        if (partialView != null) {
            partialView.scanImage(imgBuf, imgBuf.length);
        }
    }

    /**
     * Maps decoder type codes to names for the XML and SVG output. Several codes share a name:
     * four map to UPC/EAN and six to Code 25. Codes not listed give Unknown.
     */
    private String symbolTypeToStringName(int type) {
        String retString;

        switch (type) {
            case 0:
                retString = "None";
                break;
            case 1:
                retString = "Data Matrix";
                break;
            case 2:
                retString = "Code 39";
                break;
            case 37:
                retString = "Telepen";
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                retString = "Databar";
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                retString = "UPC/EAN";
                break;
            case 11:
            case 20:
                retString = "Code 128";
                break;
            case 12:
                retString = "PDF417";
                break;
            case 13:
            case 28:
                retString = "QR";
                break;
            case 14:
                retString = "AztecCode";
                break;
            case 15:
                retString = "Interleaved 2 of 5";
                break;
            case 16:
                retString = "Code 25";
                break;
            case 17:
                retString = "Code 93";
                break;
            case 18:
                retString = "Codabar";
                break;
            case 19:
                retString = "DotCode";
                break;
            case 21:
                retString = "Code 25";
                break;
            case 22:
                retString = "Code 11";
                break;
            case 23:
                retString = "MSI";
                break;
            case 24:
                retString = "Code 25";
                break;
            case 25:
                retString = "Code 25";
                break;
            case 26:
                retString = "Code 25";
                break;
            case 27:
                retString = "Code 25";
                break;
            case 29:
                retString = "MaxiCode";
                break;
            case 30:
                retString = "POSTNET";
                break;
            case 31:
                retString = "PLANET";
                break;
            case 32:
                retString = "USPS OneCode";
                break;
            case 33:
                retString = "British Post";
                break;
            case 34:
                retString = "Micro PDF417";
                break;
            default:
                retString = "Unknown";
        }

        return retString;
    }

    /**
     * Marks the connector disconnected, drops the static context reference and wakes any thread
     * waiting on connectLock.
     */
    private void terminate() {
        log("MXConnectServiceConnector.terminate", "");
        connected = false;

        cmbMW_connectedCameraConnector = null;

        synchronized (connectLock) {
            connectLock.notify();
        }
    }

    /**
     * Switches decoding on or off in an open preview; the soft trigger button and the timeout use
     * it. Switching on restarts the timeout and the progress bar. Switching off counts a missed
     * trigger and empties the progress bar. The light follows param_startWithFlash only when
     * switching on.
     */
    private void toggleDecoder(final boolean status) {

        toggleFlash(status && param_startWithFlash);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
            //do nothing
        }

        if (status) {
            isScanning = true;
            if (param_timeout > 0) {

                timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
            }
            if (partialView != null) {
                partialView.resetProgressBar(param_timeout);
            }
        } else {
            isScanning = false;
            // Every switch-off counts as a missed trigger in the statistics, whether it comes from
            // the timeout or the button.
            triggersMissed++;
            if (partialView != null) {
                partialView.resetProgressBar(0);
            }
        }

        if (btnSoftTrigger != null) {
            btnSoftTrigger.setSelected(status);
        }
        if (partialView != null) {
            partialView.turnDecoder_ON_OFF(status);
        }
    }

    /**
     * The light change is posted to the UI thread with a 1 ms delay. It is skipped if no
     * PartialView exists when it runs.
     */
    private void toggleFlash(final boolean on) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (partialView != null) {
                            partialView.turnFlash_ON_OFF(on);
                        }
                    }
                }, 1);
            }
        });
    }

    /**
     * Escapes the five XML special characters. & is replaced first so that the entities added
     * afterwards keep their ampersands; for example, a<b&c becomes a&lt;b&amp;c.
     */
    private String xmlEscapedString(String str) {
        String app = str;
        app = app.replaceAll("&", "&amp;");
        app = app.replaceAll("\"", "&quot;");
        app = app.replaceAll("'", "&#39;");
        app = app.replaceAll(">", "&gt;");
        app = app.replaceAll("<", "&lt;");
        return app;
    }

    /**
     * The camera connection has no authentication step, so this always reports success.
     */
    @Override
    protected boolean authenticate(int timeout) {
        return true;
    }

    /**
     * Prepares the camera connection. It checks camera permission, refuses mode 2 with
     * UnsupportedCameraModeException, clears the reply queue, creates the PartialView once with
     * its lifecycle callbacks, registers the decoder and loads the preview options. It then sets
     * up the soft and hardware triggers and passes the control flags to PartialView. No scan
     * starts here; that waits for a trigger. It returns 0 whenever it does not throw.
     */
    @Override
    protected int connectImpl(int timeout) throws CameraPermissionException, UnsupportedCameraModeException {
        long startTime = System.currentTimeMillis();

        // Check for camera usage permission on Android 6 and above
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new CameraPermissionException("You need to allow access to the Camera");
            }
        } else {
            if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new CameraPermissionException("You need to allow access to the Camera");
            }
        }

        if (param_cameraMode == 2) {
            throw new UnsupportedCameraModeException("Active Aimer camera mode is not supported for Android platform");
        }

        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        if (partialView == null) {

            partialView = new PartialView(mContext, previewContainer, commandBridge);
            partialView.cameraConnector = this;

            //register preview open and close manager
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

        registerCamera();

        loadPreviewOptions();

        // The layout and the button are looked up by name in the host app's resources, so the app
        // has to provide btn_soft_trigger and btnTrigger.
        if (param_useSWTrigger) {
            if (softTrigger == null) {
                softTrigger = (RelativeLayout) ((Activity) mContext)
                        .getLayoutInflater()
                        .inflate(mContext.getResources().getIdentifier("btn_soft_trigger", "layout", ((Activity) mContext).getApplication().getPackageName()), null);
                btnSoftTrigger = (ImageButton) softTrigger.findViewById(mContext.getResources().getIdentifier("btnTrigger", "id", ((Activity) mContext).getApplication().getPackageName()));
                btnSoftTrigger.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleDecoder(!btnSoftTrigger.isSelected());
                    }
                });
            }

            if (partialView != null) {
                partialView.setSoftTrigger(softTrigger);
            }
        }

        if (param_useHWTrigger) {
            enableHWTrigger();
        }

        PartialView.param_EnableFlash = param_showFlash;
        PartialView.param_EnableZoom = param_showZoom;
        PartialView.param_EnableClose = param_showClose;

        synchronized (readBuffer) {
            readBuffer.reset();
        }

        return 0;
    }

    /**
     * Tears the connection down: it empties the queue and wakes readers, closes the preview and
     * camera driver on the UI thread, removes the hardware trigger, light and timeout, and resets
     * the flags. Finally the cursor is set to -1, so every readImpl call returns -1 until
     * connectImpl resets it to 0.
     */
    @Override
    protected void disconnectImpl() {

        synchronized (readBuffer) {
            readBufferPos = 0;
            readBuffer.reset();
        }

        synchronized (readLock) {
            readLock.notify();
        }

        if (partialView != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeScanner();
                    partialView.resetScannerViews();
                    ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                    CameraManager.get().closeDriver();
                    // partialView is set to null on the UI thread after the teardown steps, so
                    // code running before this runnable still sees the view.
                    partialView = null;
                }
            });
        }

        if(param_useHWTrigger) {
            disableHWTrigger();
        }

        toggleFlash(false);

        try {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        } catch (Exception e) {
            //do nothing
        }

        try {
            if (btnSoftTrigger != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSoftTrigger.setSelected(false);
                    }
                });
            }
        } catch (Exception e) {
            //do nothing
        }

        isScanning = false;
        isPreviewAttached = false;
        disableScannerAttachment = false;

        synchronized (readBuffer) {
            readBufferPos = -1;
        }
        synchronized (readLock) {
            readLock.notify();
        }
    }

    //region API

    public void foundBarcode(ArrayList<BarcodeScanner.MWResult> symbols) {

        // Receives decoded codes from the PartialView and collects them toward
        // param_numberOfCodes. Codes beyond the target are dropped. When more than one code is
        // wanted, the group caps and the re-read window filter the rest. Each accepted batch
        // beeps, vibrates and gets ids and optional images. When the target is reached, all
        // results are sent and the counters reset; otherwise decoding continues in preview state.
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }

        if (graphicalResults == null) {
            graphicalResults = new ArrayList<>();
        }

        // Example: 2 codes found, 3 wanted and 4 new symbols; the last three are removed and only
        // 1 is kept.
        while (bardodesFoundTMP + symbols.size() > param_numberOfCodes) {
            symbols.remove(symbols.size() - 1);
        }

        symbologyGroupsTMP = new ArrayList<>();         // resetting this one.

        if (param_numberOfCodes > 1) {
            // Walking from the end means a removal never shifts a symbol that has not been checked
            // yet.
            for (int i = symbols.size() - 1; i >= 0; --i) {
                if (symbols.get(i).type == 1) { //Data Matrix
                    if (DM_TMP_Counter >= param_max_DM) {
                        symbols.remove(symbols.get(i));
                        continue;
                    }
                    if (param_allowReRead > 0) {
                        boolean preventIt = false;
                        // Re-read check: the newest stored result with the same group and text
                        // decides. Example with window 2 and 5 stored results: a match at index 3
                        // is 2 back, so the symbol is dropped; a match at index 1 is 4 back, so it
                        // is kept.
                        for (int j = scanResults.size() - 1; j >= 0; --j) {
                            if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.DATA_MATRIX && scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                if (scanResults.size() - j <= param_allowReRead) {
                                    preventIt = true;
                                }
                                break;
                            }
                        }
                        if (preventIt) {
                            symbols.remove(symbols.get(i));
                            continue;
                        }
                    }
                    DM_TMP_Counter++;
                    symbologyGroupsTMP.add(CommonData.SymbologyGroup.DATA_MATRIX);
                } else if (symbols.get(i).type == 19) { //DotCode
                    if (DotCode_TMP_Counter >= param_max_DotCode) {
                        symbols.remove(symbols.get(i));
                        continue;
                    }
                    if (param_allowReRead > 0) {
                        boolean preventIt = false;
                        for (int j = scanResults.size() - 1; j >= 0; --j) {
                            if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.DOT_CODE && scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                if (scanResults.size() - j <= param_allowReRead) {
                                    preventIt = true;
                                }
                                break;
                            }
                        }
                        if (preventIt) {
                            symbols.remove(symbols.get(i));
                            continue;
                        }
                    }
                    DotCode_TMP_Counter++;
                    symbologyGroupsTMP.add(CommonData.SymbologyGroup.DOT_CODE);
                } else if (symbols.get(i).type == 13 || symbols.get(i).type == 28 || symbols.get(i).type == 29 || symbols.get(i).type == 14) { //QR, MaxiCode, Aztec
                    if (QR_Maxi_Aztec_TMP_Counter >= param_max_QR_Maxi_Aztec) {
                        symbols.remove(symbols.get(i));
                        continue;
                    }
                    if (param_allowReRead > 0) {
                        boolean preventIt = false;
                        for (int j = scanResults.size() - 1; j >= 0; --j) {
                            if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE && scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                if (scanResults.size() - j <= param_allowReRead) {
                                    preventIt = true;
                                }
                                break;
                            }
                        }
                        if (preventIt) {
                            symbols.remove(symbols.get(i));
                            continue;
                        }
                    }
                    QR_Maxi_Aztec_TMP_Counter++;
                    symbologyGroupsTMP.add(CommonData.SymbologyGroup.QR_MAXI_AZTEC_CODE);
                } else {
                    if (OneD_Stacked_Postal_Counter >= param_max_1D_Stacked_Postal) {
                        symbols.remove(symbols.get(i));
                        continue;
                    }
                    if (param_allowReRead > 0) {
                        boolean preventIt = false;
                        for (int j = scanResults.size() - 1; j >= 0; --j) {
                            if (scanResults.get(j).getSymbologyGroup() == CommonData.SymbologyGroup.ONED_STACKED_POSTAL && scanResults.get(j).getResult().text.equals(symbols.get(i).text)) {
                                if (scanResults.size() - j <= param_allowReRead) {
                                    preventIt = true;
                                }
                                break;
                            }
                        }
                        if (preventIt) {
                            symbols.remove(symbols.get(i));
                            continue;
                        }
                    }
                    OneD_Stacked_Postal_Counter++;
                    symbologyGroupsTMP.add(CommonData.SymbologyGroup.ONED_STACKED_POSTAL);
                }
            }
        }

        // If filtering removed every symbol, the view goes back to preview and keeps decoding.
        if (symbols.size() == 0) {
            PartialView.state = PartialView.State.PREVIEW;
            return;
        }

        if (symbols.size() > 1) {
            Collections.sort(symbols, new ResultOrderComparator());
        }

        PointF[] nodesTmp = new PointF[symbols.size() * 4];
        for (int i = 0; i < symbols.size(); i++) {
            nodesTmp[4 * i] = symbols.get(i).locationPoints.p1;
            nodesTmp[4 * i + 1] = symbols.get(i).locationPoints.p2;
            nodesTmp[4 * i + 2] = symbols.get(i).locationPoints.p3;
            nodesTmp[4 * i + 3] = symbols.get(i).locationPoints.p4;
        }

        if (symbols != null && symbols.size() > 0 && CameraManager.get().getCurrentResolution() != null) {
            // Overlay mode 1 draws the locations of this batch's codes on the preview.
            if (PartialView.param_OverlayMode == 1) {
                MWOverlay.showLocations(nodesTmp, symbols.get(0).imageWidth, symbols.get(0).imageHeight);
            }
        }

        try {
            if (toneG == null) {
                toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            for (int i = 0; i < numberOfBeeps; ++i) {


                switch (beepPitch) {
                    case 0:
                        toneG.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 90);
                        break;
                    case 1:
                        toneG.startTone(ToneGenerator.TONE_DTMF_D, 90);
                        break;
                    case 2:
                        toneG.startTone(ToneGenerator.TONE_CDMA_MED_SS, 90);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        if (vibrateOnDecode && param_triggerType != 5) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }

        // Counts codes toward the target across batches; goodReads below counts batches.
        bardodesFoundTMP += symbols.size();

        // Target reached. Trigger type 5 keeps scanning with a fresh timeout; other types close
        // the scanner after 1 ms.
        if (bardodesFoundTMP == param_numberOfCodes) {
            if (param_triggerType != 5) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeScanner();
                    }
                }, 1);
            } else {

                try {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                } catch (Exception e) {
                    //do nothing
                }

                if (param_timeout > 0) {
                    timeoutHandler.postDelayed(timeoutRunnable, param_timeout);
                }
                if (partialView != null) {
                    partialView.resetProgressBar(param_timeout);
                }
            }
        }

        goodReads++;
        // All codes in a batch share one id; for example, resultId 10 and two codes give both
        // codes id 12.
        resultId+= symbols.size();

        // symbologyGroupsTMP was filled from the last symbol backwards, so i counts down while j
        // counts up. With one code wanted the list stays empty, and the failed lookup is caught,
        // so no group is set.
        for (int i = symbols.size() - 1, j = 0; j < symbols.size(); --i, ++j) {
            ScanResult currResult = new ScanResult(resultId, symbols.get(j));
            try {
                currResult.setSymbologyGroup(symbologyGroupsTMP.get(i));
            } catch (Exception e) {
                //do nothing
            }
            scanResults.add(currResult);
        }

        // Graphical things
        if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
            graphicalResultTMP = new GraphicalResult();
            graphicalResultTMP.setID(resultId);
            // The frame image uses the last symbol of the sorted batch, while the SVG outlines the
            // whole batch.
            graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(symbols.get(symbols.size() - 1)) : null);
            graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(symbols, resultId) : "");
            graphicalResults.add(graphicalResultTMP);
        }

        if (bardodesFoundTMP == param_numberOfCodes) {

            if (partialView != null) {
                partialView.removeOrientationListener(scanInFullScreen == false ? null : previewContainer);
            }

            //Increase resultId
            if (scanResults.size() > 1) {
                // A combined result of several codes gets its own id, one above the last code id.
                resultId ++;
            }

            if (param_resultTypeArray[1])
                returnXMLResult(scanResults, resultId);  //final results
            if (param_resultTypeArray[2])
                returnXMLStatistics(resultId);  //final statistics
            if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
                String stringResult = "";
                for (int i = 0; i < scanResults.size(); i++) {
                    stringResult += scanResults.get(i).getResult().text + (i < scanResults.size() - 1 ? "\r\n" : "");
                }

                returnResult(DmccResponseStatusCode.READ_STRING, stringResult, null, resultId);
            }

            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                for (GraphicalResult currentGraphicalResult : graphicalResults) {
                    if (param_resultTypeArray[3]) {
                        returnResult(DmccResponseStatusCode.IMAGE, "", currentGraphicalResult.getImageData(), currentGraphicalResult.getID());
                    }
                    if (param_resultTypeArray[4]) {
                        try {
                            returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, currentGraphicalResult.getImageGraphicsData(), currentGraphicalResult.getImageGraphicsData().getBytes(encoding), currentGraphicalResult.getID());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            bardodesFoundTMP = OneD_Stacked_Postal_Counter = DM_TMP_Counter = QR_Maxi_Aztec_TMP_Counter = DotCode_TMP_Counter = 0;
            scanResults.clear();
            graphicalResults.clear();
            // Trigger type 5 keeps decoding, so the view is put back into preview.
            if (param_triggerType == 5) {
                PartialView.state = PartialView.State.PREVIEW;
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            disableScannerAttachment = false;
                        }
                    }, 400);
                }
            });
        } else {
            // Target not reached: back to preview to collect more codes.
            PartialView.state = PartialView.State.PREVIEW;
        }
    }

    /**
     * Reports the decode of an uploaded image in a single step. It clears earlier results, records
     * a good read with the codes found or a bad read, and sends every enabled result type at once.
     * No caps, re-read filtering, beep or vibration apply.
     */
    public void foundImageBarcode(ArrayList<BarcodeScanner.MWResult> symbols) {
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }
        else {
            scanResults.clear();
        }

        if (graphicalResults == null) {
            graphicalResults = new ArrayList<>();
        }
        else {
            graphicalResults.clear();
        }

        if (symbols != null && symbols.size() > 0) {
            goodReads++;
            resultId += symbols.size();
            for (int j = 0; j < symbols.size(); ++j) {

                ScanResult currResult = new ScanResult(resultId, symbols.get(j));
                scanResults.add(currResult);
            }

            // Graphical things
            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                graphicalResultTMP = new GraphicalResult();
                graphicalResultTMP.setID(resultId);

                graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(symbols.get(symbols.size() - 1)) : null);
                graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(symbols, resultId) : "");
                graphicalResults.add(graphicalResultTMP);
            }

            //Increase for next read
            if (symbols.size() > 1) {
                // This combined id is taken after the per-code results are built, so the replies
                // below use an id one above the per-code ids.
                resultId ++;
            }
        }
        else {
            badReads++;
            resultId++;

            if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
                graphicalResultTMP = new GraphicalResult();

                graphicalResultTMP.setID(resultId);
                graphicalResultTMP.setImageData(param_resultTypeArray[3] ? returnLastImage(null) : null);
                graphicalResultTMP.setImageGraphicsData(param_resultTypeArray[4] ? returnSVGResult(null, resultId) : "");
                graphicalResults.add(graphicalResultTMP);
            }
        }

        if (param_resultTypeArray[1])
            returnXMLResult(scanResults, resultId);  //final results
        if (param_resultTypeArray[2])
            returnXMLStatistics(resultId);  //final statistics
        if (param_resultTypeArray[0] || param_resultTypeArray[7]) {
            String stringResult = "";
            for (int i = 0; i < scanResults.size(); i++) {
                stringResult += scanResults.get(i).getResult().text + (i < scanResults.size() - 1 ? "\r\n" : "");
            }

            returnResult(DmccResponseStatusCode.READ_STRING, stringResult, null, resultId);
        }

        if (param_resultTypeArray[3] || param_resultTypeArray[4]) {
            for (GraphicalResult currentGraphicalResult : graphicalResults) {
                if (param_resultTypeArray[3]) {
                    returnResult(DmccResponseStatusCode.IMAGE, "", currentGraphicalResult.getImageData(), currentGraphicalResult.getID());
                }
                if (param_resultTypeArray[4]) {
                    try {
                        returnResult(DmccResponseStatusCode.IMAGE_GRAPHICS, currentGraphicalResult.getImageGraphicsData(), currentGraphicalResult.getImageGraphicsData().getBytes(encoding), currentGraphicalResult.getID());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        scanResults.clear();
        graphicalResults.clear();
    }

    @Override
    protected int readImpl(byte[] buffer, int offset, int len) {
        return read(buffer, offset, len, 0);
    }

    /**
     * Blocks until bytes are queued or the connector is disconnected. Each loop tries feedBuffer
     * under the buffer lock, then waits on readLock for the timeout, or 10 ms when it is 0 or
     * less. The timeout limits each wait, not the whole call. Returns the number of bytes copied,
     * 0 for len 0, or -1 after disconnect or on an exception.
     */
    @Override
    protected int readImpl(byte[] buffer, int offset, int len, int timeout) {
        if(len == 0) return 0;
        timeout = timeout <= 0 ? 10 : timeout;
        try {
            int bytesRead;
            while (true) {
                synchronized (readBuffer) {
                    if (readBufferPos == -1) return -1;
                    if ((bytesRead = feedBuffer(buffer, offset, len)) > 0) {
                        log("MXConnectServiceConnector.readImpl", "ReadLen " + bytesRead);
                        return bytesRead;
                    }
                }
                synchronized (readLock) {
                    readLock.wait(timeout);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * A non-null layout makes scans open inline in it and is also handed to an existing
     * PartialView. Null switches back to the full-screen dialog.
     */
    public void setCameraContainer(ViewGroup layout) {
        previewContainer = layout;
        if (previewContainer != null) {
            scanInFullScreen = false;
            if (partialView != null) {
                partialView.setPreviewContainer(previewContainer);
            }
        }
        else {
            scanInFullScreen = true;
        }
    }

    /**
     * Static, so it applies to every instance; registerCamera sends it with the key on the next
     * connect.
     */
    public void setRegistrationCustomData(String key) {
        CameraConnector.cmbMW_regCustomData = key;
    }

    /**
     * Static, so it applies to every instance. It takes effect on the next connect and skips the
     * manifest lookup in registerCamera.
     */
    public void setRegistrationKey(String key) {
        CameraConnector.cmbMW_regKey = key;
    }

    //endregion

    //region Subclasses

    @Override
    protected void writeImpl(byte[] buffer, int offset, int len) {
        // Handles bytes written by the host. Text starting with || holds one or more commands, and
        // each is passed to handleCommand with its CRLF restored. For example, ||>TRIGGER ON,
        // CRLF, ||>GET DEVICE.TYPE, CRLF runs two commands, and a single command without CRLF gets
        // one added. Otherwise, while IMAGE.LOAD has announced a size, a write whose whole array
        // length equals it is scanned as an image. Any other write has no effect.
        String command = null;
        try {
            command = new String(buffer, offset, len, encoding);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            command = "";
        }

        if (command.startsWith("||")) {
            if (!command.contains("\r\n")) {
                handleCommand(command + "\r\n");
            } else {
                String[] commands = command.split("\r\n");
                for (int i = 0; i < commands.length; i++) {
                    handleCommand(commands[i] + "\r\n");
                }
            }
        } else if(expectedDataValue != -1) {
            //raw image data announced by IMAGE.LOAD
            if(expectedDataValue == buffer.length) {
                expectedDataValue = -1;
                scanImage(buffer);
            }
        }
    }

    /**
     * Message ids and bundle keys for the exchange with the service. registerEventReceiver uses
     * the register-receiver id and the package name key.
     */
    interface ServiceConstants {
        int MESSAGE_ID_REGISTER_EVENT_RECEIVER = 100;
        int MESSAGE_ID_DISCONNECT = 101;
        int MESSAGE_ID_DATA = 102;

        String EXTRA_CLIENT_PACKAGE_NAME = "package_name";

        int MESSAGE_ID_CONNECTED = 1001;
        int MESSAGE_ID_DISCONNECTED = 1002;
        int MESSAGE_ID_ISCONNECTED = 1004;
        int MESSAGE_ID_CONNECTION_FAILED = 1005;

        String EXTRA_ERROR_MESSAGE = "errorMessage";

        String EXTRA_DATA = "data";
        String EXTRA_FULL_DISCONNECT = "full_disconnect";
    }
    //endregion


}
