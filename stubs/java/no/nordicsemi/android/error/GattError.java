// Stand-in for the Nordic Semiconductor Android DFU library's no.nordicsemi.android.error.GattError
// in this project: a readable name for the error codes the stand-in DfuBaseService reports.
package no.nordicsemi.android.error;

import no.nordicsemi.android.dfu.DfuBaseService;

public final class GattError {
    private GattError() {
    }

    public static String parse(int error) {
        switch (error) {
            case DfuBaseService.ERROR_FILE_NOT_FOUND:
                return "DFU FILE NOT FOUND";
            case DfuBaseService.ERROR_FILE_INVALID:
                return "DFU NOT A VALID FIRMWARE FILE";
            case DfuBaseService.ERROR_FILE_IO_EXCEPTION:
                return "DFU IO EXCEPTION";
            // Every code but these three file errors, GATT codes included, is UNKNOWN ERROR here.
            default:
                return "UNKNOWN ERROR";
        }
    }
}
