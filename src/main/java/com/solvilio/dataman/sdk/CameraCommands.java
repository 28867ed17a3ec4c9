/*
 * Turns DmccCommands get and set requests into calls on the BarcodeScanner decoder library and
 * into shared settings fields. Each CameraCommands object binds one DmccCommands constant to the
 * symbology mask and the subcode or flag bit it acts on, and it also keeps per-command state such
 * as the last value set. run() finds the command's group by comparing its enum ordinal with the
 * commandGroups boundaries inherited from CommonData, then branches on the operation. Most SET
 * branches check the argument count and ranges before writing anything, while GET either queries
 * the decoder or echoes stored state. Camera, beep, multicode and image settings live in static
 * fields of CameraConnector and PartialView, so every instance shares them.
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;
import com.manateeworks.CameraManager;

class CameraCommands extends CommonData {

    /**
     * Upper bound of the minimum-length range for this command. It starts at 40 and changes only
     * on a minimum-length SET. It is only reported back by GET and is never passed to the decoder.
     */
    private int mw_command_arg3 = 40;

    /**
     * Whether the minimum-length check is on for this command. GET reports this stored flag; the
     * decoder only sees a length of 0 when it is off.
     */
    private boolean minlen_state_ON_OFF = true;

    /*
     * Command arguments
     *
     * MULTICODE_MAX_NUMBER_OF_CODES
     *         arg1 = 0 (total) or code group (1 DM, 2 QR/Maxi/Aztec, 3 1D/Stacked/Postal, 5 DotCode)
     *         arg2 = maximum
     *
     * C11_CHKCHAR_OPTION
     *         arg1 = checkcharacter option
     *
     * MSI_CHKCHAR_OPTION
     *         arg1 = checkcharacter option
     *
     * BEEP_GOOD
     *         arg1 = beep count
     *         arg2 = beep pitch
     *
     */

    public final DmccCommands command;
    /**
     * Cached ordinal of command. run() compares it with the commandGroups boundaries, so the group
     * a command falls into depends on where it is declared in DmccCommands.
     */
    public final int commandOrdinal;
    /**
     * Number of default values given at construction, from 0 to 3, fixed by which constructor
     * overload was called.
     */
    public final int arg_count;
    /**
     * Default values; slots beyond arg_count hold -1. The DEVICE_ID GET returns default1 as its
     * fixed value.
     */
    public final int default1;
    public final int default2;
    public final int default3;
    /**
     * Capability flags copied from the constructor. run() never reads them, so any check against
     * them happens outside this method.
     */
    public final boolean gets, sets;
    public final boolean defaults, resets;
    /**
     * Symbology mask passed to the decoder calls, fixed at construction.
     */
    public final int mw_command_arg1;
    /**
     * Mutable second argument with two roles. For code, subcode and flag commands it is the bit
     * passed to the decoder. For option commands, SET overwrites it with the chosen value or table
     * index so that GET can echo it back. Each command uses it in only one of these roles.
     */
    public int mw_command_arg2;

    /**
     * Builds a command with no default values; all three default slots are set to -1.
     */
    CameraCommands(DmccCommands c, int arg1, int arg2, boolean g, boolean s, boolean d, boolean r) {
        command = c;
        commandOrdinal = command.ordinal();
        mw_command_arg1 = arg1;
        mw_command_arg2 = arg2;
        gets = g;
        sets = s;
        defaults = d;
        resets = r;
        arg_count = 0;
        default1 = default2 = default3 = -1;
    }

    /**
     * Same as the constructor above with one default value, so arg_count is 1 and the other two
     * slots stay at -1.
     */
    CameraCommands(DmccCommands c, int arg1, int arg2, boolean g, boolean s, boolean d, boolean r, int df1) {
        command = c;
        commandOrdinal = command.ordinal();
        mw_command_arg1 = arg1;
        mw_command_arg2 = arg2;
        gets = g;
        sets = s;
        defaults = d;
        resets = r;
        arg_count = 1;
        default1 = df1;
        default2 = default3 = -1;
    }

    /**
     * Two default values; arg_count is 2 and default3 is -1.
     */
    CameraCommands(DmccCommands c, int arg1, int arg2, boolean g, boolean s, boolean d, boolean r, int df1, int df2) {
        command = c;
        commandOrdinal = command.ordinal();
        mw_command_arg1 = arg1;
        mw_command_arg2 = arg2;
        gets = g;
        sets = s;
        defaults = d;
        resets = r;
        arg_count = 2;
        default1 = df1;
        default2 = df2;
        default3 = -1;
    }

    /**
     * Three default values, filling every slot; arg_count is 3.
     */
    CameraCommands(DmccCommands c, int arg1, int arg2, boolean g, boolean s, boolean d, boolean r, int df1, int df2, int df3) {
        command = c;
        commandOrdinal = command.ordinal();
        mw_command_arg1 = arg1;
        mw_command_arg2 = arg2;
        gets = g;
        sets = s;
        defaults = d;
        resets = r;
        arg_count = 3;
        default1 = df1;
        default2 = df2;
        default3 = df3;
    }

    /**
     * Clears each flag listed in flags on the given symbology, one decoder call per entry. The
     * check-character option SETs call it first, so options from the same array never stack;
     * afterwards at most the chosen one is enabled again.
     */
    public static final void disableAllFlags(int mw_symbology, int[] flags) {
        for (int i : flags) {
            BarcodeScanner.MWBdisableFlag(mw_symbology, i);
        }
    }


    /**
     * True only when every bit of symbology is set in the decoder's active-code mask. For example,
     * an active mask of 0b0110 and a symbology of 0b0010 gives 0b0010 == 0b0010, which is true,
     * while a symbology of 0b1010 gives 0b0010, which is false.
     */
    private final boolean  isBarcodeSymbologyActive(int symbology) {
        return ((BarcodeScanner.MWBgetActiveCodes() & symbology) == symbology);
    }

    /**
     * Same all-bits test as above, applied to the subcode mask of one symbology.
     */
    private final boolean  isBarcodeSymbologySubcodeActive(int symbology, int subcode) {
        return ((BarcodeScanner.MWBgetActiveSubcodes(symbology) & subcode) == subcode);
    }

    /**
     * All-bits test against the flag word of a symbology, used by the flag-type option GETs.
     */
    public final boolean  isBarcodeSymbologySettingActive(int symbology, int setting) {
        return ((BarcodeScanner.MWBgetFlags(symbology) & setting) == setting);
    }

    /**
     * Executes one operation for this command and returns the reply text. The reply is an empty
     * string for a SET or an unhandled case, the current value for a GET, or one of the CommonData
     * error constants. n_expected_args is the number of arguments the caller parsed. A value of -1
     * skips the count check. SET cases otherwise need an exact count, and GET rejects any count
     * above 0 except where noted. Each case reads only as many of arg1 to arg3 as it needs.
     */
    public String run(Operation op, int arg1, int arg2, int arg3, int n_expected_args) {

        /****** CODE ID */
        if (commandOrdinal >= 0 && commandOrdinal < commandGroups[0]) {
            // Code ID group: ordinals below commandGroups[0] enable or disable a whole symbology.
            if (op == Operation.SET) {
                if (n_expected_args != -1 && n_expected_args != 1) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                // Only exactly 1 counts as ON, so a value such as 2 or -1 switches the code off
                // rather than being rejected.
                boolean state = (arg1 == 1); //0=OFF 1=ON
                if (state)
                    if (commandOrdinal != 10)
                        BarcodeScanner.MWBenableCode(mw_command_arg1);
                    else // ordinal 10 is switched through its subcode
                        BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
                else //state = OFF
                    if (commandOrdinal != 10)
                    BarcodeScanner.MWBdisableCode(mw_command_arg1);
                else // ordinal 10 is switched through its subcode
                    BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);

                // An empty string is the success reply for every SET in this method.
                return "";
            } else if (op == Operation.GET) {
                if (n_expected_args > 0) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                boolean state;
                // GET follows the same split as SET, so ordinal 10 reports its subcode bit rather
                // than the whole symbology.
                if (commandOrdinal == 10) {
                    state = isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2);
                } else {
                    state = isBarcodeSymbologyActive(mw_command_arg1);
                }

                return (state ? "ON" : "OFF");
            } else // other operations
            {
                // Operations other than SET and GET are accepted and change nothing.
                return "";
            }

        /* ****** SUBCODE ID */
        } else if (commandOrdinal >= commandGroups[0] &&
                commandOrdinal < commandGroups[1]) {
            // Subcode group: ordinals from commandGroups[0] up to commandGroups[1] toggle the
            // single subcode bit in mw_command_arg2 within the symbology in mw_command_arg1.
            if (op == Operation.SET) {
                if (n_expected_args != -1 && n_expected_args != 1) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                boolean state = (arg1 == 1); //0=OFF 1=ON
                if (state)
                    BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
                else
                    BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);

                // Only that subcode bit changes; other subcodes of the same symbology keep their
                // state.
                return "";
            } else if (op == Operation.GET) {
                if (n_expected_args > 0) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                return (isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");
            } else {
                return "";
            }

        /* ****** SYMBOLOGY OPTIONS */
        } else if (commandOrdinal >= commandGroups[1] &&
                commandOrdinal < commandGroups[2]) {
            // Symbology option group: each command either toggles one flag bit or stores an option
            // value in mw_command_arg2.
            if (op == Operation.SET) {
                if (n_expected_args != -1 && n_expected_args != 1) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                boolean state = (arg1 == 1);

                switch (command) {

                    case C39_CHKCHAR:
                    case C39_ASCII:
                    case C93_ASCII:
                    case I2O5_CHKCHAR:
                        // For these four commands, mw_command_arg2 is the flag bit given at
                        // construction, so SET toggles it and GET tests it through
                        // isBarcodeSymbologySettingActive.
                        if (state)
                            BarcodeScanner.MWBenableFlag(mw_command_arg1, mw_command_arg2);
                        else
                            BarcodeScanner.MWBdisableFlag(mw_command_arg1, mw_command_arg2);
                        break;

                    // arg1 from 0 to 4 is stored in mw_command_arg2 for GET. The decoder only sees
                    // flag 1: it is disabled when arg1 is above 0 and enabled when arg1 is 0. For
                    // example, arg1 = 2 stores 2 and disables flag 1.
                    case UPC_EAN_SUPPLEMENT:
                        if (arg1 < 0 || arg1 > 4) return INVALID_PARAM_OR_MISSING_FEATURE;
                        mw_command_arg2 = arg1;
                        state =  arg1>0;

                        if (state)
                            BarcodeScanner.MWBdisableFlag(mw_command_arg1, 1);
                        else
                            BarcodeScanner.MWBenableFlag(mw_command_arg1, 1);
                        break;

                    // arg1 picks an index into the C11_CHKCHAR_OPTION table, 0 or 1. The index is
                    // kept in mw_command_arg2 so that GET returns the index, not the flag value.
                    case C11_CHKCHAR_OPTION:  // extra arg
                        if (arg1 < 0 || arg1 > 1) return INVALID_PARAM_OR_MISSING_FEATURE;
                        // Whether the chosen option gets applied comes from the shared
                        // C11_CHKCHAR_STATE field, not from arg1. When that field is false, every
                        // option flag in the table ends up cleared.
                        state = C11_CHKCHAR_STATE; //ON or OFF

                        mw_command_arg2 = arg1;
                        disableAllFlags(mw_command_arg1,C11_CHKCHAR_OPTION);
                        if (state) {
                            BarcodeScanner.MWBenableFlag(mw_command_arg1, C11_CHKCHAR_OPTION[mw_command_arg2]);
                        }
                        return "";

                    case MSI_CHKCHAR_OPTION:  // extra arg
                        // Same pattern as the C11 case, with arg1 from 0 to 5 as the table index
                        // and MSI_CHKCHAR_STATE deciding whether the selected flag is enabled.
                        if (arg1 < 0 || arg1 > 5) return INVALID_PARAM_OR_MISSING_FEATURE;
                        state = MSI_CHKCHAR_STATE; //ON or OFF

                        mw_command_arg2 = arg1;
                        // Clearing the whole table before enabling one entry means that switching
                        // from index 2 to index 4 leaves only index 4 set.
                        disableAllFlags(mw_command_arg1,MSI_CHKCHAR_OPTION);
                        if (state)
                            BarcodeScanner.MWBenableFlag(mw_command_arg1, MSI_CHKCHAR_OPTION[mw_command_arg2]);
                        return "";

                }
                // Option commands without a case here are accepted and have no effect.
                return "";
            }
            /************* GET ************/
            else if (op == Operation.GET) {
                if (n_expected_args > 0) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                // Stored-value options return mw_command_arg2, so after SET 3 on
                // UPC_EAN_SUPPLEMENT this returns "3". Flag options query the decoder instead.
                // Commands not listed fall out of the switch to the empty reply at the end of the
                // method.
                switch (command) {
                    case UPC_EAN_SUPPLEMENT:
                        return String.valueOf(mw_command_arg2);

                    case C39_CHKCHAR:
                    case C39_ASCII:
                    case C93_ASCII:
                    case I2O5_CHKCHAR:
                        return (isBarcodeSymbologySettingActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

                    case C11_CHKCHAR_OPTION:
                    case MSI_CHKCHAR_OPTION:
                        // Returns the stored table index, so GET reports what was last set even if
                        // the matching state field kept the flag off.
                        return String.valueOf(mw_command_arg2);
                }
            }
            /* other operations */
            else {
                return "";
            }
        }

        /* **************** MINIMUM LENGTH ********************** */
        else if (commandOrdinal >= commandGroups[2] &&
                commandOrdinal < commandGroups[3]) {
            // Minimum-length group. SET takes three arguments: on/off, minimum and maximum.
            boolean state = (arg1 == 1);

            if (op == Operation.SET) {
                if (n_expected_args != -1 && n_expected_args != 3) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                // Both lengths must lie in 2..50, and the maximum may not be below the minimum.
                // For example, 4 and 20 pass, while 20 and 4 fail. The range is checked even when
                // arg1 switches the check off.
                if (arg2 < 2 || arg2 > 50 || arg3 < arg2 || arg3 > 50) return INVALID_PARAM_OR_MISSING_FEATURE;

                // All three values are stored before the decoder call, so GET reflects the
                // request. OFF sends a length of 0 to the decoder but keeps the stored minimum;
                // for example, SET 0 4 20 followed by GET gives "OFF 4 20".
                minlen_state_ON_OFF = state;
                mw_command_arg2 = arg2;
                mw_command_arg3 = arg3;
                if (state)
                    BarcodeScanner.MWBsetMinLength(mw_command_arg1, mw_command_arg2);
                else
                    BarcodeScanner.MWBsetMinLength(mw_command_arg1, 0);
                return "";
            } else if (op == Operation.GET) {
                if (n_expected_args > 0) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                // The reply is three space-separated fields in the same order as the SET
                // arguments.
                return (minlen_state_ON_OFF ? "ON" : "OFF") + " " + mw_command_arg2 + " " + mw_command_arg3;
            } else {
                return "";
            }
        }

        /* **************** LIBRARY ********************** */
        else if (commandOrdinal >= commandGroups[3] &&
                commandOrdinal < commandGroups[4]) {

            // Library group. The firmware version is read-only. Orientation and effort are pushed
            // to the decoder and also kept in mw_command_arg2 for GET.
            if (op == Operation.GET){
                if (n_expected_args > 0) // NoA
                    return INVALID_PARAM_OR_MISSING_FEATURE;

                switch (command) {
                    case DEVICE_FIRMWARE_VER:
                        return libVersion;

                    case DECODER_1D_SYMBOLORIENTATION:
                    case DECODER_EFFORT:
                        // These return the value last stored by SET in this object, not a value
                        // read back from the decoder.
                        return String.valueOf(mw_command_arg2);

                    default:
                        return "";
                }
            }

            // Reached only for operations other than GET, because every GET path above returns.
            if (op == Operation.SET) {
                switch (command) {
                    case DEVICE_FIRMWARE_VER:
                        return INVALID_COMMAND;

                    case DECODER_1D_SYMBOLORIENTATION:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // arg1 from 0 to 3 is an index into the CommonData orientation table, and
                        // the table entry is what goes to MWBsetDirection. GET returns the index,
                        // not the table value.
                        if (arg1 < 0 || arg1 > 3) return  INVALID_PARAM_OR_MISSING_FEATURE;
                        mw_command_arg2 = arg1;
                        BarcodeScanner.MWBsetDirection(CommonData.DECODER_1D_SYMBOLORIENTATION[mw_command_arg2]);
                        return "";

                    case DECODER_EFFORT:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Effort levels 1..5 go to MWBsetLevel unchanged.
                        if (arg1 < 1 || arg1 > 5) return INVALID_PARAM_OR_MISSING_FEATURE;
                        mw_command_arg2 = arg1;
                        BarcodeScanner.MWBsetLevel(mw_command_arg2);
                        return "";

                    default:
                        return "";
                }
            }
            // Operations other than GET and SET end here with an empty reply.
            return "";
        }

        /* **************** PARAMETERS ********************** */
        else if (commandOrdinal >= commandGroups[4] &&
                commandOrdinal < commandGroups[5]) {
            // Parameter group. Most values here live in static CameraConnector fields, so the
            // connector and every instance share them. state is true only for arg1 == 1.
            boolean state = (arg1 == 1);
            /**********************************   GET   ***********************************/

            if (op == Operation.GET){
                switch (command) {
                    case DEVICE_ID:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // Returns the first default given at construction, which stays fixed for
                        // the object's life.
                        return default1 + ""; // static

                    case DEVICE_NAME:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // deviceName is inherited from CommonData, so the reply does not depend on
                        // any SET in this method.
                        return deviceName;

                    case DEVICE_SERIAL_NUMBER:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return BarcodeScanner.MWBgetDeviceID();

                    case COM_DMCC_RESPONSE:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return "" + CameraConnector.param_dmcc_response;

                    case COM_DMCC_HEADER:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return "" + CameraConnector.param_dmcc_header;

                    case BEEP_GOOD:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // The reply is two space-separated numbers, count then pitch, matching the
                        // two-argument SET below.
                        return CameraConnector.numberOfBeeps + " " + CameraConnector.beepPitch;

                    case DECODER_MAX_SCAN_TIMEOUT:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // The timeout is stored in milliseconds, and integer division turns it
                        // back into seconds; for example, 30000 becomes "30".
                        return (CameraConnector.param_timeout / 1000) + "";

                    case LIGHT_AIMER:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // mw_command_arg2 holds only the value last stored by SET; this method
                        // does not drive the aimer itself.
                        return (mw_command_arg2) + "";

                    case FOCUS_FOCUSTIME:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // The focus time is also stored in milliseconds, so 3000 reads back as
                        // "3".
                        return (CameraConnector.param_focusTime / 1000) + "";

                    case IMAGE_FORMAT:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_imageFormat + "";

                    case IMAGE_SIZE:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_imageSize + "";

                    case IMAGE_QUALITY:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_jpegQuality + "";

                    case DATA_RESULT_TYPE:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_resultType + "";

                    case TRIGGER_TYPE:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_triggerType + "";

                    case LIGHT_AIMER_TIMEOUT:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return (mw_command_arg2) + "";

                    case SYMBOL_TELEPEN:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return (isBarcodeSymbologyActive(mw_command_arg1) ? "ON" : "OFF");

                    case SYMBOL_MICROPDF417:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return (isBarcodeSymbologySubcodeActive(mw_command_arg1, mw_command_arg2) ? "ON" : "OFF");

                    case MULTICODE_NUMBER_OF_CODES:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_numberOfCodes + "";

                    case MULTICODE_ALLOW_PARTIAL:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        // Reported as ON or OFF, unlike most neighbouring GETs, which return
                        // numbers.
                        return (CameraConnector.param_allowPartial ? "ON" : "OFF");

                    case MULTICODE_ALLOW_REREAD:
                        if (n_expected_args > 0) return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        return CameraConnector.param_allowReRead + "";

                    case MULTICODE_MAX_NUMBER_OF_CODES:
                        // Unlike the other GETs, this one takes one argument, the code group from
                        // the table at the top of the class. Only 0, 1, 2, 3 and 5 are recognised;
                        // 4 and any other value are rejected.
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        switch (arg1) {
                            case 0:
                                return "" + CameraConnector.param_numberOfCodes;
                            case 1:
                                return "" + CameraConnector.param_max_DM;
                            case 2:
                                return "" + CameraConnector.param_max_QR_Maxi_Aztec;
                            case 3:
                                return "" + CameraConnector.param_max_1D_Stacked_Postal;
                            case 5:
                                return "" + CameraConnector.param_max_DotCode;
                            default:
                                return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        }

                    default:
                        // Commands without a GET case reply with an empty string.
                        return "";
                }

            }

            /******************************   SET   *********************************/


            if (op == Operation.SET) {
                switch (command) {
                    // Seconds from 0 to 120 are stored as milliseconds; for example, 45 becomes
                    // 45000.
                    case DECODER_MAX_SCAN_TIMEOUT:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;
                        if (arg1 < 0 || arg1 > 120) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_timeout = arg1 * 1000;
                        return "";

                    case LIGHT_INTERNAL_ENABLE:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;
                        // Flash-on-start changes only in camera modes 0 and 3. In other modes the
                        // request still returns success but changes nothing.
                        if(CameraConnector.param_cameraMode == 0 ||
                                CameraConnector.param_cameraMode == 3 ){
                            CameraConnector.param_startWithFlash = state;}

                        return "";

                    case FOCUS_FOCUSTIME:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (arg1 < 0 || arg1 > 10) return INVALID_PARAM_OR_MISSING_FEATURE;

                        // One chained assignment sets both the connector's focus time and
                        // CameraManager.REFOCUSING_DELAY to arg1 seconds in milliseconds; for
                        // example, 3 gives 3000 in both.
                        CameraManager.REFOCUSING_DELAY = (CameraConnector.param_focusTime = arg1 * 1000);
                        return "";

                    case LIGHT_AIMER:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Only 0 or 1 is accepted. The value is kept in mw_command_arg2 for GET.
                        if (arg1 != 0 && arg1 != 1) return INVALID_PARAM_OR_MISSING_FEATURE;
                        mw_command_arg2 = arg1;
                        return "";

                    case LIGHT_AIMER_TIMEOUT:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Values from 0 to 600 are stored in mw_command_arg2, which the
                        // LIGHT_AIMER_TIMEOUT GET echoes.
                        if (arg1 < 0 || arg1 > 600) return INVALID_PARAM_OR_MISSING_FEATURE;
                        mw_command_arg2 = arg1;
                        return "";

                    case TRIGGER_TYPE:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Only trigger types 2 and 5 are accepted; 3 or 4 are rejected even though
                        // they lie between them.
                        if (arg1 != 2 && arg1 != 5) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_triggerType = arg1;
                        return "";

                    case IMAGE_FORMAT:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // The image format accepts 0..2; the image size below accepts 0..3.
                        if (arg1 < 0 || arg1 > 2) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_imageFormat = arg1;
                        return "";

                    case IMAGE_SIZE:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (arg1 < 0 || arg1 > 3) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_imageSize = arg1;
                        return "";

                    case IMAGE_QUALITY:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // The image quality accepts 0..100 inclusive.
                        if (arg1 < 0 || arg1 > 100) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_jpegQuality = arg1;
                        return "";



                    case DATA_RESULT_TYPE:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.param_resultType = arg1;
                        return "";

                    case BEEP_GOOD:
                        // Two arguments: beep count 0..3, then pitch 0..2. Both are checked before
                        // either field changes, so a rejected request leaves both as they were.
                        if (n_expected_args != -1 && n_expected_args != 2) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (arg1 < 0 || arg1 > 3) return INVALID_PARAM_OR_MISSING_FEATURE;
                        if (arg2 < 0 || arg2 > 2) return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.numberOfBeeps = arg1;
                        CameraConnector.beepPitch = arg2;
                        return "";

                    case COM_DMCC_HEADER:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // The header mode, and the response mode below, each accept 0..2.
                        if (arg1 < 0 || arg1 > 2) return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.param_dmcc_header = arg1;
                        return "";

                    case COM_DMCC_RESPONSE:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (arg1 < 0 || arg1 > 2) return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.param_dmcc_response = arg1;
                        return "";

                    // SET answers INVALID_COMMAND here, which differs from the parameter error
                    // used for bad values elsewhere.
                    case DEVICE_ID:
                    case DEVICE_SERIAL_NUMBER:
                        // read-only values
                        return INVALID_COMMAND;

                    case SYMBOL_TELEPEN:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Telepen is switched as a whole symbology, and MicroPDF417 below as a
                        // single subcode, matching their GET cases.
                        if (state)
                            BarcodeScanner.MWBenableCode(mw_command_arg1);
                        else
                            BarcodeScanner.MWBdisableCode(mw_command_arg1);
                        return "";

                    case SYMBOL_MICROPDF417:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (state)
                            BarcodeScanner.MWBenableSubcode(mw_command_arg1, mw_command_arg2);
                        else
                            BarcodeScanner.MWBdisableSubcode(mw_command_arg1, mw_command_arg2);

                        return "";

                    case MULTICODE_NUMBER_OF_CODES:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // A total from 1 to 255 then caps each group maximum. For example, with a
                        // total of 10 and max_DM at 8, setting the total to 5 lowers max_DM to 5,
                        // while a QR maximum of 3 stays at 3.
                        if (arg1 < 1 || arg1 > 255) return INVALID_PARAM_OR_MISSING_FEATURE;
                        // The total is written before the caps are applied, because each
                        // comparison below reads the new value.
                        CameraConnector.param_numberOfCodes = arg1;
                        if(CameraConnector.param_max_DM > CameraConnector.param_numberOfCodes){
                            CameraConnector.param_max_DM = CameraConnector.param_numberOfCodes;
                        }
                        if(CameraConnector.param_max_QR_Maxi_Aztec > CameraConnector.param_numberOfCodes){
                            CameraConnector.param_max_QR_Maxi_Aztec = CameraConnector.param_numberOfCodes;
                        }
                        if(CameraConnector.param_max_1D_Stacked_Postal > CameraConnector.param_numberOfCodes){
                            CameraConnector.param_max_1D_Stacked_Postal = CameraConnector.param_numberOfCodes;
                        }
                        if(CameraConnector.param_max_DotCode > CameraConnector.param_numberOfCodes){
                            CameraConnector.param_max_DotCode = CameraConnector.param_numberOfCodes;
                        }
                        // global flag 256 switches multi-code decoding
                        if ((CameraConnector.param_numberOfCodes ) > 1)
                            BarcodeScanner.MWBenableFlag(0, 256);
                        else //param=1
                            BarcodeScanner.MWBdisableFlag(0, 256);

                        return "";

                    case MULTICODE_ALLOW_PARTIAL:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.param_allowPartial = state;
                        return "";

                    case MULTICODE_ALLOW_REREAD:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        if (arg1 < 0 || arg1 > 100) return INVALID_PARAM_OR_MISSING_FEATURE;
                        CameraConnector.param_allowReRead = arg1;
                        return "";

                    case MULTICODE_MAX_NUMBER_OF_CODES:
                        if (n_expected_args != -1 && n_expected_args != 2) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // arg1 is the code group and arg2 the count. A total of 0 is refused,
                        // while a group maximum of 0 is allowed.
                        if (arg1 < 0 || arg1 > 5) return INVALID_PARAM_OR_MISSING_FEATURE;
                        if (arg2 < 0 || arg2 > 255) return INVALID_PARAM_OR_MISSING_FEATURE;
                        if ((arg1 == 0 && arg2 == 0)) return INVALID_PARAM_OR_MISSING_FEATURE;

                        switch (arg1) {
                            // Group 0 sets the total and repeats the capping and multi-code flag
                            // logic of MULTICODE_NUMBER_OF_CODES, so the two commands leave the
                            // same state.
                            case 0:
                                CameraConnector.param_numberOfCodes = arg2;
                                if(CameraConnector.param_max_DM > CameraConnector.param_numberOfCodes){
                                    CameraConnector.param_max_DM = CameraConnector.param_numberOfCodes;
                                }
                                if(CameraConnector.param_max_QR_Maxi_Aztec > CameraConnector.param_numberOfCodes){
                                    CameraConnector.param_max_QR_Maxi_Aztec = CameraConnector.param_numberOfCodes;
                                }
                                if(CameraConnector.param_max_1D_Stacked_Postal > CameraConnector.param_numberOfCodes){
                                    CameraConnector.param_max_1D_Stacked_Postal = CameraConnector.param_numberOfCodes;
                                }
                                if(CameraConnector.param_max_DotCode > CameraConnector.param_numberOfCodes){
                                    CameraConnector.param_max_DotCode = CameraConnector.param_numberOfCodes;
                                }
                                if ((CameraConnector.param_numberOfCodes ) > 1)
                                    BarcodeScanner.MWBenableFlag(0, 256);
                                else //param=1
                                    BarcodeScanner.MWBdisableFlag(0, 256);
                                return "";
                            // A group maximum may not exceed the current total. With a total of 3,
                            // setting group 1 to 5 returns PARAMETER_REJECTED and keeps the old
                            // value.
                            case 1:
                                if (arg2 <= CameraConnector.param_numberOfCodes)
                                    CameraConnector.param_max_DM = arg2;
                                else return PARAMETER_REJECTED;
                                break;
                            case 2:
                                if (arg2 <= CameraConnector.param_numberOfCodes)
                                    CameraConnector.param_max_QR_Maxi_Aztec =  arg2;
                                else return PARAMETER_REJECTED;
                                break;
                            case 3:
                                if (arg2 <= CameraConnector.param_numberOfCodes)
                                    CameraConnector.param_max_1D_Stacked_Postal =  arg2;
                                else return PARAMETER_REJECTED;
                                break;
                            case 5:
                                if (arg2 <= CameraConnector.param_numberOfCodes)
                                    CameraConnector.param_max_DotCode = arg2;
                                else return PARAMETER_REJECTED;
                                break;
                            default:
                                // Group 4 passes the 0..5 range check but has no case, so it is
                                // refused here.
                                return INVALID_PARAM_OR_MISSING_FEATURE; // NoA
                        }
                        return "";

                    default:
                        return "";

                }
            }
            /***************** OTHER ***************/
            else if (op == Operation.OTHER) {
                switch (command) {
                    // BEEP and TRIGGER reply with EXTERNAL_IMPLEMENTATION and leave the action to
                    // the caller. Other commands fall through to the final empty reply.
                    case BEEP:
                    case TRIGGER:
                        return EXTERNAL_IMPLEMENTATION;
                }
            }
        }

        /* **************** DECODER AND CAMERA ********************** */
        else if (commandOrdinal >= commandGroups[5]) {
            // Decoder and camera group: every ordinal from commandGroups[5] on. Each SET case
            // breaks to the shared empty reply, and GET is not handled here, so it also gets an
            // empty reply.
            boolean state = (arg1 == 1);

            if (op == Operation.SET) {
                switch (command) {
                    case DECODER_THREADS_USED:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Thread counts outside 1..MAX_THREADS, including 0 or negative values,
                        // fall back to PartialView.MAX_THREADS instead of being rejected.
                        if (arg1 < 1 || arg1 > PartialView.MAX_THREADS) {
                            PartialView.param_maxThreads = PartialView.MAX_THREADS;
                        }
                        else {
                            PartialView.param_maxThreads = arg1;
                        }
                        break;

                    case DECODER_TARGET_DECODING:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // 1 enables target decoding; any other value disables it.
                        CameraConnector.param_targetDecodingEnabled = state;
                        break;

                    case DECODER_CENTERING_WINDOW:
                        if (n_expected_args != -1 && n_expected_args != 4) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        CameraConnector.param_targetDecodingLeftPosition = mw_command_arg1;
                        CameraConnector.param_targetDecodingTopPosition = arg1;
                        CameraConnector.param_targetDecodingWidth = arg2;
                        CameraConnector.param_targetDecodingHeight = arg3;
                        break;

                    case DECODER_DISPLAY_TARGET:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // Same on/off rule: only 1 shows the target.
                        CameraConnector.param_displayTargetEnabled = state;
                        break;

                    case DECODER_ROI_PERCENT:
                        if (n_expected_args != -1 && n_expected_args != 4) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        PartialView.setDecoderROI(new int[] {mw_command_arg1, arg1, arg2, arg3}, CameraConnector.usePercentageROI, true);
                        break;

                    case CAMERA_ZOOM:
                        if (n_expected_args != -1 && n_expected_args != 1) // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;

                        // The zoom level is stored in PartialView as given.
                        PartialView.zoomLevel=arg1;
                        break;

                    case CAMERA_ZOOM_PERCENT:
                        if (n_expected_args != -1 && n_expected_args != 1){ // NoA
                            return INVALID_PARAM_OR_MISSING_FEATURE;}
                        // Both zoom level fields receive the same value, so the two levels stay
                        // equal after this command.
                        PartialView.param_ZoomLevel1 = arg1;
                        PartialView.param_ZoomLevel2 = arg1;
                        break;

                    default:
                        break;
                }
            }
        }
        // Reply for every path that has not returned earlier, including GET and OTHER in the last
        // group.
        return "";
    }
}
