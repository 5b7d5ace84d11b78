/*
 * Holds the integer codes the ad layer shares: ad types are numbered 0 to 4, and platforms use 101
 * to 107, plus PLATFORM_ALL at 0, which AdDisplayOptions.Builder uses as its default.
 */
package com.selnovex.sdk.channel.ad;

public interface AdConstants {

    /****广告类型****/
    /** 激励视频广告 */
    public static final int AD_REWARD_VIDEO = 0;
    /** 插屏广告 */
    public static final int AD_INTERSTITIAL = 1;
    /** BANNER广告 */
    public static final int AD_BANNER = 2;
    /** 开屏广告 */
    public static final int AD_SPLASH = 3;

    /** 原生模板 */
    public static final int AD_NATIVE = 4;


    /****广告平台****/
    public static final int PLATFORM_ALL = 0;
    /** AM */
    public static final int PLATFORM_ADMOB = 101;
    /** 优量汇 */
    public static final int PLATFORM_GDT = 102;
    /** MOB */
    public static final int PLATFORM_MINTEGRAL = 103;
    /** 穿山甲 */
    public static final int PLATFORM_TOUTIAO = 104;
    /**
     * AD_REWARD_VIDEO and PLATFORM_ALL are both 0, so a bare number is only meaningful once you
     * know which group it belongs to.
     */
    public static final int PLATFORM_SIGMOBI=105;
    /** 百青藤 */
    public static final int PLATFORM_BAIDU = 106;
    /**
     * 快手
     */
    public static final int PLATFORM_KUAISHOU = 107;


}
