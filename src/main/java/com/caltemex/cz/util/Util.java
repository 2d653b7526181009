/*
 * Small static helpers for Base64 text, stream closing and file reading.
 */
package com.caltemex.cz.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * 通用工具类
 */
public class Util
{
    /**
     * Base64解码,可跨行
     */
    public static byte[] decodeBase64(String data)
    {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
        return Base64.getMimeDecoder().decode(data);
    }

    /**
     * 静默关闭流,可为null
     */
    public static void closeStream(Closeable stream)
    {
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException e)
        {
            // 忽略关闭异常
        }
    }

    public static byte[] readFileData(File file) throws IOException
    {
        // Reads the whole file into memory.
        return Files.readAllBytes(file.toPath());
    }
}
