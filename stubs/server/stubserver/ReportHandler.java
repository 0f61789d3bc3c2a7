// Stand-in for the report server of the ad SDK (report.example): parses each Report the SDK posts
// (POST /adCrossServer/Report, protobuf), keeps it, and answers an Ack.
package stubserver;

import com.google.protobuf.micro.ByteStringMicro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tencent.ieg.mcross.McrossReport;

public class ReportHandler implements StubServer.Handler {

    /** Every Report received, as parsed, in order. */
    public static final List<McrossReport.Report> reports =
            Collections.synchronizedList(new ArrayList<McrossReport.Report>());

    @Override
    public StubServer.Reply handle(String method, String path, String query, byte[] body) throws Exception {
        if (!"POST".equals(method) || !path.equals("/adCrossServer/Report")) {
            return StubServer.Reply.text(404, "no such page: " + path);
        }
        McrossReport.Report report = McrossReport.Report.parseFrom(body);
        McrossReport.Ack ack = new McrossReport.Ack();
        if (!report.hasUintType() || !report.hasUintTimestamp()) {
            ack.setUintResult(1).setUintErrno(1).setStrErrmsg(ByteStringMicro.copyFromUtf8("no type or time"));
        } else {
            reports.add(report);
            ack.setUintResult(0);
        }
        return new StubServer.Reply(200, "application/octet-stream", ack.toByteArray());
    }
}
