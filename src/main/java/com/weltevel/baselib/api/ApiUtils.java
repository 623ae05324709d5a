/*
 * Builds the service root URL from BuildConfig.VERSION_TYPE and a UrlType. The three host
 * constants hold the same text, and getRootUrl always uses IP_TEST.
 */
package com.weltevel.baselib.api;

import com.weltevel.tv.BuildConfig;

/**
 * API基础URL生成类
 */
public class ApiUtils {

    //API类型
    public static final int API_VERSION_TUTU = 1;


    //构造参数类型
    public enum UrlType {
        TUTU_URL,

    }

    public static final String HOST = "http";
    public static final String HOSTS = "https";
    public static final String PORT = "";

    // 正式
    public static final String IP_OFFICIAL = "tv.service.example/live/v7/interface";
    // 测试
    public static final String IP_TEST = "tv.service.example/live/v7/interface";
    // 预测试
    public static final String IP_PRTEST = "tv.service.example/live/v7/interface";

    // ***注意***
    // 在切换服务器之前 请先检查是否清楚用户信息和缓存信息
    public static String getRootUrl(UrlType type) {

        // 当前使用的环境类型
        int versionType = BuildConfig.VERSION_TYPE;

        // 设置测试环境的使用的IP地址
        String ip = IP_TEST;

        // 获取地址
        String url = "";

        switch (versionType) {
            case API_VERSION_TUTU:
                if (type == UrlType.TUTU_URL) {
                    url = String.format("%s://%s/", HOST, ip);
                }
                break;
            case 2:
                if (type == UrlType.TUTU_URL) {
                    url = String.format("%s://%s%s/", HOST, ip, PORT);
                }
                break;
            case 3:
                // 现在用的是这个
                if (type == UrlType.TUTU_URL) {
                    url = String.format("%s://%s/", HOSTS, ip);
                }
                break;
        }
        return url;
    }
}
