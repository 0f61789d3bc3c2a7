// Stand-in for the ad server of the ad SDK (ads.example): answers the SDK's AdReq
// (POST /adCrossServer/BinAdInfo, protobuf) with an AdInfo built from data/ads.properties, and
// serves the ad pictures of data/adpics (GET /pic/<file>).
package stubserver;

import com.google.protobuf.micro.ByteStringMicro;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import tencent.ieg.mcross.McrossReport;

public class AdHandler implements StubServer.Handler {

    /** Ret codes of the AdInfo: 0 ok, 1 unknown app, 2 wrong sig. */
    public static final int RET_OK = 0;
    public static final int RET_NO_APP = 1;
    public static final int RET_BAD_SIG = 2;

    /** The last AdReq received, as parsed. */
    public static volatile McrossReport.AdReq lastRequest;

    private static final File PICS = new File("stubs/server/data/adpics");

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        if (path.startsWith("/pic/")) {
            String name = path.substring("/pic/".length());
            File file = new File(PICS, name);
            if (!name.matches("[A-Za-z0-9_.-]+") || !file.isFile()) {
                return StubServer.Reply.text(404, "no such picture: " + name);
            }
            return new StubServer.Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        }
        if (!"POST".equals(method) || !path.equals("/adCrossServer/BinAdInfo")) {
            return StubServer.Reply.text(404, "no such page: " + path);
        }
        McrossReport.AdReq req = McrossReport.AdReq.parseFrom(body);
        lastRequest = req;
        Properties data = new Properties();
        data.load(new StringReader(StubServer.data("ads.properties")));

        McrossReport.AdInfo info = new McrossReport.AdInfo();
        long appid = Long.parseLong(data.getProperty("appid"));
        info.setUintAssistantid(req.getUintAssistantid());
        if (req.getUintAssistantid() != appid) {
            return answer(info.setIntIret(RET_NO_APP).setStrSmsg(ByteStringMicro.copyFromUtf8("unknown app")));
        }
        String sig = md5((data.getProperty("appkey") + req.getUintSlastupdtime()).getBytes("UTF-8"));
        if (!sig.equals(req.getStrSig().toStringUtf8())) {
            return answer(info.setIntIret(RET_BAD_SIG).setStrSmsg(ByteStringMicro.copyFromUtf8("sig error")));
        }
        long lastUpdTime = Long.parseLong(data.getProperty("lastupdtime"));
        info.setIntIret(RET_OK);
        info.setUintSlastupdtime(lastUpdTime);
        info.setUintIinterval(Long.parseLong(data.getProperty("interval")));
        long loopTime = Long.parseLong(data.getProperty("looptime"));
        info.setUintIlooptime(loopTime);
        if (req.getUintSlastupdtime() >= lastUpdTime) {
            return answer(info.setStrSmsg(ByteStringMicro.copyFromUtf8("up to date")));
        }
        info.setStrSmsg(ByteStringMicro.copyFromUtf8("ok"));
        for (String pos : data.getProperty("positions").split(",")) {
            McrossReport.AdSpace space = new McrossReport.AdSpace();
            space.setUintIspacetype(Long.parseLong(pos));
            space.setUintIspaceid(Long.parseLong(data.getProperty("pos." + pos + ".spaceid")));
            space.setUintIlooptime(loopTime);
            for (String id : data.getProperty("pos." + pos + ".ads").split(",")) {
                space.addMsgAdinfolist(adContent(data, id));
            }
            info.addMsgPoslist(space);
        }
        return answer(info);
    }

    private static McrossReport.AdContent adContent(Properties data, String id) throws Exception {
        String key = "ad." + id + ".";
        Map<String, Long> values = new HashMap<String, Long>();
        for (String pair : data.getProperty(key + "values").split(",")) {
            String[] kv = pair.split("=");
            values.put(kv[0], Long.parseLong(kv[1]));
        }
        String picH = data.getProperty(key + "pic_h");
        String picV = data.getProperty(key + "pic_v");
        McrossReport.AdContent ad = new McrossReport.AdContent();
        ad.setUintIcontentid(Long.parseLong(id));
        ad.setUintDtstart(values.get("start"));
        ad.setUintDtend(values.get("end"));
        ad.setStrSname(utf8(data.getProperty(key + "name")));
        ad.setStrScontent(utf8(data.getProperty(key + "content")));
        ad.setUintIscheduleid(values.get("schedule"));
        ad.setUintIshowtype(values.get("show"));
        ad.setUintIpaytype(values.get("pay"));
        ad.setUintIproviderid(values.get("provider"));
        ad.setUintIcustomerid(values.get("customer"));
        ad.setUintIurltype(values.get("urltype"));
        ad.setStrSurl(utf8(data.getProperty(key + "url")));
        ad.setStrPkgname(utf8(data.getProperty(key + "pkg")));
        ad.setStrSpicurlH(utf8("http://ads.example/pic/" + picH));
        ad.setStrShashvalueH(utf8(md5(Files.readAllBytes(new File(PICS, picH).toPath()))));
        ad.setStrSpicurlV(utf8("http://ads.example/pic/" + picV));
        ad.setStrShashvalueV(utf8(md5(Files.readAllBytes(new File(PICS, picV).toPath()))));
        ad.setUintIplan(values.get("plan"));
        ad.setUintIframe(values.get("frame"));
        ad.setStrSextend(utf8(data.getProperty(key + "extend")));
        return ad;
    }

    private static StubServer.Reply answer(McrossReport.AdInfo info) {
        return new StubServer.Reply(200, "application/octet-stream", info.toByteArray());
    }

    private static ByteStringMicro utf8(String text) {
        return ByteStringMicro.copyFromUtf8(text);
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
