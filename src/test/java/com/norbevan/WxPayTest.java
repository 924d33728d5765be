/*
 * Tests the WeChat Pay flow for join fees. It places a JSAPI order for an unjoined agent and
 * checks the returned parameters against the merchant certificate. It then triggers the paid
 * notification, which joins the agent and writes income records, and checks that a bare
 * notification is refused and that the platform certificate is saved. Payment is triggered on the
 * local pay service, which posts the notice to the app at the wx.pay.notify address set in
 * TestBase.
 */
package com.norbevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.ijpay.core.kit.PayKit;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Signature;
import java.time.YearMonth;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.Test;

class WxPayTest extends TestBase {
    private long inviter;
    private long agent;

    /**
     * Sets a join fee of 99.9 at rate 10 with a recommend reward of 20. It seeds a joined inviter
     * and an unjoined agent it recommended, then requests payment for the latter and returns its
     * data object.
     */
    private JSONObject pay() throws Exception {
        jdbc.update("INSERT INTO zx_base_param (agent_level, cycle, join_money, join_rate, recommend_money) VALUES (1, ?, '99.9', '10', '20')",
                YearMonth.now().toString());
        inviter = agent("I", 1, 1, null, null);
        agent = agent("P", 1, 0, inviter, null);
        String answer = mvc.perform(get("/zxtx/pay?agentId=" + agent)).andReturn().getResponse().getContentAsString();
        return JSONUtil.parseObj(answer).getJSONObject("data");
    }

    @Test
    void payGivesSignedJsapiParameters() throws Exception {
        JSONObject data = pay();
        assertEquals(List.of("0"), jdbc.queryForList("SELECT pay_status FROM zx_wx_order WHERE agent_id = ?", String.class, agent));
        assertEquals("wx-stand-in-app", data.getStr("appId"));
        assertTrue(data.getStr("package").matches("prepay_id=wx\\w+"));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initVerify(PayKit.getCertificate(Files.newInputStream(Path.of("/data/app/certv3/apiclient_cert.pem"))));
        // The signed message is appId, timeStamp, nonceStr and package, each followed by a
        // newline. The trailing empty string supplies the last newline.
        rsa.update(String.join("\n", data.getStr("appId"), data.getStr("timeStamp"), data.getStr("nonceStr"), data.getStr("package"), "").getBytes());
        assertTrue(rsa.verify(Base64.getDecoder().decode(data.getStr("paySign"))));
    }

    @Test
    void paymentNotificationJoinsTheAgent() throws Exception {
        pay();
        String orderId = jdbc.queryForObject("SELECT order_id FROM zx_wx_order", String.class);
        // The local service encrypts and signs the notice, posts it to the app, and returns the
        // app's reply.
        assertTrue(HttpUtil.post("https://localhost/stand-in/pay?out_trade_no=" + orderId, "").contains("SUCCESS"));
        assertEquals("1", jdbc.queryForObject("SELECT pay_status FROM zx_wx_order", String.class));
        String transactionId = jdbc.queryForObject("SELECT transaction_id FROM zx_agent WHERE id = ? AND agent_state = 1", String.class, agent);
        assertTrue(transactionId.startsWith("4200"));
        // The income is 99.90 × 10% = 9.99, and the record carries the same transaction id as the
        // agent.
        assertEquals(List.of(inviter + ",99.90,9.99," + transactionId),
                jdbc.queryForList("SELECT CONCAT_WS(',', recommend_agent_id, join_money, income, transaction_id) FROM zx_agent_join_record", String.class));
        assertEquals("20.00", jdbc.queryForObject("SELECT income FROM zx_recommend_new_record WHERE recommend_agent_id = ?", String.class, inviter));
    }

    @Test
    void unverifiedNotificationIsRefused() throws Exception {
        // A notice without signature headers must fail with 500 and change nothing.
        mvc.perform(post("/zxtx/pay/notify").content("{}")).andExpect(status().isInternalServerError());
    }

    @Test
    void platformCertificateIsSaved() throws Exception {
        Path saved = Path.of("/data/app/certv3/cert.pem");
        // Files.delete throws when the file is absent, so a certificate must already be saved
        // before this test runs.
        Files.delete(saved);
        String body = mvc.perform(get("/zxtx/pay/createPlatformCert")).andReturn().getResponse().getContentAsString();
        assertTrue(body.contains("\"associated_data\":\"certificate\""));
        // The saved file must equal the certificate the service encrypted, which shows the app
        // decrypted it with its API key.
        assertEquals(Files.readString(Path.of("/data/app/stand-in/platform_cert.pem")), Files.readString(saved));
    }
}
