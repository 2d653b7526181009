/*
 * Unchecked exception holding only a message, which the certificate tests expect on refused input.
 */
package com.caltemex.cz.base;

/**
 * 通用业务异常
 */
public class DJCommonResponseException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public DJCommonResponseException(String message)
    {
        super(message);
    }
}
