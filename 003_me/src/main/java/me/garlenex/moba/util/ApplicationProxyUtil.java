/*
 * Reads applicationProxyConfig.xml through UpdateResourcesUtil, parses it with dom4j and returns
 * the text of the first direct child of the root named name. A read or parse failure is printed
 * and gives null, and so does a document without such an element.
 */
package me.garlenex.moba.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import me.garlenex.sdktool.utils.UpdateResourcesUtil;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 读取配置的Application，如果有配置代理流程和业务的Application，采用其作为代理流程和业务的Application，否则采用默认的
 */
public class ApplicationProxyUtil {

    /**
     * 获取流程和业务的代理Application，即配置在applicationProxyConfig.xml文件里面的<name></name>标签内容
     * @return 未配置时返回null
     */
    public static String getApplicationProxyName(Context context) {
        // 读取配置文件
        SAXReader reader = new SAXReader();
        Document document = null;
        InputStream is = null;
        try {
            is = UpdateResourcesUtil.openFile(context, "applicationProxyConfig.xml");
            document = reader.read(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 解析name标签中的值
        if (null != document) {
            Element root = document.getRootElement();// 获取根节点
            // Only direct children of the root are scanned, so a name element nested deeper is not
            // found; the first match wins and later ones are ignored.
            Iterator<Element> iterator = root.elementIterator();
            Element element;
            while (iterator.hasNext()) {
                element = iterator.next();
                if ("name".equals(element.getName())) {
                    return element.getStringValue();
                }
            }
        }

        return null;
    }

}
