/*
 * Parses X.509 certificates and checks them against a set of trusted certificates. One X.509
 * CertificateFactory, backed by the shared Bouncy Castle provider, is built when the class loads
 * and is reused by every parsing method. Base64 strings, raw bytes and .cer or .p7b files all go
 * through it, optionally with a validity check against the current time. verifyCertificateChain
 * accepts a signing certificate only when a trusted certificate's subject matches its issuer and
 * that certificate's public key verifies its signature.
 */
package com.caltemex.cz.util;

import com.caltemex.cz.base.DJCommonResponseException;
import com.caltemex.cz.entity.CertInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertVerifyUtil
{
    
    private final static Logger log = Logger.getLogger(CertVerifyUtil.class.toString());
    
    /**
     * Public so that other code can share this provider instance; SM2Util uses it to look up
     * message digests.
     */
    public final static BouncyCastleProvider BC_PROVIDER = new BouncyCastleProvider(); 
    
    private static final CertificateFactory CF;
    
    /**
     * If the factory cannot be created, the error is rethrown unchecked, so the class fails to
     * initialize and none of its methods can run.
     */
    static
    {
        try
        {
            CF = CertificateFactory.getInstance("X.509",BC_PROVIDER);
        }
        catch (CertificateException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 根据可信证书列表验证签章证书合法性,不可信时抛出异常
     * @param certificates 可信证书列表
     * @param waitCheck 被验证证书
     */
    public static void verifyCertificateChain(List<X509Certificate> certificates,X509Certificate waitCheck)
    {
        // Only the first trusted certificate whose subject equals the issuer is tried, and if its
        // key fails to verify, an exception is thrown without trying later matches. An empty list,
        // or no match at all, ends in the issuer-not-found exception.
        for (X509Certificate x509 : certificates)
        {
            Principal principalSubject = x509.getSubjectDN();
            if (waitCheck.getIssuerDN().equals(principalSubject))
            { 
                try 
                { 
                    // 获取顶级证书中的公钥 
                    PublicKey publickey = x509.getPublicKey(); 
                    // 顶级证书公钥验证签章证书 
                    waitCheck.verify(publickey); 
                } 
                catch (Exception e)
                { 
                    throw new DJCommonResponseException("可信证书链签名验证不通过!"); 
                }
                return ;
            }
            
        }

        throw new DJCommonResponseException("签章证书颁发者不在可信证书链列表中,颁发者:"+waitCheck.getIssuerDN());
    }
    
    /**
     * 解析base64签章证书
     * @param cert base64签章证书
     * @return 签章证书
     */
    public static X509Certificate parsCert(String cert)
    {
        // Returns null when the bytes do not parse as a certificate, because the exception is only
        // printed; callers must check for null.
        X509Certificate x509Certificate = null;
        ByteArrayInputStream inputStream = null;
        try
        {
            inputStream = new ByteArrayInputStream(Util.decodeBase64(cert));
            x509Certificate = (X509Certificate)CF.generateCertificate(inputStream);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
        finally
        {
            Util.closeStream(inputStream);
        }
        
        return x509Certificate;
    }
    
    /**
     * 解析证书文件
     * @param certFile 支持证书格式.cer/.p7b
     * @param checkDate 是否验证时间
     * @return
     * @throws IOException
     */
    public static List<X509Certificate> parseUnknownFormatCertFile(File certFile,boolean checkDate) throws IOException
    {
        // The extension check is case-sensitive, so "CA.CER" counts as unknown and yields an empty
        // list.
        if (!certFile.getName().endsWith(".cer") && !certFile.getName().endsWith(".p7b"))
        {
            log.info("未知的证书文件格式:" + certFile.getName());
            return new ArrayList<X509Certificate>();
        }
        FileInputStream fis = null;
        try 
        {
            fis = new FileInputStream(certFile);
            return parsCertFile(fis, certFile.getName(), checkDate);
        } catch (CertificateException e)
        {
            // If the raw bytes do not parse, the whole file is read again as text and
            // base64-decoded for a second attempt. A second failure is wrapped in
            // RuntimeException, and the first stream stays open until the outer finally.
            byte[] certData = Util.decodeBase64(new String(Util.readFileData(certFile)));
            ByteArrayInputStream bis = null;
            try
            {
                bis = new ByteArrayInputStream(certData);
                return parsCertFile(bis, certFile.getName(), checkDate);
            } catch (CertificateException ex)
            {
                throw new RuntimeException(ex);
            }
            finally
            {
                Util.closeStream(bis);
            }
        } finally
        {
            Util.closeStream(fis);
        }
    }

    /**
     * 解析证书文件
     * @param fis 证书文件数据流
     * @param fileName 文件名
     * @param checkDate 是否验证证书时间
     * @return
     * @throws CertificateException
     */
    public static List<X509Certificate> parsCertFile(InputStream fis,String fileName,boolean checkDate)
            throws CertificateException
    {
        // One timestamp is taken so that every certificate in a file is checked against the same
        // instant.
        Date now = new Date();
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();
        if (fileName.endsWith(".cer"))
        {
            // A .cer file yields exactly one certificate; a validity failure becomes a
            // DJCommonResponseException that names the subject and its validity range.
            X509Certificate cert = (X509Certificate) CF.generateCertificate(fis);
            if (checkDate)
            {
                try
                {
                    cert.checkValidity(now);
                } catch (GeneralSecurityException e)
                {
                    throw new DJCommonResponseException("根证书无效:"+cert.getSubjectDN()+":"+cert.getNotBefore()+"-"+cert.getNotAfter());
                }   
            }
            certificates.add(cert);
        } else if (fileName.endsWith(".p7b"))
        {
            // A .p7b file may hold any number of certificates, and the first expired or
            // not-yet-valid one aborts the whole parse.
            certificates = (List<X509Certificate>) CF.generateCertificates(fis);
            if (checkDate)
            {
                for (X509Certificate x509 : certificates)
                {
                    try
                    {
                        x509.checkValidity(now);
                    } catch (CertificateExpiredException e)
                    {
                        throw new DJCommonResponseException("根证书无效:"+x509.getSubjectDN()+":"+x509.getNotBefore()+"-"+x509.getNotAfter());
                    } catch (CertificateNotYetValidException e)
                    {
                        throw new DJCommonResponseException("根证书无效:"+x509.getSubjectDN()+":"+x509.getNotBefore()+"-"+x509.getNotAfter());
                    }
                }
            }
        } else
        {
            // Any other name falls through and returns the empty list.
            log.info("未知的证书文件格式:" + fileName);
        }
        return certificates;
    }

    /**
     * 字节数据转X509证书
     * @param certBytes 证书字节数据
     * @return
     * @throws CertificateException 
     */
    public static X509Certificate getX509Certificate(byte[] certBytes) throws CertificateException
    {
        ByteArrayInputStream is = null;
        try
        {
            is = new ByteArrayInputStream(certBytes);
            return (X509Certificate)CF.generateCertificate(is);
        }     
        finally
        {
            Util.closeStream(is);
        }
    }
    
    /**
     * 获取X509证书元信息
     * @param x509Cert X509证书
     * @return 证书元素据
     */
    public static CertInfo getCertInfoFromX509Certificate(X509Certificate x509Cert)
    {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; times
        // use the JVM's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CertInfo certInfo = new CertInfo();
        // The serial is written as lowercase hex without padding; for example, 255 becomes "ff"
        // and 4096 becomes "1000".
        certInfo.setSn(x509Cert.getSerialNumber().toString(16));
        certInfo.setDn(x509Cert.getSubjectDN().toString());
        certInfo.setBeginTime(dateFormat.format(x509Cert.getNotBefore()));
        certInfo.setEndTime(dateFormat.format(x509Cert.getNotAfter()));
        certInfo.setIssuerDn(x509Cert.getIssuerDN().toString());
        certInfo.setAlg(x509Cert.getSigAlgName());
        return certInfo;
    }
    
}
