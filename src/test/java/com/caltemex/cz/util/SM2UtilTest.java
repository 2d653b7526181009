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
        // 固定随机源,使签名值确定(此种子的封装签名值为71字节,经过DER修复)
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(1L);
        KeyPair key = CertVerifyUtilTest.keyPair(random);
        X509Certificate cert = CertVerifyUtilTest.cert("CN=Signer", "CN=Signer", key, key, new Date());
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().setProvider(CertVerifyUtil.BC_PROVIDER).build())
                .setDirectSignature(true)
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(CertVerifyUtil.BC_PROVIDER)
                        .setSecureRandom(random).build(key.getPrivate()), cert));
        generator.addCertificate(new JcaX509CertificateHolder(cert));
        byte[] source = "报表数据".getBytes(StandardCharsets.UTF_8);
        byte[] detached = generator.generate(new CMSProcessableByteArray(source), false).getEncoded();
        byte[] attached = generator.generate(new CMSProcessableByteArray(source), true).getEncoded();

        assertTrue(SM2Util.verifyP7(source, detached));
        assertFalse(SM2Util.verifyP7("其他数据".getBytes(StandardCharsets.UTF_8), detached));
        assertTrue(SM2Util.verifyP7(null, attached));
    }
}
