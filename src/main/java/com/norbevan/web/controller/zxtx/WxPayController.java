/*
 * Charges an agent's joining fee through WeChat Pay v3 JSAPI, takes the payment notification, and
 * can fetch and store the platform certificate. pay looks up the fee for the agent's level and the
 * current month, inserts an unpaid order and calls jsApiPay. jsApiPay signs the request with the
 * merchant private key and the serial from getSerialNumber, checks the reply against the platform
 * certificate, and builds the parameters the client needs to launch payment. wxNotify uses
 * getCallBackResult to verify and decrypt the notification, marks the order paid and has the agent
 * service update the agent. The static key fields are shared by every method and hold configured
 * values only after setKeys has run; createPlatformCert writes the certificate file that
 * verification reads.
 */
package com.norbevan.web.controller.zxtx;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.ContentType;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.ijpay.core.IJPayHttpResponse;
import com.ijpay.core.enums.RequestMethod;
import com.ijpay.core.kit.AesUtil;
import com.ijpay.core.kit.HttpKit;
import com.ijpay.core.kit.PayKit;
import com.ijpay.core.kit.WxPayKit;
import com.ijpay.wxpay.WxPayApi;
import com.ijpay.wxpay.enums.WxApiType;
import com.ijpay.wxpay.enums.WxDomain;
import com.norbevan.common.core.controller.BaseController;
import com.norbevan.common.core.domain.AjaxResult;
import com.norbevan.common.utils.BigDecimalUtils;
import com.norbevan.common.utils.DateUtils;
import com.norbevan.common.utils.uuid.IdUtils;
import com.norbevan.system.domain.ZxAgent;
import com.norbevan.system.domain.ZxBaseParam;
import com.norbevan.system.domain.ZxWxOrder;
import com.norbevan.system.mapper.ZxAgentMapper;
import com.norbevan.system.mapper.ZxBaseParamMapper;
import com.norbevan.system.mapper.ZxWxOrderMapper;
import com.norbevan.system.service.IZxAgentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "省市区信息管理")
@RestController
@RequestMapping("/zxtx/pay")
public class WxPayController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(WxPayController.class);

    @Autowired
    private ZxAgentMapper agentMapper;
    @Autowired
    private ZxBaseParamMapper zxBaseParamMapper;
    @Autowired
    private ZxWxOrderMapper zxWxOrderMapper;
    @Autowired
    private IZxAgentService agentService;

    /**
     * Passed to jsApiPay as notify_url, the address WeChat Pay sends the payment result to.
     */
    @Value("${wx.pay.notify}")
    private String notifyUrl;
    // 小程序appid
    public static String APP_ID = "YOUR_APP_ID";
    // 商户号
    public static String MCH_ID = "YOUR_MCH_ID";
    // 回调密钥
    public static String API_KEY = "YOUR_API_V3_KEY";
    //商户证书
    public static final String PRIVATE_KEY_PATH = "/data/app/certv3/apiclient_key.pem";
    //平台证书，商户需要去微信商户获取并妥善保管
    public static final String PLATFORM_CERT_PATH = "/data/app/certv3/cert.pem";
    //商户证书
    public static final String API_CLIENT_CERT_PATH = "/data/app/certv3/apiclient_cert.pem";

    /**
     * Spring calls this injection method when it builds the bean, copying configuration into the
     * static fields so the static helpers can use it; the values are shared across all instances.
     */
    @Autowired
    public void setKeys(@Value("${wx.appId}") String appId, @Value("${wx.pay.mchId}") String mchId, @Value("${wx.pay.apiKey}") String apiKey) {
        APP_ID = appId;
        MCH_ID = mchId;
        API_KEY = apiKey;
    }

    @ApiOperation("微信支付")
    @GetMapping
    public AjaxResult pay(Long agentId) throws Exception {
        //1、获取代理人等级
        ZxAgent zxAgent = agentMapper.selectAgentById(agentId);
        //2、获取加盟费金额，换算为分
        ZxBaseParam baseParam = new ZxBaseParam();
        // Fee settings are matched by the agent's level and the current month; an unknown agentId
        // leaves zxAgent null and this line throws NullPointerException.
        baseParam.setAgentLevel(zxAgent.getAgentLevel());
        baseParam.setCycle(DateUtils.getCurrentMonth());
        List<ZxBaseParam> zxBaseParams = zxBaseParamMapper.selectBaseParamList(baseParam);
        if (zxBaseParams != null && zxBaseParams.size() > 0) {
            // When several rows match, only the first is used.
            ZxBaseParam zxBaseParam = zxBaseParams.get(0);
            String joinMoney = zxBaseParam.getJoinMoney();
            // Only the exact string "0" skips payment and approves the agent with a null
            // transaction id; "0.00" does not match and goes on to create an order for 0 fen.
            if ("0".equals(joinMoney)) {
                //调用代理人审核通过
                return agentService.updateStatus(agentId,null);
            }
            // Converts yuan to fen and truncates anything below a fen: "199.999" times 100 is
            // 19999.900, which rounds down to 19999.
            Long price = BigDecimalUtils.multiply(joinMoney, "100").setScale(0, BigDecimal.ROUND_DOWN).longValue();
            ZxWxOrder zxWxOrder = new ZxWxOrder();
            zxWxOrder.setAgentId(zxAgent.getId());
            // The fresh UUID is sent as out_trade_no, and the notification uses it to find this
            // row again.
            zxWxOrder.setOrderId(IdUtils.fastSimpleUUID());
            zxWxOrder.setPayStatus(0);
            zxWxOrder.setCreateTime(new Date());
            // The row is stored before WeChat is called so the notification can find it; if the
            // call fails the row stays unpaid.
            zxWxOrderMapper.insertZxWxOrder(zxWxOrder);
            //3、调用微信支付
            Map<String, String> map = jsApiPay("加盟费", zxAgent.getWxOpenId(), zxWxOrder.getOrderId(), price, notifyUrl);
            // An empty map means the reply status was not 200 or its signature did not verify.
            return map.isEmpty() ? AjaxResult.error() : AjaxResult.success(map);
        } else {
            return AjaxResult.error();
        }

    }

    /**
     * Declares no HTTP method, so every method is accepted here; the notification body is
     * encrypted and signed.
     */
    @RequestMapping(value = "/notify")
    public void wxNotify(HttpServletRequest request, HttpServletResponse response) {
        log.info("收到微信支付回调");
        Map<String, String> map = new HashMap<>(12);
        try {
            String content = getCallBackResult(request);
            log.info("支付通知明文 {}", content);
            // An empty plaintext is treated as a failed signature check and answered with status
            // 500 and an ERROR body.
            if (StrUtil.isNotEmpty(content)) {
                JSONObject json = JSONUtil.parseObj(content);
                String orderId = json.getStr("out_trade_no");
                String transactionId = json.getStr("transaction_id");
                //1、更新微信支付状态
                ZxWxOrder zxWxOrder = zxWxOrderMapper.selectZxWxOrderByOrderId(orderId);
                zxWxOrder.setPayStatus(1);
                zxWxOrder.setUpdateTime(new Date());
                // The current status is not checked first, so a repeated notification for the same
                // order sets it paid again and calls updateStatus again.
                zxWxOrderMapper.updateZxWxOrder(zxWxOrder);
                //2、调用代理人审核通过
                agentService.updateStatus(zxWxOrder.getAgentId(),transactionId);
                response.setStatus(200);
                map.put("code", "SUCCESS");
                map.put("message", "SUCCESS");
            } else {
                response.setStatus(500);
                map.put("code", "ERROR");
                map.put("message", "签名错误");
            }
            // Replies with the code/message JSON shape the notification expects, encoded in UTF-8.
            response.setHeader("Content-type", ContentType.JSON.toString());
            response.getOutputStream().write(JSONUtil.toJsonStr(map).getBytes(StandardCharsets.UTF_8));
            response.flushBuffer();

        } catch (Exception e) {
            // Any failure in decrypting, parsing or updating ends with status 500 and no body.
            e.printStackTrace();
            response.setStatus(500);
        }
    }

    /**
     * Builds the JSAPI order body with fastjson and sends it signed. On a 200 reply whose
     * signature checks out against the platform certificate, it turns prepay_id into signed launch
     * parameters; in every other case it returns an empty map.
     */
    public static Map<String, String> jsApiPay(String title, String openid, String orderId, Long price, String notifyUrl) throws Exception {
        com.alibaba.fastjson.JSONObject pm = new com.alibaba.fastjson.JSONObject();
        pm.put("appid", APP_ID);
        pm.put("mchid", MCH_ID);
        pm.put("description", title);//标题
        pm.put("out_trade_no", orderId);//订单号
        pm.put("notify_url", notifyUrl);//支付回调
        //金额
        com.alibaba.fastjson.JSONObject amount = new com.alibaba.fastjson.JSONObject();
        // The amount goes out as an int number of fen, and intValue keeps only the low 32 bits of
        // larger values.
        amount.put("total", price.intValue());
        amount.put("currency", "CNY");
        pm.put("amount", amount);
        //支付者
        com.alibaba.fastjson.JSONObject payer = new com.alibaba.fastjson.JSONObject();
        payer.put("openid", openid);
        pm.put("payer", payer);
        log.info("统一下单参数 {}", JSONUtil.toJsonStr(pm));
        IJPayHttpResponse resp = WxPayApi.v3(
                RequestMethod.POST,
                WxDomain.CHINA.toString(),
                WxApiType.JS_API_PAY.toString(),
                MCH_ID,
                getSerialNumber(),
                null,
                PRIVATE_KEY_PATH,
                JSONUtil.toJsonStr(pm));
        log.info("统一下单响应 {}", resp);
        Map<String, String> response = new HashMap<>();
        // A non-200 status skips verification and leaves the map empty, which pay reports as an
        // error.
        if (resp.getStatus() == 200) {
            //验签
            boolean verifySignature = WxPayKit.verifySignature(resp, PLATFORM_CERT_PATH);
            log.info("verifySignature: {}", verifySignature);
            if (verifySignature){
                //生成唤起支付的参数
                String body = resp.getBody();
                JSONObject bodyJson = JSONUtil.parseObj(body);
                String prepayId = bodyJson.getStr("prepay_id");
                // The launch parameters are signed with the same merchant private key, and the
                // returned map replaces the empty one.
                response = WxPayKit.jsApiCreateSign(APP_ID, prepayId, PRIVATE_KEY_PATH);
                log.info("唤起支付参数:{}",response);
            }
        }
        return response;
    }


    /**
     * 获取证书序列号
     *
     * @return 证书序列号
     */
    public static String getSerialNumber() {
        // Parses the merchant certificate on every call and formats its serial as uppercase hex,
        // so serial 255 becomes FF.
        X509Certificate certificate = PayKit.getCertificate(FileUtil.getInputStream(API_CLIENT_CERT_PATH));
        String serialNo = certificate.getSerialNumber().toString(16).toUpperCase();
        log.info("获取证书序列号：{},", serialNo);
        return serialNo;
    }

    /**
     * 验签并解密微信支付回调
     *
     * @param request 回调请求
     * @return 回调明文
     * @throws Exception
     */
    public static String getCallBackResult(HttpServletRequest request) throws Exception {
        String timestamp = request.getHeader("Wechatpay-Timestamp");
        String nonce = request.getHeader("Wechatpay-Nonce");
        String serialNo = request.getHeader("Wechatpay-Serial");
        String signature = request.getHeader("Wechatpay-Signature");
        log.info("timestamp:{} nonce:{} serialNo:{} signature:{}", timestamp, nonce, serialNo, signature);
        // The body is read once from the request stream, after the four Wechatpay headers are
        // captured.
        String result = HttpKit.readData(request);
        log.info("支付通知密文 {}", result);
        // verifyNotify needs all four headers and the raw body. It checks them against the
        // platform certificate and decrypts the payload with the API v3 key.
        return WxPayKit.verifyNotify(serialNo, result, signature, nonce, timestamp, API_KEY, PLATFORM_CERT_PATH);
    }

    /**
     * Downloads the platform certificate list, decrypts the first entry and overwrites
     * PLATFORM_CERT_PATH, then verifies the reply. It returns the raw body, or null on any
     * exception.
     */
    @RequestMapping(value = "/createPlatformCert")
    @ResponseBody
    public String createPlatformCert() throws IOException {
        IJPayHttpResponse resp = null;
        try {
            resp = WxPayApi.v3(
                    RequestMethod.GET,
                    WxDomain.CHINA.toString(),
                    WxApiType.GET_CERTIFICATES.toString(),
                    MCH_ID,
                    getSerialNumber(),
                    null,
                    PRIVATE_KEY_PATH,
                    ""
            );
            String serialNumber = resp.getHeader("Wechatpay-Serial");
            String body = resp.getBody();
            int status = resp.getStatus();
            log.info("serialNumber: {}", serialNumber);
            log.info("status: {}", status);
            log.info("body: {}", body);

            if (status == 200) {
                // 更新平台证书序列号
                JSONObject jsonObject = JSONUtil.parseObj(body);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // Only the first certificate in data is saved; any others are ignored.
                JSONObject encryptObject = dataArray.getJSONObject(0);
                JSONObject encrypt_certificate = encryptObject.getJSONObject("encrypt_certificate");
                String associated_data = encrypt_certificate.getStr("associated_data");
                String ciphertext = encrypt_certificate.getStr("ciphertext");
                String nonce2 = encrypt_certificate.getStr("nonce");
                String serial_no = encryptObject.getStr("serial_no");
                String platSerialNo = savePlatformCert(associated_data, API_KEY, nonce2, ciphertext, PLATFORM_CERT_PATH);
                log.info("平台证书序列号: {} serialNo: {}", platSerialNo, serial_no);
            }
            // Runs after the save, so on a 200 reply it checks against the file just written; the
            // result is only logged and does not change what is returned.
            boolean verifySignature = WxPayKit.verifySignature(resp, PLATFORM_CERT_PATH);
            log.info("verifySignature:{}", verifySignature);
            return body;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts the certificate text with the API v3 key as the AES key, using the associated data
     * and nonce, and writes it to platformCert. It returns the serial in uppercase hex; on failure
     * it returns the exception message in the same String slot.
     */
    public static String savePlatformCert(String associatedData, String apiKey3, String nonce, String ciphertext, String platformCert) {
        try {
            AesUtil aesUtil = new AesUtil(apiKey3.getBytes(StandardCharsets.UTF_8));
            String publicKey = aesUtil.decryptToString(
                    associatedData.getBytes(StandardCharsets.UTF_8),
                    nonce.getBytes(StandardCharsets.UTF_8),
                    ciphertext
            );
            log.info("获取证书key：{},保存路径platformCert:{}", publicKey, platformCert);
            //保存微信平台证书
            FileOutputStream fos = new FileOutputStream(platformCert);
            fos.write(publicKey.getBytes());
            fos.close();
            //读取微信平台证书
            X509Certificate certificate = PayKit.getCertificate(new ByteArrayInputStream(publicKey.getBytes()));
            return certificate.getSerialNumber().toString(16).toUpperCase();
        } catch (Exception e) {
            log.error("写入证书错误:{}", e);
            return e.getMessage();
        }
    }

}
