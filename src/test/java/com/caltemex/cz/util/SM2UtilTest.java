/*
 * Verifies SM2Util.verifyP7 on SM3withSM2 CMS signatures made with and without signed attributes,
 * in detached form with separate source data and in encapsulated form with a null source.
 */
package com.caltemex.cz.util;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Test;

public class SM2UtilTest
{
    @Test
    public void verifyP7() throws Exception
    {
        // 固定随机源,使签名值确定
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(1L);
        KeyPair caKey = CertVerifyUtilTest.keyPair(random);
        KeyPair key = CertVerifyUtilTest.keyPair(random);
        // Both certificates end their validity when created, yet the assertions below expect
        // verification to succeed.
        X509Certificate ca = CertVerifyUtilTest.cert("CN=CA", "CN=CA", caKey, caKey, new Date());
        X509Certificate cert = CertVerifyUtilTest.cert("CN=Signer", "CN=CA", key, caKey, new Date());
        byte[] source = "报表数据".getBytes(StandardCharsets.UTF_8);
        // 直接签名与带签名属性两种
        for (boolean direct : new boolean[] {true, false})
        {
            // addSignerInfoGenerator accumulates, so reusing one generator would leave both
            // signers in the second mode's output.
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(CertVerifyUtil.BC_PROVIDER).build())
                    .setDirectSignature(direct)
                    .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(CertVerifyUtil.BC_PROVIDER)
                            .setSecureRandom(random).build(key.getPrivate()), cert));
            // CA证书在签名证书之前
            generator.addCertificate(new JcaX509CertificateHolder(ca));
            generator.addCertificate(new JcaX509CertificateHolder(cert));
            // false leaves the source out of the structure, so verifyP7 must be given it.
            byte[] detached = generator.generate(new CMSProcessableByteArray(source), false).getEncoded();

            assertTrue(SM2Util.verifyP7(source, detached));
            // Changed source data must make verification fail.
            assertFalse(SM2Util.verifyP7("其他数据".getBytes(StandardCharsets.UTF_8), detached));
            // 约1/128的签名值r或s短于32字节,封装签名须经DER修复;修复与签名属性无关,只在直接签名时多次验证
            for (int i = 0; i < (direct ? 200 : 1); i++)
            {
                // Each pass draws new random values from the shared source, giving a fresh
                // signature; with true the content is inside the structure, so no source is
                // passed.
                assertTrue(SM2Util.verifyP7(null, generator.generate(new CMSProcessableByteArray(source), true).getEncoded()));
            }
        }
    }
}
