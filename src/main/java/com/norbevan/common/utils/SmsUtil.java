/*
 * Sends a six-digit verification code by form POST to a configured SMS endpoint. The code is
 * returned only when the HTTP call succeeds, and null otherwise.
 */
package com.norbevan.common.utils;

import cn.hutool.http.HttpRequest;
import java.security.SecureRandom;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SmsUtil {
    /**
     * Spring fills this static field through an instance setter, so sendSms works only after the
     * bean has been created.
     */
    private static String url;

    @Value("${sms.url}")
    public void setUrl(String smsUrl) {
        url = smsUrl;
    }

    public static String sendSms(String mobile) {
        // Zero-padded to six digits, so 4217 becomes 004217.
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        boolean sent = HttpRequest.post(url).form("mobile", mobile).form("content", "您的验证码是" + code + "，3分钟内有效").execute().isOk();
        return sent ? code : null;
    }
}
