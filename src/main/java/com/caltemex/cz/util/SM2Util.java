/*
 * Verifies SM2 signatures carried in PKCS#7/CMS signed data using Bouncy Castle. verifyP7 parses
 * the CMS structure and takes the signer's signature and the certificate matching the signer's
 * identifier. When no detached original is given, it uses the embedded content and re-encodes the
 * signature. If signed attributes are present, their message digest must match the original, and
 * the signature is then checked over the encoded attributes. The public key is rebuilt on this
 * class's SM2 domain parameters and verified with SM2Signer, and any failure yields false.
 */
package com.caltemex.cz.util;

import com.caltemex.cz.base.DJCommonResponseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve;
import org.bouncycastle.util.Store;

public class SM2Util
{
    
    private final static Logger log = Logger.getLogger(SM2Util.class.toString());
    
    /**
     * The curve's order and cofactor, together with the generator point built below, form the
     * domain parameters that every rebuilt public key uses.
     */
    private static final SM2P256V1Curve CURVE = new SM2P256V1Curve();

    private static final BigInteger SM2_ECC_N = CURVE.getOrder();

    private static final BigInteger SM2_ECC_H = CURVE.getCofactor();

    private static final BigInteger SM2_ECC_GX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);

    private static final BigInteger SM2_ECC_GY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

    private static final ECPoint G_POINT = CURVE.createPoint(SM2_ECC_GX, SM2_ECC_GY);
    
    static
    {
        // Adds Bouncy Castle to the JVM-wide security providers when the class first loads.
        Security.addProvider(new BouncyCastleProvider());
    }
    
    /**
     * 从证书类型{@link X509Certificate}中获取bc适用的SM2公钥
     * @param sm2Cert 证书类
     * @return SM2公钥
     */
    private static BCECPublicKey getBCECPublicKey(X509Certificate sm2Cert)
    {
        /*以下代码需要依赖bcprov的jar包*/
        ECPublicKey pubKey = (ECPublicKey)sm2Cert.getPublicKey();
        // Only the point Q is kept from the certificate's key, and the domain parameters are
        // replaced by this class's constants. The cast needs a Bouncy Castle key, which the
        // BC-backed converter in verifyP7 supplies.
        ECPoint q = pubKey.getQ();
        ECParameterSpec parameterSpec = new ECParameterSpec(CURVE, G_POINT, SM2_ECC_N, SM2_ECC_H);
        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(q, parameterSpec);
        return new BCECPublicKey(pubKey.getAlgorithm(), pubKeySpec, BouncyCastleProvider.CONFIGURATION);
    }
    
    /**
     * SM2 验签
     * @param pubKey SM2公钥
     * @param withId 默认null
     * @param srcData 原文
     * @param sign 签名值
     * @return boolean 验签结果true/false
     */
    private static boolean verify(BCECPublicKey pubKey,  byte[] withId, byte[] srcData, byte[] sign)
    {
        // SM2Signer works on low-level ECPublicKeyParameters rather than JCA keys, so the key is
        // converted first.
        ECPublicKeyParameters pubKeyParameters = convertPublicKeyToParameters(pubKey);
        return verify(pubKeyParameters, withId, srcData, sign);
    }
    
    /**
     * 公钥转换
     * @param ecPubKey bc中的公钥
     * @return bc适用的公钥类{@link ECPublicKeyParameters}
     */
    private static ECPublicKeyParameters convertPublicKeyToParameters(BCECPublicKey ecPubKey)
    {
        ECParameterSpec parameterSpec = ecPubKey.getParameters();
        ECDomainParameters domainParameters = new ECDomainParameters(parameterSpec.getCurve(), parameterSpec.getG(),
                parameterSpec.getN(), parameterSpec.getH());
        return new ECPublicKeyParameters(ecPubKey.getQ(), domainParameters);
    }
    
    /**
     * SM2 验签
     * @param pubKeyParameters 公钥
     * @param withId 默认null
     * @param srcData 原文
     * @param sign 签名值
     * @return boolean 验签结果true/false
     */
    private static boolean verify(ECPublicKeyParameters pubKeyParameters, byte[] withId, byte[] srcData, byte[] sign)
    {
        SM2Signer signer = new SM2Signer();
        CipherParameters param;
        // A non-null ID is bound to the key and the signer uses it when hashing; null leaves the
        // signer's default ID in place.
        if (withId != null)
        {
            param = new ParametersWithID(pubKeyParameters, withId);
        }
        else
        {
            param = pubKeyParameters;
        }
        // Initializing with false sets the signer up to verify; the whole source array is fed in
        // before the signature is checked.
        signer.init(false, param);
        signer.update(srcData, 0, srcData.length);
        return signer.verifySignature(sign);
    }
    
    /**
     * SM2 验签
     * @param srcData 原文
     * @param signedData 签名
     * @return boolean 验签结果true/false
     * @throws IOException
     * @throws CertificateException
     * @throws CMSException
     */
    public static boolean verifyP7(byte[] srcData, byte[] signedData) throws CertificateException, CMSException, IOException {
        // The public entry point always verifies with the signer's default ID.
        return verifyP7(null,srcData,signedData);
    }

    /**
     * SM2 验签
     * @param withId 默认null
     * @param srcData 原文
     * @param signedData 签名
     * @return boolean 验签结果true/false
     * @throws IOException
     * @throws CertificateException
     * @throws CMSException
     */
    private static boolean verifyP7(byte[] withId,byte[] srcData, byte[] signedData) throws CMSException, IOException, CertificateException
    {
        ByteArrayInputStream inStream = null;
        try
        {
            inStream = new ByteArrayInputStream(signedData);
            CMSSignedData cmsSignedData = new CMSSignedData(inStream); 
            byte[] signed = null;
           
            X509Certificate cert = null;
            SignerInformation signer = null;
            /*获取证书*/
            Store<X509CertificateHolder> x509s = cmsSignedData.getCertificates();
            
            SignerInformationStore signers = cmsSignedData.getSignerInfos();
            Collection c = signers.getSigners();
            
            Iterator it = c.iterator();
            // When there are several signers, only the last one iterated is kept and verified.
            while (it.hasNext())
            {
                signer = (SignerInformation) it.next();
                signed = signer.getSignature();
            }
            /*取与签名者标识匹配的证书*/
            X509CertificateHolder holder = (X509CertificateHolder) x509s.getMatches(signer.getSID()).iterator().next();
            // The Bouncy Castle provider makes getPublicKey return the Bouncy Castle key type that
            // getBCECPublicKey casts to.
            cert = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(holder);

            // No original means the data is attached: the embedded content is verified, and only
            // in this case is the signature re-encoded.
            if (srcData == null)
            {
                srcData = (byte[])cmsSignedData.getSignedContent().getContent();

                signed = repairDerSignature(signed);
            }
            if (signer.getSignedAttributes() != null)
            {
                /*带签名属性时签名值覆盖签名属性,原文摘要须与messageDigest属性一致*/
                byte[] digest = MessageDigest.getInstance(signer.getDigestAlgOID(), CertVerifyUtil.BC_PROVIDER).digest(srcData);
                if (!Arrays.equals(digest, ASN1OctetString.getInstance(signer.getSignedAttributes()
                        .get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0)).getOctets()))
                {
                    return false;
                }
                // With signed attributes present, the signature covers their DER encoding rather
                // than the original, so that encoding becomes the data to verify.
                srcData = signer.getEncodedSignedAttributes();
            }
            
            BCECPublicKey pubKey = getBCECPublicKey(cert);

            return verify(pubKey,  withId, srcData, signed);
        }
        catch (Exception e)
        {
            log.warning("验证过程异常:验签失败:" + e.getMessage());
            return false;
        }
        finally
        {
            if (inStream != null)
            {
                inStream.close();
            }
        }
    }
    
    /**
     * 修复DER签名值
     * @param signature 签名值
     * @return
     */
    private static byte[] repairDerSignature(byte[] signature)
    {
    	// Expects a DER SEQUENCE of two INTEGERs with one-byte short-form lengths: r's length sits
    	// at index 3 and its bytes start at 4.
    	try
    	{
	        if (signature == null)
	        {
	            return null;
	        }
	        // 按DER中r、s的实际长度取值,长度可为1~33字节
	        int rLength = signature[3];
	        // s's length follows r's bytes and s's tag; with rLength 32 it is at index 37 and s
	        // starts at 38.
	        int sLength = signature[5 + rLength];
	        byte[] drArray = new byte[rLength];
	        byte[] dsArray = new byte[sLength];
	        System.arraycopy(signature, 4, drArray, 0, rLength);
	        System.arraycopy(signature, 6 + rLength, dsArray, 0, sLength);
	        // Reading both values as unsigned and re-encoding them gives minimal DER: a 32-byte r
	        // starting with 0x80 becomes 33 bytes with a leading zero, and a leading zero that is
	        // not needed is dropped.
	        BigInteger bir = new BigInteger(1, drArray);
	        BigInteger bis = new BigInteger(1, dsArray);
	        ASN1EncodableVector v = new ASN1EncodableVector();
	        v.add(new ASN1Integer(bir));
	        v.add(new ASN1Integer(bis));
	        return new DERSequence(v).getEncoded("DER");
    	}
    	catch (IOException e)
		{
			// An encoding failure is logged and rethrown unchecked, and the catch in verifyP7
			// turns it into false.
			log.warning("验证过程异常:修复DER失败"+e.getMessage());
			throw new DJCommonResponseException("修复DER失败");
		}
      
    }
}
