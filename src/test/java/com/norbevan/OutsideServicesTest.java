/*
 * Exercises endpoints that depend on outside HTTPS services: SMS verification codes, WeChat code
 * login, JS-SDK share signatures and bulk salesman registration. The tests read back what the
 * local HTTPS service in StandIn recorded, or ask it for a token and ticket again. These tests
 * therefore need that service running under the host names the app uses.
 */
package com.norbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.crypto.digest.DigestUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.norbevan.common.utils.BaseConstant;
import java.util.Map;
import org.junit.jupiter.api.Test;

class OutsideServicesTest extends TestBase {
    private static final String MOBILE = "13700000001";

    /**
     * Asks the app to send a code, then reads back the last text recorded for MOBILE. The regex
     * keeps the first run of six digits; for "Your code is 482913." it returns "482913".
     */
    private String smsCode() throws Exception {
        mvc.perform(get("/zxtx/agent/verificationCode/" + MOBILE)).andExpect(json("$.code", 200));
        String text = HttpUtil.get("https://localhost/sms/last?mobile=" + MOBILE);
        return text.replaceAll("\\D*(\\d{6}).*", "$1");
    }

    @Test
    void smsCodeRegistersAndLogsIn() throws Exception {
        String code = smsCode();
        assertEquals(code, redis.opsForValue().get(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE));
        // The code is stored with a fresh expiry of more than 170 seconds.
        assertTrue(redis.getExpire(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE) > 170);
        // A second request while the code is still valid sends the same code again.
        assertEquals(code, smsCode());
        call(post("/zxtx/agent"), Map.of("mobile", MOBILE, "code", code, "agentName", "周九")).andExpect(json("$.data.agentName", "周九"));
        call(post("/zxtx/agent/mobileNoLogin"), Map.of("mobile", MOBILE, "code", smsCode())).andExpect(json("$.data.agentName", "周九"));
    }

    @Test
    void wechatLogin() throws Exception {
        // An unknown openId answers with data null but still returns openId at the top level, so
        // it can be bound at registration.
        String openId = JSONUtil.parseObj(mvc.perform(get("/zxtx/agent/wxCode?wxCode=code-1")).andExpect(json("$.data", null))
                .andReturn().getResponse().getContentAsString()).getStr("openId");
        // The code is planted straight in Redis, so registration skips the SMS round trip.
        redis.opsForValue().set(BaseConstant.VERIFICATION_CODE_PREFIX + MOBILE, "1");
        call(post("/zxtx/agent"), Map.of("mobile", MOBILE, "code", "1", "wxOpenId", openId));
        // The same wxCode maps to the same openId, which is now bound to the registered agent.
        mvc.perform(get("/zxtx/agent/wxCode?wxCode=code-1")).andExpect(json("$.openId", openId)).andExpect(json("$.data.mobile", MOBILE));
        // A blank code is rejected by the login service, and its errmsg is passed through.
        mvc.perform(get("/zxtx/agent/wxCode?wxCode=")).andExpect(json("$.msg", "invalid code"));
    }

    @Test
    void share() throws Exception {
        String url = "https://m.example.com/page?a=1";
        JSONObject data = JSONUtil.parseObj(mvc.perform(get("/zxtx/agent/share").param("url", url)).andReturn().getResponse().getContentAsString())
                .getJSONObject("data");
        // The local ticket endpoint gives every valid token the same ticket, so a ticket fetched
        // with this token matches the one the app signed with.
        String token = JSONUtil.parseObj(HttpUtil.get("https://api.weixin.qq.com/cgi-bin/token?appid=a&secret=s")).getStr("access_token");
        String ticket = JSONUtil.parseObj(HttpUtil.get("https://api.weixin.qq.com/cgi-bin/ticket/getticket?type=jsapi&access_token=" + token)).getStr("ticket");
        // The JS-SDK signature is the SHA-1 of jsapi_ticket, noncestr, timestamp and url, joined
        // in that order.
        assertEquals(DigestUtil.sha1Hex("jsapi_ticket=" + ticket + "&noncestr=" + data.getStr("nonceStr") + "&timestamp=" + data.getStr("timestamp")
                + "&url=" + url), data.getStr("signature"));
        assertEquals("wx-stand-in-app", data.getStr("appId"));
    }

    @Test
    void youzanSalesmen() throws Exception {
        // The registration service keeps its salesmen across runs while the database is truncated.
        // A per-run suffix keeps the names, and with them the mobiles, new.
        String run = String.valueOf(System.nanoTime() % 1000000000);
        agent("j" + run, 1, 1, null, null);
        agent("k" + run, 1, 1, null, null);
        agent("u" + run, 1, 0, null, null);
        // Only the two joined agents are registered. A second run adds none because their mobiles
        // are already known.
        mvc.perform(get("/zxtx/agent/youzanAgentAdd")).andExpect(json("$.data", 2));
        mvc.perform(get("/zxtx/agent/youzanAgentAdd")).andExpect(json("$.data", 0));
    }
}
