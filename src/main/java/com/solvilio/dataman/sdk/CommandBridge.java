/*
 * Turns a text command (an operation word, a dotted command name and string arguments) into a call
 * on a CameraCommands handler, or into a direct change to barcode scanner library flags and shared
 * settings, and returns a status or result string. The constructor fills a map from each name in
 * commandStrings to a handler built from the entries at the same index of dmccCommandsArray and
 * commandData. Each run call first clears the per-call fields. parseCommand then checks the name
 * and operation and converts up to three arguments into those fields, and run acts on the status
 * string it gets back. The C11 and MSI check-character commands and the SET forms of DEVICE.NAME
 * and DATA.RESULT-TYPE are handled here instead of by their map entry. resetSDK restores the
 * library's active codes and replays stored defaults through the same map entries.
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

import java.util.HashMap;
import java.util.Map;

class CommandBridge extends CommonData {
    /**
     * Operation parsed from the current command: GET, SET, or OTHER for an empty operation word.
     * It is null between clear_args and a successful parse.
     */
    Operation operation;
    /**
     * Number of raw arguments passed. This count includes any beyond the third and any null
     * elements, although only the first three are converted.
     */
    int arg_count;
    /**
     * Converted arguments: ON gives 1, OFF gives 0, and any other text gives its parsed integer.
     * The value -1 means not given, so a literal -1 argument cannot be told apart from a missing
     * one.
     */
    int arg1_cast, arg2_cast, arg3_cast;
    /**
     * Lookup from command name to its handler. It is filled once in the constructor and read by
     * parseCommand, run and resetSDK.
     */
    Map<String, CameraCommands> commandStringToObjectLink = new HashMap<String, CameraCommands>();
    /**
     * Number of entries the constructor adds, indices 0 to 85. resetSDK walks indices up to this
     * bound, so it must equal the last filled index plus one.
     */
    public final int implementedCommands = 86;

    /**
     * Each entry pairs a name with a handler built from the same index of dmccCommandsArray and
     * commandData. Those arrays and commandStrings must therefore stay aligned and hold at least
     * 86 elements. The argument order differs between groups of entries, so a line copied into
     * another group can put a value in a different parameter.
     */
    public CommandBridge()
    {
        commandStringToObjectLink.put(commandStrings[0], new CameraCommands(dmccCommandsArray[0], commandData[0], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[1], new CameraCommands(dmccCommandsArray[1], commandData[1], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[2], new CameraCommands(dmccCommandsArray[2], commandData[2], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[3], new CameraCommands(dmccCommandsArray[3], commandData[3], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[4], new CameraCommands(dmccCommandsArray[4], commandData[4], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[5], new CameraCommands(dmccCommandsArray[5], commandData[5], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[6], new CameraCommands(dmccCommandsArray[6], commandData[6], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[7], new CameraCommands(dmccCommandsArray[7], commandData[7], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[8], new CameraCommands(dmccCommandsArray[8], commandData[8], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[9], new CameraCommands(dmccCommandsArray[9], commandData[9], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[10], new CameraCommands(dmccCommandsArray[10], commandData[10], 1, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[11], new CameraCommands(dmccCommandsArray[11], commandData[11], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[12], new CameraCommands(dmccCommandsArray[12], commandData[12], 8, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[13], new CameraCommands(dmccCommandsArray[13], commandData[13], 15, true, true, false, false, 0));
        // From index 14 to 40 the commandData entry moves to the third argument and the numeric
        // constant takes the second.
        commandStringToObjectLink.put(commandStrings[14], new CameraCommands(dmccCommandsArray[14], 4, commandData[14], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[15], new CameraCommands(dmccCommandsArray[15], 4, commandData[15], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[16], new CameraCommands(dmccCommandsArray[16], 4, commandData[16], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[17], new CameraCommands(dmccCommandsArray[17], 4, commandData[17], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[18], new CameraCommands(dmccCommandsArray[18], 256, commandData[18], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[19], new CameraCommands(dmccCommandsArray[19], 256, commandData[19], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[20], new CameraCommands(dmccCommandsArray[20], 256, commandData[20], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[21], new CameraCommands(dmccCommandsArray[21], 256, commandData[21], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[22], new CameraCommands(dmccCommandsArray[22], 256, commandData[22], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[23], new CameraCommands(dmccCommandsArray[23], 256, commandData[23], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[24], new CameraCommands(dmccCommandsArray[24], 256, commandData[24], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[25], new CameraCommands(dmccCommandsArray[25], 16, commandData[25], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[26], new CameraCommands(dmccCommandsArray[26], 16, commandData[26], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[27], new CameraCommands(dmccCommandsArray[27], 16, commandData[27], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[28], new CameraCommands(dmccCommandsArray[28], 16, commandData[28], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[29], new CameraCommands(dmccCommandsArray[29], 16, commandData[29], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[30], new CameraCommands(dmccCommandsArray[30], 32768, commandData[30], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[31], new CameraCommands(dmccCommandsArray[31], 32768, commandData[31], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[32], new CameraCommands(dmccCommandsArray[32], 32768, commandData[32], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[33], new CameraCommands(dmccCommandsArray[33], 32768, commandData[33], true, true, false, false, 0));
        // Indices 34 to 40 set the last two flags true. Index 34 and index 40 are also the entries
        // run reads for the C11 and MSI check-character commands, and 34 is where resetSDK begins
        // replaying defaults.
        commandStringToObjectLink.put(commandStrings[34], new CameraCommands(dmccCommandsArray[34], 4096, commandData[34], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[35], new CameraCommands(dmccCommandsArray[35], 256, commandData[35], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[36], new CameraCommands(dmccCommandsArray[36], 8, commandData[36], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[37], new CameraCommands(dmccCommandsArray[37], 8, commandData[37], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[38], new CameraCommands(dmccCommandsArray[38], 512, commandData[38], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[39], new CameraCommands(dmccCommandsArray[39], 16, commandData[39], true, true, true, true, 0));
        commandStringToObjectLink.put(commandStrings[40], new CameraCommands(dmccCommandsArray[40], 8192, commandData[40], true, true, true, true, 0));
        // Entries 41 to 47 pass three trailing numeric values instead of one.
        commandStringToObjectLink.put(commandStrings[41], new CameraCommands(dmccCommandsArray[41], commandData[41], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[42], new CameraCommands(dmccCommandsArray[42], commandData[42], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[43], new CameraCommands(dmccCommandsArray[43], commandData[43], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[44], new CameraCommands(dmccCommandsArray[44], commandData[44], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[45], new CameraCommands(dmccCommandsArray[45], commandData[45], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[46], new CameraCommands(dmccCommandsArray[46], commandData[46], 4, true, true, true, true, 0, 4, 50));
        commandStringToObjectLink.put(commandStrings[47], new CameraCommands(dmccCommandsArray[47], commandData[47], 4, true, true, true, true, 0, 4, 50));
        // Entry 48 is the only one whose second flag is false.
        commandStringToObjectLink.put(commandStrings[48], new CameraCommands(dmccCommandsArray[48], 0, commandData[48], true, false, false, false, 0));
        // From here on, many entries pass their commandData value a second time as a trailing
        // value.
        commandStringToObjectLink.put(commandStrings[49], new CameraCommands(dmccCommandsArray[49], 0, commandData[49], true, true, true, true, commandData[49]));
        commandStringToObjectLink.put(commandStrings[50], new CameraCommands(dmccCommandsArray[50], 0, commandData[50], true, true, true, true, commandData[50]));
        commandStringToObjectLink.put(commandStrings[51], new CameraCommands(dmccCommandsArray[51], 0, commandData[51], true, true, true, true, commandData[51]));
        commandStringToObjectLink.put(commandStrings[52], new CameraCommands(dmccCommandsArray[52], 0, 0, true, true, false, false, commandData[52]));
        commandStringToObjectLink.put(commandStrings[53], new CameraCommands(dmccCommandsArray[53], 0, commandData[53], true, true, true, false, commandData[53]));
        commandStringToObjectLink.put(commandStrings[54], new CameraCommands(dmccCommandsArray[54], 0, commandData[54], true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[55], new CameraCommands(dmccCommandsArray[55], 0, commandData[55], true, true, true, true, commandData[55]));
        commandStringToObjectLink.put(commandStrings[56], new CameraCommands(dmccCommandsArray[56], 0, 0, true, true, false, false, commandData[56]));
        commandStringToObjectLink.put(commandStrings[57], new CameraCommands(dmccCommandsArray[57], 0, commandData[57], true, true, true, true, commandData[57]));
        commandStringToObjectLink.put(commandStrings[58], new CameraCommands(dmccCommandsArray[58], 0, commandData[58], true, true, true, true, commandData[58]));
        commandStringToObjectLink.put(commandStrings[59], new CameraCommands(dmccCommandsArray[59], 0, commandData[59], true, true, true, true, commandData[59]));
        commandStringToObjectLink.put(commandStrings[60], new CameraCommands(dmccCommandsArray[60], 0, commandData[60], true, true, true, false, commandData[60]));
        commandStringToObjectLink.put(commandStrings[61], new CameraCommands(dmccCommandsArray[61], 0, 0, true, true, false, false, commandData[61]));
        commandStringToObjectLink.put(commandStrings[62], new CameraCommands(dmccCommandsArray[62], 0, 0, true, true, false, false, commandData[62]));
        commandStringToObjectLink.put(commandStrings[63], new CameraCommands(dmccCommandsArray[63], 0, commandData[63], true, true, false, false, commandData[63]));
        commandStringToObjectLink.put(commandStrings[64], new CameraCommands(dmccCommandsArray[64], 0, commandData[64], true, true, true, true, commandData[64]));
        commandStringToObjectLink.put(commandStrings[65], new CameraCommands(dmccCommandsArray[65], 0, commandData[65], true, true, false, false, commandData[65]));
        commandStringToObjectLink.put(commandStrings[66], new CameraCommands(dmccCommandsArray[66], 0, 0, true, true, false, false, commandData[66]));
        commandStringToObjectLink.put(commandStrings[67], new CameraCommands(dmccCommandsArray[67], 0, commandData[67], true, true, true, true, commandData[67]));
        commandStringToObjectLink.put(commandStrings[68], new CameraCommands(dmccCommandsArray[68], 0, commandData[68], true, true, true, true, commandData[68]));
        commandStringToObjectLink.put(commandStrings[69], new CameraCommands(dmccCommandsArray[69], 0, commandData[69], true, true, true, false, commandData[69]));
        commandStringToObjectLink.put(commandStrings[70], new CameraCommands(dmccCommandsArray[70], 0, commandData[70], true, true, true, false, commandData[70]));
        commandStringToObjectLink.put(commandStrings[71], new CameraCommands(dmccCommandsArray[71], 0, 0, true, true, false, false, commandData[71]));
        commandStringToObjectLink.put(commandStrings[72], new CameraCommands(dmccCommandsArray[72], commandData[72], commandData[72], true, true, true, true, commandData[72], commandData[72]));
        commandStringToObjectLink.put(commandStrings[73], new CameraCommands(dmccCommandsArray[73], commandData[73], 2, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[74], new CameraCommands(dmccCommandsArray[74], 0, 0, true, true, true, true, commandData[74]));
        commandStringToObjectLink.put(commandStrings[75], new CameraCommands(dmccCommandsArray[75], 0, 0, true, true, true, true, commandData[75]));
        commandStringToObjectLink.put(commandStrings[76], new CameraCommands(dmccCommandsArray[76], 0, 0, true, true, true, true, commandData[76]));
        commandStringToObjectLink.put(commandStrings[77], new CameraCommands(dmccCommandsArray[77], 0, 0, true, true, true, true, 0, commandData[77]));
        commandStringToObjectLink.put(commandStrings[78], new CameraCommands(dmccCommandsArray[78], commandData[78], 0, true, true, false, false, 0));
        commandStringToObjectLink.put(commandStrings[79], new CameraCommands(dmccCommandsArray[79], 0, 0, true, true, true, true, commandData[79]));
        commandStringToObjectLink.put(commandStrings[80], new CameraCommands(dmccCommandsArray[80], 0, 0, true, true, true, true, commandData[80]));
        commandStringToObjectLink.put(commandStrings[81], new CameraCommands(dmccCommandsArray[81], commandData[81], 0, true, true, true, true, 50, 10, 10));
        commandStringToObjectLink.put(commandStrings[82], new CameraCommands(dmccCommandsArray[82], 0, 0, true, true, true, true, commandData[82]));
        // Entry 83 takes its three trailing values from the right, top and bottom of
        // PartialView.RECT_FULL.
        commandStringToObjectLink.put(commandStrings[83], new CameraCommands(dmccCommandsArray[83], commandData[83], 0, true, true, true, true, PartialView.RECT_FULL.right, PartialView.RECT_FULL.top, PartialView.RECT_FULL.bottom));
        commandStringToObjectLink.put(commandStrings[84], new CameraCommands(dmccCommandsArray[84], 0, 0, true, true, true, true, commandData[84]));
        commandStringToObjectLink.put(commandStrings[85], new CameraCommands(dmccCommandsArray[85], 0, 0, true, true, true, true, commandData[85], commandData[85]));

    }

    /**
     * Resets every per-call field so that values from the previous command cannot carry into the
     * next one. run calls it before parsing.
     */
    private void clear_args() {
        operation = null;
        arg1_cast = -1;
        arg2_cast = -1;
        arg3_cast = -1;
        arg_count = 0;
    }

    /**
     * Linear scan that reports whether in equals any element. It keeps looping after a match, and
     * in must be non-null because equals is called on it.
     */
    private boolean containsString(String in, String[] t_array) {
        boolean sign = false;
        for (int i = 0; i < t_array.length; i++) {
            if (in.equals(t_array[i]))
                sign = true;
        }
        return sign;
    }

    /**
     * Returns a status string and, as a side effect, fills operation, arg_count and the argument
     * casts. Checks run in this order: operation word, external-only names, map membership,
     * DEVICE.NAME, external default, SET permission, argument conversion, then the special-case
     * codes. An unknown operation word returns INVALID_COMMAND before anything else is set.
     */
    private String parseCommand(String in_operation, String in_command, String[] in_args) {
        switch (in_operation) {
            case "GET":
                this.operation = Operation.GET;
                break;
            case "SET":
                this.operation = Operation.SET;
                break;
            case "":
                this.operation = Operation.OTHER;
                break;
            default:
                return INVALID_COMMAND;
        }

        // A null array leaves arg_count at the zero set by clear_args, so the conversion blocks
        // below are skipped.
        if (in_args != null)
            this.arg_count = in_args.length;

        // Names in this list return EXTERNAL_IMPLEMENTATION before any map lookup or argument
        // conversion. They need no map entry, and their arguments are never checked in this class.
        String[] liveImgCommands = {
                "BATTERY.CHARGE", "LIVEIMG.MODE", "LIVEIMG.SEND", "CAMERA.ZOOM",
                "CAMERA.ZOOM-PERCENT", "DECODER.MAX-THREADS", "DECODER.THREADS-USED",
                "VIBRATION.GOOD",
                "DECODER.ROI-PERCENT", "DECODER.TARGET-DECODING", "DECODER.CENTERING-WINDOW",
                "DECODER.DISPLAY-TARGET", "LIGHT.INTERNAL-ENABLE"
        };

        if (containsString(in_command, liveImgCommands)) {
            return EXTERNAL_IMPLEMENTATION;
        }
        else if (in_command.equals("C11.CHKCHAR") || in_command.equals("MSI.CHKCHAR")) {
            // handled separately by run()
        }
        else {
            // The two check-character names skip this block, so they need no map check or SET
            // permission check here. Every other name must be a map key.
            if (!commandStringToObjectLink.containsKey(in_command)) {
                return INVALID_COMMAND;
            }

            if (operation == Operation.SET) {
                // This returns before argument conversion, so a quoted name never reaches
                // Integer.parseInt. run reads the raw argument instead.
                if (in_command.equals("DEVICE.NAME"))
                    return SET_DEVICE_NAME;
            }

            CameraCommands cc = commandStringToObjectLink.get(in_command);
            // An entry whose first default equals EXTERNAL_IMPL_CODE is passed outward for GET and
            // SET alike, before the SET permission check.
            if (cc.default1 == EXTERNAL_IMPL_CODE) {
                return EXTERNAL_IMPLEMENTATION;
            }

            // Only SET is gated by the sets flag. GET and the empty operation go straight on to
            // argument conversion.
            if (operation == Operation.SET) {
                if (cc.sets == false) {
                    return INVALID_COMMAND;
                }
            }
        }

        // ON and OFF are matched case-insensitively: "on" gives 1, "Off" gives 0, "12" gives 12,
        // and "x" returns INVALID_PARAM_OR_MISSING_FEATURE at once. A null element leaves its cast
        // at -1.
        if (arg_count > 0) {
            if (in_args[0] != null) {
                switch (in_args[0].toUpperCase()) {
                    case "ON":
                        arg1_cast = 1;
                        break;
                    case "OFF":
                        arg1_cast = 0;
                        break;
                    default:
                        try {
                            arg1_cast = Integer.parseInt(in_args[0]);
                        } catch (NumberFormatException e) {
                            return INVALID_PARAM_OR_MISSING_FEATURE;
                        }
                        break;
                }
            }
        }

        // The second argument follows the same rules. It is reached only after the first one
        // converted, because a failure there has already returned.
        if (arg_count > 1) {
            if (in_args[1] != null) {
                switch (in_args[1].toUpperCase()) {
                    case "ON":
                        arg2_cast = 1;
                        break;
                    case "OFF":
                        arg2_cast = 0;
                        break;
                    default:
                        try {
                            arg2_cast = Integer.parseInt(in_args[1]);
                        } catch (NumberFormatException e) {
                            return INVALID_PARAM_OR_MISSING_FEATURE;
                        }
                        break;
                }
            }
        }

        // The third argument follows the same rules. A fourth or later argument is counted in
        // arg_count but never converted.
        if (arg_count > 2) {
            if (in_args[2] != null) {
                switch (in_args[2].toUpperCase()) {
                    case "ON":
                        arg3_cast = 1;
                        break;
                    case "OFF":
                        arg3_cast = 0;
                        break;
                    default:
                        try {
                            arg3_cast = Integer.parseInt(in_args[2]);
                        } catch (NumberFormatException e) {
                            return INVALID_PARAM_OR_MISSING_FEATURE;
                        }
                        break;
                }
            }
        }

        // The check-character codes are returned only after their arguments convert, so run can
        // read arg1_cast. An argument that cannot be converted yields
        // INVALID_PARAM_OR_MISSING_FEATURE instead.
        if (in_command.equals("C11.CHKCHAR"))
            return C11_CHKCHAR;

        if (in_command.equals("MSI.CHKCHAR"))
            return MSI_CHKCHAR;

        // Only the SET form is special. A GET of DATA.RESULT-TYPE falls through to NO_ERROR and is
        // served by its map entry.
        if (operation == Operation.SET) {
            if (in_command.equals("DATA.RESULT-TYPE")) {
                return SET_DATA_RESULT_TYPE;
            }
        }

        return NO_ERROR;
    }

    /**
     * Accepts a bitmask in which only bits 0 to 4 and bit 7 may be set, stores it in
     * CameraConnector.param_resultType and copies each allowed bit into param_resultTypeArray. The
     * largest accepted value is 1+2+4+8+16+128 = 159.
     */
    private String parseDataResultType(int in_data_result_type) {
        // Index i describes bit i of the value, and false marks a bit that must be clear.
        boolean[] bitValidity = {true, true, true, true, true, false, false, true, false, false, false};
        boolean[] bitFlags = new boolean[11];
        String binS;
        double powerSum = 0;

        // Negative input is rejected, including the -1 that marks a missing argument.
        if (in_data_result_type < 0) {
            return INVALID_PARAM_OR_MISSING_FEATURE;
        }

        // Integer.toBinaryString puts the most significant bit first, so the string is reversed
        // below to make index i match bit i. Zero gives "0".
        binS = Integer.toBinaryString(in_data_result_type) + "";

        StringBuilder sb = new StringBuilder(binS);
        sb.reverse();
        binS = sb.toString();

        // More than 11 binary digits means the value is 2048 or more, which lies beyond
        // bitValidity.
        if (binS.length() > 11) {
            return INVALID_PARAM_OR_MISSING_FEATURE;
        }

        // only bits marked valid contribute; any other set bit makes the value invalid
        for (int i = 0; i < binS.length(); i++) {
            if (bitValidity[i]) {
                // Example: 5 gives "101" after reversal; bits 0 and 2 are allowed, the sum is 5
                // and the value is accepted. 32 sets only bit 5, which is skipped, so the sum
                // stays 0 and the check below rejects it. Powers of two this small are exact as
                // doubles.
                powerSum += binS.charAt(i) == '1' ? Math.pow(2, i) : 0;
                bitFlags[i] = binS.charAt(i) == '1';
            }
        }

        // A mismatch means a disallowed bit was set, since only allowed bits are summed. Zero
        // passes, with every flag cleared.
        if (powerSum != in_data_result_type) {
            return INVALID_PARAM_OR_MISSING_FEATURE;
        }

        CameraConnector.param_resultType = (int) powerSum;

        // Allowed bits above the highest set bit keep their false default in bitFlags, so they are
        // cleared too. Disallowed indices of param_resultTypeArray are never written.
        for (int i = 0; i < bitValidity.length; i++) {
            if (bitValidity[i]) {
                CameraConnector.param_resultTypeArray[i] = bitFlags[i];
            }
        }

        return NO_ERROR;
    }

    /**
     * Sets the library's active codes and subcodes to fixed masks, then replays each entry's
     * stored defaults as a SET with argument count -1. With reset_all false, only entries flagged
     * with both defaults and resets are replayed; with true, every entry flagged with defaults is.
     */
    public void resetSDK(boolean reset_all) {
        int currentIndex;
        BarcodeScanner.MWBsetActiveCodes(0);
        BarcodeScanner.MWBsetActiveCodes(33088);
        BarcodeScanner.MWBsetActiveSubcodes(4, 8);
        BarcodeScanner.MWBsetActiveSubcodes(256, 0);
        BarcodeScanner.MWBsetActiveSubcodes(16, 15);
        BarcodeScanner.MWBsetActiveSubcodes(32768, 0);
        BarcodeScanner.MWBsetActiveSubcodes(64, 0);
        // Any exception, such as a null camCom from a missing map key, stops the rest of the
        // replay and skips the check-character reset. The settings after the catch still run.
        try {
            // Replay starts at index 34, so entries 0 to 33 are never replayed here.
            currentIndex = 34;

            if (!reset_all) {
                while (currentIndex < implementedCommands) {
                    CameraCommands camCom = commandStringToObjectLink.get(commandStrings[currentIndex]);
                    if (camCom.defaults && camCom.resets) {
                        // Passes -1 as the argument count, unlike run, whose counts come from an
                        // array length and so are never negative.
                        camCom.run(Operation.SET, camCom.default1, camCom.default2, camCom.default3, -1);
                    }

                    currentIndex++;
                }
            } else {
                while (currentIndex < implementedCommands) {
                    CameraCommands camCom = commandStringToObjectLink.get(commandStrings[currentIndex]);
                    if (camCom.defaults) {
                        camCom.run(Operation.SET, camCom.default1, camCom.default2, camCom.default3, -1);
                    }

                    currentIndex++;
                }
            }

            // Both check-character states are cleared and their option flags disabled under masks
            // 4096 and 8192, the same as the SET OFF path in run.
            C11_CHKCHAR_STATE = false;
            MSI_CHKCHAR_STATE = false;
            if (!C11_CHKCHAR_STATE)
                CameraCommands.disableAllFlags(4096, C11_CHKCHAR_OPTION);
            if (!MSI_CHKCHAR_STATE)
                CameraCommands.disableAllFlags(8192, MSI_CHKCHAR_OPTION);
        } catch (Exception e) {
            // do nothing
        }

        // These settings are restored on every call, even after an exception: device name,
        // vibration on decode and the decoder region.
        deviceName = DEFAULT_DEVICE_NAME;
        CameraConnector.vibrateOnDecode = true;
        int [] whole_screen = new int[]{2, 96, 2, 96};
        PartialView.setDecoderROI(whole_screen, true, true);
    }

    /**
     * Returns "" for handled SETs, "ON" or "OFF" for check-character GETs, the handler's result
     * for ordinary commands, or an error constant. The steps must run in the order clear_args,
     * parseCommand, dispatch, because the dispatch reads the per-call fields. Calls that overlap
     * on one instance would share those fields.
     */
    public String run(String in_operation, String in_command, String[] in_args) {
        clear_args();

        String current_error = parseCommand(in_operation, in_command, in_args);

        // A plain SET needs a converted first argument. A missing, null or literal -1 first
        // argument is rejected here, before the handler is reached.
        if (current_error == NO_ERROR && this.operation == Operation.SET && arg1_cast == -1) {
            return INVALID_PARAM_OR_MISSING_FEATURE;
        } else if (current_error == SET_DEVICE_NAME) {
            // DEVICE.NAME function
            if (arg_count == 1) {
                if (in_args[0] != null) {
                    // Needs exactly one argument wrapped in double quotes. A quoted Gate 1 stores
                    // Gate 1, and two quotes alone store an empty name; anything else, including
                    // an unquoted name, is rejected.
                    if (in_args[0].length() >= 2 && in_args[0].startsWith("\"") && in_args[0].endsWith("\"")) {
                        deviceName = in_args[0].substring(1, in_args[0].length() - 1);
                        return "";
                    }
                }
            }
            return INVALID_PARAM_OR_MISSING_FEATURE;
        } else if (current_error == SET_DATA_RESULT_TYPE) {
            // DATA.RESULT-TYPE function
            if (arg_count == 1) {
                // An absent or null argument leaves arg1_cast at -1, which parseDataResultType
                // rejects as negative.
                String localReturnVal = parseDataResultType(arg1_cast);
                return localReturnVal == NO_ERROR ? "" : localReturnVal;
            }
            return INVALID_PARAM_OR_MISSING_FEATURE;
        } else if (current_error == C11_CHKCHAR) {
            // Entry 34 supplies the library mask and the index into C11_CHKCHAR_OPTION used when
            // enabling.
            CameraCommands camCom = commandStringToObjectLink.get(commandStrings[34]);
            if (operation == Operation.GET) {
                if (arg_count == 0) {
                    if (C11_CHKCHAR_STATE)
                        return "ON";
                    else
                        return "OFF";
                }
                return INVALID_PARAM_OR_MISSING_FEATURE;
            } else if (operation == Operation.SET) {
                if (arg_count == 1) {
                    // Only 1 or ON enables. OFF, 0 or any other number disables every option flag
                    // under mask 4096.
                    if (arg1_cast == 1) {
                        C11_CHKCHAR_STATE = true;
                        BarcodeScanner.MWBenableFlag(camCom.mw_command_arg1, C11_CHKCHAR_OPTION[camCom.mw_command_arg2]);
                    } else {
                        C11_CHKCHAR_STATE = false;
                        CameraCommands.disableAllFlags(4096, C11_CHKCHAR_OPTION);
                    }
                    return "";
                }
                return INVALID_PARAM_OR_MISSING_FEATURE;
            }
            // Reached for the empty operation word, which this command does not accept.
            return INVALID_COMMAND;
        } else if (current_error == MSI_CHKCHAR) {
            // Same logic as the C11 branch, using entry 40, MSI_CHKCHAR_OPTION and mask 8192.
            CameraCommands camCom = commandStringToObjectLink.get(commandStrings[40]);
            if (operation == Operation.GET) {
                if (arg_count == 0) {
                    if (MSI_CHKCHAR_STATE)
                        return "ON";
                    else
                        return "OFF";
                }
                return INVALID_PARAM_OR_MISSING_FEATURE;
            } else if (operation == Operation.SET) {
                if (arg_count == 1) {
                    if (arg1_cast == 1) {
                        MSI_CHKCHAR_STATE = true;
                        BarcodeScanner.MWBenableFlag(camCom.mw_command_arg1, MSI_CHKCHAR_OPTION[camCom.mw_command_arg2]);
                    } else {
                        MSI_CHKCHAR_STATE = false;
                        CameraCommands.disableAllFlags(8192, MSI_CHKCHAR_OPTION);
                    }
                    return "";
                }
                return INVALID_PARAM_OR_MISSING_FEATURE;
            }
            return INVALID_COMMAND;
        } else if (current_error == NO_ERROR) {
            // Ordinary commands, including those with the empty operation word, go to their map
            // entry with the converted arguments and the raw count.
            return commandStringToObjectLink.get(in_command).run(operation, arg1_cast, arg2_cast, arg3_cast, arg_count);
        } else
            return current_error;
    }
}
