/*
 * Holds two exception message strings and a device description as a plain mutable bean; each
 * getter returns whatever its setter last stored, with no validation.
 */
package com.milevia.model;

public class ExceptionModel {

    /**
     * These fields have package-private access, so other classes in this package can read or write
     * them without the accessors. Each field stays null until it is set.
     */
    String exceptionLocalizeMessage;
    String exceptionMessage;
    String deviceInfo;

    public String getExceptionLocalizeMessage() {
        return exceptionLocalizeMessage;
    }

    public void setExceptionLocalizeMessage(String exceptionLocalizeMessage) {
        this.exceptionLocalizeMessage = exceptionLocalizeMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
