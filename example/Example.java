/*
 * Command-line entry that runs one library operation chosen by the first argument and prints the
 * outcome to standard output. toxbrl takes a config id, a JSON file, an output folder and a file
 * name; tojson takes a config id and an XBRL file; cert takes a trusted-certificate file and a
 * file of certificates to check; p7 takes a signature file and an optional source file.
 */
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.caltemex.cz.pl.xbrl.convert.JsonToXbrl;
import com.caltemex.cz.pl.xbrl.convert.XbrlToJson;
import com.caltemex.cz.pl.xbrl.model.Xbrl;
import com.caltemex.cz.pl.xbrl.outputer.impl.BaseXbrlOutputer;
import com.caltemex.cz.pl.xbrl.reader.impl.BaseXbrlReader;
import com.caltemex.cz.util.CertVerifyUtil;
import com.caltemex.cz.util.SM2Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 示例: toxbrl | tojson | cert | p7, 用法见README
 */
public class Example
{
    public static void main(String[] args)
    {
        try
        {
            // Any exception from a command, including one from a missing argument, ends the run
            // with only its message printed.
            run(args);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
        }
    }

    private static void run(String[] args) throws Exception
    {
        // With no arguments the empty string falls through to the usage line.
        switch (args.length > 0 ? args[0] : "")
        {
            case "toxbrl":
                String json = new String(Files.readAllBytes(Paths.get(args[2])), "UTF-8");
                // OrderedField keeps the JSON keys in file order while parsing.
                Xbrl xbrl = new JsonToXbrl().createXbrlData(JSONObject.parseObject(json, Feature.OrderedField), args[1]);
                if (xbrl == null)
                {
                    System.out.println("no xbrl for config " + args[1]);
                    return;
                }
                BaseXbrlOutputer outputer = new BaseXbrlOutputer();
                // Overwrite is off, so an existing file makes this print false, yet the XML is
                // still printed below.
                System.out.println("written: " + outputer.exportXbrl(xbrl, args[3], args[4], false));
                System.out.println(outputer.getXbrlXml(xbrl));
                break;
            case "tojson":
                JSONObject raw = new BaseXbrlReader().readXbrlDataWithPath(args[2]);
                System.out.println(new XbrlToJson().convertXbrlJsonData(raw, args[1]));
                break;
            case "cert":
                List<X509Certificate> trusted = CertVerifyUtil.parseUnknownFormatCertFile(new File(args[1]), true);
                // Each certificate in the second file is checked against the whole trusted list
                // before its details are printed as JSON.
                for (X509Certificate cert : CertVerifyUtil.parseUnknownFormatCertFile(new File(args[2]), true))
                {
                    CertVerifyUtil.verifyCertificateChain(trusted, cert);
                    System.out.println(JSON.toJSONString(CertVerifyUtil.getCertInfoFromX509Certificate(cert)));
                }
                break;
            case "p7":
                // Without a third argument the source is null, which the tests use for signatures
                // that carry their own content.
                byte[] source = args.length > 2 ? Files.readAllBytes(Paths.get(args[2])) : null;
                System.out.println(SM2Util.verifyP7(source, Files.readAllBytes(Paths.get(args[1]))));
                break;
            default:
                System.out.println("commands: toxbrl | tojson | cert | p7");
        }
    }
}
