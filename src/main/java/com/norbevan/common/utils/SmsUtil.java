package com.norbevan.common.utils;

public class SmsUtil {
    public static String sendSms(String mobile) {
        throw new UnsupportedOperationException();
    }
}
