/*
 * Exercises certificate parsing, expiry checks, chain verification and metadata extraction on SM2
 * certificates made in memory with Bouncy Castle. A self-signed CA and a user certificate it
 * issues are rebuilt for each test, with serial numbers derived from the subject length.
 */
package com.caltemex.cz.util;

import static org.junit.Assert.*;

import com.caltemex.cz.base.DJCommonResponseException;
import com.caltemex.cz.entity.CertInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertVerifyUtilTest
{
    private static final long DAY = 86400000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** 生成sm2p256v1密钥对 */
    static KeyPair keyPair(SecureRandom random) throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", CertVerifyUtil.BC_PROVIDER);
        // sm2p256v1 is the SM2 curve; SM2UtilTest passes its seeded random source through here.
        generator.initialize(new ECGenParameterSpec("sm2p256v1"), random);
        return generator.generateKeyPair();
    }

    /** 由颁发者密钥签发SM3withSM2证书 */
    static X509Certificate cert(String subject, String issuer, KeyPair subjectKey, KeyPair issuerKey, Date notAfter)
            throws Exception
    {
        // Serial is 0x1f00 plus the subject length, so CN=User,O=Org with 13 characters gets
        // 0x1f0d; validity starts at the epoch, and passing the same name and key pair for subject
        // and issuer makes the certificate self-signed.
        return new JcaX509CertificateConverter().setProvider(CertVerifyUtil.BC_PROVIDER).getCertificate(
                new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(0x1f00 + subject.length()), new Date(0), notAfter,
                        new X500Name(subject), subjectKey.getPublic())
                        .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(CertVerifyUtil.BC_PROVIDER)
                                .build(issuerKey.getPrivate())));
    }

    private final KeyPair caKey;
    private final X509Certificate ca;
    private final X509Certificate user;

    public CertVerifyUtilTest() throws Exception
    {
        // A fresh CA key per test instance; JUnit builds a new instance for every test method.
        caKey = keyPair(null);
        // Both certificates stay valid for a year from construction.
        Date later = new Date(System.currentTimeMillis() + 365 * DAY);
        ca = cert("CN=CA", "CN=CA", caKey, caKey, later);
        user = cert("CN=User,O=Org", "CN=CA", keyPair(null), caKey, later);
    }

    @Test
    public void parseCertificates() throws Exception
    {
        String base64 = Base64.getMimeEncoder().encodeToString(user.getEncoded());
        // The same certificate comes back from MIME Base64 text and from raw DER bytes.
        assertEquals(user, CertVerifyUtil.parsCert(base64));
        assertEquals(user, CertVerifyUtil.getX509Certificate(user.getEncoded()));

        File der = folder.newFile("der.cer");
        Files.write(der.toPath(), user.getEncoded());
        File text = folder.newFile("text.cer");
        Files.write(text.toPath(), base64.getBytes());
        File p7b = folder.newFile("chain.p7b");
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addCertificates(new JcaCertStore(Arrays.asList(ca, user)));
        // A degenerate CMS structure with no content and no signers carries the two certificates,
        // the usual layout of a .p7b chain file.
        Files.write(p7b.toPath(), generator.generate(new CMSAbsentContent()).getEncoded());

        assertEquals(Arrays.asList(user), CertVerifyUtil.parseUnknownFormatCertFile(der, true));
        assertEquals(Arrays.asList(user), CertVerifyUtil.parseUnknownFormatCertFile(text, true));
        // DER, Base64 text and .p7b files all parse, the chain keeping its stored order; an empty
        // file gives an empty list rather than an error.
        assertEquals(Arrays.asList(ca, user), CertVerifyUtil.parseUnknownFormatCertFile(p7b, true));
        assertTrue(CertVerifyUtil.parseUnknownFormatCertFile(folder.newFile("user.pem"), true).isEmpty());
    }

    @Test
    public void expiredCertificateFailsDateCheck() throws Exception
    {
        // notAfter one day after the epoch makes this certificate long expired.
        X509Certificate expired = cert("CN=Old", "CN=CA", caKey, caKey, new Date(DAY));
        // With the check flag false, parsing ignores expiry; with it true, the refusal names the
        // subject.
        assertEquals(expired, CertVerifyUtil.parsCertFile(new ByteArrayInputStream(expired.getEncoded()), "old.cer", false).get(0));
        try
        {
            CertVerifyUtil.parsCertFile(new ByteArrayInputStream(expired.getEncoded()), "old.cer", true);
            fail();
        }
        catch (DJCommonResponseException e)
        {
            assertTrue(e.getMessage().startsWith("根证书无效:CN=Old"));
        }
    }

    @Test
    public void verifyCertificateChain() throws Exception
    {
        // The check is expected to pass while the list also holds an unrelated certificate, as
        // long as the real CA is present.
        X509Certificate other = cert("CN=Other", "CN=Other", caKey, caKey, new Date());
        CertVerifyUtil.verifyCertificateChain(Arrays.asList(other, ca), user);
        // Without any certificate named CN=CA the refusal names the missing issuer.
        assertChainRefused(Arrays.asList(other), "签章证书颁发者不在可信证书链列表中,颁发者:CN=CA");
        KeyPair fakeKey = keyPair(null);
        // A trusted CA with the right name but a different key makes the signature check fail.
        assertChainRefused(Arrays.asList(cert("CN=CA", "CN=CA", fakeKey, fakeKey, new Date())), "可信证书链签名验证不通过!");
    }

    /**
     * Fails the test unless verifying user against trusted throws this exception with exactly this
     * message.
     */
    private void assertChainRefused(List<X509Certificate> trusted, String message)
    {
        try
        {
            CertVerifyUtil.verifyCertificateChain(trusted, user);
            fail();
        }
        catch (DJCommonResponseException e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void certInfo()
    {
        CertInfo info = CertVerifyUtil.getCertInfoFromX509Certificate(user);
        assertEquals("1f0d", info.getSn());
        assertEquals("CN=User,O=Org", info.getDn());
        assertEquals("CN=CA", info.getIssuerDn());
        assertEquals(user.getSigAlgName(), info.getAlg());
        // The expected begin time is formatted at run time because SimpleDateFormat uses the local
        // time zone, so the epoch's text differs by machine.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0)), info.getBeginTime());
    }
}
