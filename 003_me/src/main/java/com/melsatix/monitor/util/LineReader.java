/*
 * BufferedReader under its own name, adding nothing beyond the constructor.
 */
package com.melsatix.monitor.util;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * 按行读取命令输出与文件
 */
public class LineReader extends BufferedReader {
    public LineReader(Reader in) {
        super(in);
    }
}
