/*
 * Plain holder of certificate metadata as strings, filled by
 * CertVerifyUtil.getCertInfoFromX509Certificate. The tests expect sn as the serial number in
 * lowercase hex, dn and issuerDn as names such as CN=User,O=Org, beginTime formatted as yyyy-MM-dd
 * HH:mm:ss, and alg as the certificate's signature algorithm name.
 */
package com.caltemex.cz.entity;

/**
 * 证书元信息
 */
public class CertInfo
{
    private String sn;
    private String dn;
    private String beginTime;
    private String endTime;
    private String issuerDn;
    private String alg;

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public String getDn()
    {
        return dn;
    }

    public void setDn(String dn)
    {
        this.dn = dn;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getIssuerDn()
    {
        return issuerDn;
    }

    public void setIssuerDn(String issuerDn)
    {
        this.issuerDn = issuerDn;
    }

    public String getAlg()
    {
        return alg;
    }

    public void setAlg(String alg)
    {
        this.alg = alg;
    }
}
