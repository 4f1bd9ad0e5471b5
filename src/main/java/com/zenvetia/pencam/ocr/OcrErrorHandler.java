/*
 * Turns an OCR engine return code into a message for logging. Codes 0 through -6 each map to fixed
 * text, and any other code, positive or lower, yields an empty string. TouchRecogThread logs its
 * rtnCode through this method.
 */
package com.zenvetia.pencam.ocr;

public class OcrErrorHandler {
    public OcrErrorHandler() {
    }

    public static String errorCodeHandler(int errorCode) {
        // Starting empty means an unmatched code returns "" rather than null, so string
        // concatenation in callers stays simple.
        String errorString = "";
        switch (errorCode) {
            case -1:
                errorString = "OCRSDK Error : Memory Allocation Failure";
                break;
            case 0:
                errorString = "OCRSDK Error : No Error.";
                break;
            case -2:
                errorString = "OCRSDK Error : Database Load Failure";
                break;
            case -3:
                errorString = "OCRSDK Error : Line Selection Failure";
                break;
            case -4:
                errorString = "OCRSDK Error : Recognition Failure";
                break;
            case -5:
                errorString = "OCRSDK Error : Authentication Failure";
                break;
            case -6:
                errorString = "OCRSDK Error : User Interrupt, No partial result available";
                break;
        }
        return errorString;
    }
}
