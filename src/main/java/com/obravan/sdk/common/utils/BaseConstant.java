package com.obravan.sdk.common.utils;

/**
 * Fields are implicitly public static final. The String ones set from literals are compile-time
 * constants inlined into callers, so a changed value only reaches classes that are recompiled.
 */
public interface BaseConstant {

  /**
   * Keys for data passed to and from other code; short ones such as "rc", "u" and "oid" must match
   * the other side exactly.
   */
  String DATA = "data";
  String GAME_CONFIG = "config";

  String RESULT_CODE = "rc";
  String ACCESSTOKEN = "access_token";
  String REFRESHTOKEN = "refresh_token";

  String THIRD_UID = "t_uid";
  String THIRD_UNAME = "t_uname";
  String THIRD_UNICK = "t_unick";
  String THIRD_UAVATAR = "t_uavatar";
  String THIRD_USEX = "t_usex";

  String UID = "uid";
  String USERNAME = "u";
  String IS_REG = "isreg";

  String QQ_MIDAS_TOKEN = "token";
  String QQ_MIDAS_URL_PARAM = "url_params";

  String ORDERNO = "oid";
  String ALIPAY_PARAM = "ap";

  // ==================================================
  // 渠道相关配置
  String BASE_CHANNEL_PREFIX = "18";
  /**
   * Channel prefixes: the numeric ones, with BASE_CHANNEL_PREFIX above, are digit strings, while
   * the TIANYI ones are letters. Code matching by prefix must keep both kinds in mind.
   */
  String WO_CHANNEL_PREFIX = "12";
  String EGAME_CHANNEL_PREFIX = "13";
  String TIANYI_CPS_CHANNEL_ID_PREFIX = "tyc";
  String TIANYI_KX_CPS_CHANNEL_ID_PREFIX = "tkxc";

  // ---------- 百度渠道
  String BAIDUONLINE_CHANNEL_ID = "bdo_a";
  /**
   * Each full channel id below ends in "_a". The Baidu digit is not the same across families: here
   * and in PLD, 3 is DK and 1 is 91, while OURGAME and BW use 1 for DK and 3 for 91.
   */
  String BAIDU_DK_CHANNEL_ID = "b3_a";  // 百度 DK
  String BAIDU_BY_CHANNEL_ID = "b2_a";  // 百度 BY
  String BAIDU_91_CHANNEL_ID = "b1_a";  // 百度91
  String BAIDU_TB_CHANNEL_ID = "b4_a";  // 百度 TB

  // ---------- OPPO
  String OPPO_CHANNEL_ID = "oppo_a";  // OPPO 渠道
  String OPPO_PLD_HL_CHANNEL_ID = "pldo_a";  // OPPO PLD 渠道
  String OPPO_PLD_KL_CHANNEL_ID = "pklo_a";  // OPPO PKL 渠道

  // ---------- 金立
  String JINLI_CHANNEL_ID = "jinli_a";  // 金立

  // ---------- 腾讯 / 小米
  String TENCENT_CHANNEL_ID = "tx_a"; // 腾讯
  String MI_CHANNEL_ID = "miol_a"; // 小米

  // ---------- SS
  String SS_CHANNEL_ID = "ss_a";  // SS 渠道

  // ---------- 华为
  String HUAWEI_CHANNEL_ID = "hw_a"; // 华为渠道

  // ---------- QUICK
  String HM_QUICK_CHANNEL_ID = "hmq_a"; // Quick 渠道

  // ---------- 4399
  String M4399_CHANNEL_ID = "4399_a"; // 4399 渠道

  // ---------- 360
  String QH360_CHANNEL_ID = "360_a"; // 360 渠道

  // ---------- 搜狐
  String SOHU_CHANNEL_ID = "sohu_a"; // 搜狐 渠道

  String YY_CHANNEL_ID = "wh_a";

  // ---------- Lenovo
  String LENOVO_CHANNEL_ID = "lx_a"; // Lenovo 渠道

  // ---------- 酷我
  String KUWO_CHANNEL_ID = "kuwo_a"; // 酷我 渠道

  // ---------- Tuyoo
  String TUYOO_CHANNEL_ID = "tuyoo_a"; // Tuyoo 渠道

  // --------- TianYi
  String TIANYI_WDJ_CHANNEL_ID = "tywdj_a"; // TianYi WDJ
  String TIANYI_UC_CHANNEL_ID = "tyuc_a"; // TianYi UC
  String TIANYI_MEIZU_CHANNEL_ID = "tymz_a"; // TianYi MEIZU

  String TIANYI_KX_XLJ_CHANNEL_ID_PREFIX = "tkxxlj_a"; // TianYi KX XLJ
  String TY_2345_CHANNEL_ID = "ty2345_a"; // TY 2345
  String TY_KUGOU_CHANNEL_ID = "tykg_a"; // TY KUGOU
  String TY_JS_CHANNEL_ID = "tyjs_a"; // TY JS
  String TY_HUAWEI_CHANNEL_ID = "tyhw_a"; // TY HUAWEI
  String TY_KUYU_CHANNEL_ID = "tyky_a"; // TY KUYU
  String TY_QN_CHANNEL_ID = "tyqn_a"; // TY QN

  // --------- TKX
  String TKX_2345_CHANNEL_ID = "tkx2345_a"; // Tkx 2345
  String TKX_PYW_CHANNEL_ID = "tkxpyw_a"; // Tkx PYW
  String TKX_HUAWEI_CHANNEL_ID = "tkxhw_a"; // Tkx HUAWEI
  String TKX_VIVO_CHANNEL_ID = "tkxv_a"; // Tkx VIVO

  // --------- Pengyouwan
  String PYW_CHANNEL_ID = "pyw_a"; // PYW 基础渠道

  // --------- Ourgame
  String OURGAME_BAIDU_DK_CHANNEL_ID = "ogdjb1_a";
  String OURGAME_BAIDU_BY_CHANNEL_ID = "ogdjb2_a";
  String OURGAME_BAIDU_91_CHANNEL_ID = "ogdjb3_a";
  String OURGAME_BAIDU_TB_CHANNEL_ID = "ogdjb4_a";
  String OURGAME_MEIZU_CHANNEL_ID = "ogdjmz_a";
  /**
   * Same value as OG_HUAWEI_CHANNEL_ID, so a lookup by value cannot tell these two names apart.
   */
  String OURGAME_HUAWEI_CHANNEL_ID = "ogdjhw_a";

  String HDQ_OPPO_CHANNEL_ID = "hdqo_a"; // Hdq OPPO 基础渠道
  String HDQ_HUAWEI_CHANNEL_ID = "hdqhw_a"; // Hdq Huawei 基础渠道
  String HDQ_MI_CHANNEL_ID = "hdqmi_a"; // Hdq MI 基础渠道
  String HDQ_VIVO_CHANNEL_ID = "hdqv_a"; // Hdq Vivo 基础渠道
  String HDQ_FYDW_HUAWEI_CHANNEL_ID = "hdqfyhw_a"; // Hdq FYDW Huawei 渠道
  String HDQ_BAIDU_1_CHANNEL_ID = "hdqb1_a"; // Hdq Baidu 1 渠道
  String HDQ_BAIDU_2_CHANNEL_ID = "hdqb2_a"; // Hdq Baidu 2 渠道

  String PLD_360_CHANNEL_ID = "pld360_a";
  String PLD_BAIDU_DK_CHANNEL_ID = "pldb3_a";
  String PLD_BAIDU_BY_CHANNEL_ID = "pldb2_a";
  String PLD_BAIDU_91_CHANNEL_ID = "pldb1_a";
  String PLD_BAIDU_TB_CHANNEL_ID = "pldb4_a";
  String PLD_MI_CHANNEL_ID = "pldmi_a";
  String PLD_HUAWEI_CHANNEL_ID = "pldhw_a";
  String PLD_LENOVO_CHANNEL_ID = "pldlx_a";
  String PLD_VIVO_CHANNEL_ID = "pldv_a";
  String PLD_TCL_CHANNEL_ID = "pldtcl_a";
  String PLD_HTC_CHANNEL_ID = "pldhtc_a";
  String PLD_NUBIA_CHANNEL_ID = "pldnba_a";
  String PLD_TTVOICE_CHANNEL_ID = "pldttv_a";
  String PLD_WDJ_CHANNEL_ID = "pldw_a"; // PLD WDJ 基础渠道
  String PLD_BSJ_CHANNEL_ID = "pldbsj_a"; // PLD BSJ 基础渠道
  String PLD_DT_CHANNEL_ID = "plddt_a"; // PLD DT 基础渠道
  String PLD_PYW_CHANNEL_ID = "pldpyw_a"; // PLD PengYouWan 基础渠道

  String ZKL_QQ_YYB_CHANNEL_ID = "zklq1_a";
  String ZKL_QQ_GJ_CHANNEL_ID = "zklq2_a";
  String ZKL_QQ_BROWSER_CHANNEL_ID = "zklq3_a";

  String LX_PPTV_CHANNEL_ID = "lxpptv_a";
  String LX_VANPLAY_CHANNEL_ID = "lxvp_a";
  /**
   * Typed Object and set by a method call, so unlike the String ids this is not a compile-time
   * constant. It cannot be a switch case label, is read at run time instead of inlined, and cannot
   * go where a String is required without a cast; compare with "x".equals(RYQPS_CHANNEL_ID).
   */
  Object RYQPS_CHANNEL_ID = initRyqpsChannelId();

  /**
   * Static interface methods need Java 8 or later and are implicitly public. This runs once, when
   * the interface is initialized.
   */
  static Object initRyqpsChannelId() {
    return "ryqps_a";
  }

  String HY_HUAWEI_CHANNEL_ID = "hyjjhw_a";
  String HY_MI_CHANNEL_ID = "hyjjmi_a";
  String HY_OPPO_CHANNEL_ID = "hyjjo_a";
  String HY_VIVO_CHANNEL_ID = "hyjjv_a";

  String CL_UC_CHANNEL_ID = "clhluc_a"; // CL UC渠道

  String CLLW_MI_CHANNEL_ID = "cllwmi_a"; // CLLW 小米渠道
  String CLLW_COOLPAD_CHANNEL_ID = "cllwkp_a"; // CLLW 酷派渠道
  String CLLW_OPPO_CHANNEL_ID = "cllwo_a"; // CLLW OPPO渠道
  String CLLW_VIVO_CHANNEL_ID = "cllwv_a"; // CLLW VIVO渠道
  String CLLW_HISENSE_CHANNEL_ID = "cllwhx_a"; // CLLW 海信渠道

  String CLZR_MI_CHANNEL_ID = "clzrmi_a"; // CLZR 小米渠道
  String CLZR_OPPO_CHANNEL_ID = "clzro_a"; // CLZR OPPO渠道
  String ZRDJ_VIVO_CHANNEL_ID = "clzrv2_a"; // CLZR Vivo渠道

  String YC_QH360_CHANNEL_ID = "ycxsr360_a"; // YC 360 渠道

  String BW_XSR_OPPO_CHANNEL_ID = "bwxsro_a"; // BW oppo

  /**
   * The BW QQ group numbers its stores 1 to 5, matching the 1 to 3 of ZKL and OG for the first
   * three stores.
   */
  String BW_QQ_YYB_CHANNEL_ID = "bwxsrq1_a"; // BW 应用宝
  String BW_QQ_GJ_CHANNEL_ID = "bwxsrq2_a"; // BW QQ GJ
  String BW_QQ_BROWSER_CHANNEL_ID = "bwxsrq3_a"; // BW QQ浏览器
  String BW_QQ_APPMARKET_CHANNEL_ID = "bwxsrq4_a"; // BW QQ应用市场
  String BW_QQ_GAMECENTER_CHANNEL_ID = "bwxsrq5_a"; // BW QQ游戏中心

  String BW_BAIDU_DK_CHANNEL_ID = "bwxsrb1_a"; // BW 百度 DK
  String BW_BAIDU_BY_CHANNEL_ID = "bwxsrb2_a"; // BW 百度 BY
  String BW_BAIDU_91_CHANNEL_ID = "bwxsrb3_a"; // BW 百度91
  String BW_BAIDU_TB_CHANNEL_ID = "bwxsrb4_a"; // BW 百度 TB

  String BW_VIVO_CHANNEL_ID = "bwvivo_a"; // BW vivo
  String BW_SDB_360_CHANNEL_ID = "bwsdb360_a"; // BW 360
  String BW_NUBIA_CHANNEL_ID = "bwnba_a"; // BW 努比亚
  String BW_HUAWEI_CHANNEL_ID = "bwhw_a"; // BW 华为渠道
  String BW_COOLPAD_CHANNEL_ID = "bwkp_a"; // BW 酷派渠道
  String BW_MI_CHANNEL_ID = "bwmi_a"; // BW 小米渠道

  // OURGAME
  String OG_LZDDZ_DANGLE_CHANNEL_ID = "oglzdl_a"; // Ourgame LZ 当乐渠道
  String OG_LZDDZ_BBG_CHANNEL_ID = "oglzbbg_a"; // Ourgame LZ BBG渠道
  String OG_LZDDZ_SUOLAN_CHANNEL_ID = "oglzsl_a"; // Ourgame LZ SL渠道
  String OGLZ_UC_CHANNEL_ID = "oglzuc_a"; // Ourgame LZ UC渠道
  String OG_YOUYI1_CHANNEL_ID = "oglzyy1_a"; // Ourgame LZ YY1渠道
  String OG_YOUYI2_CHANNEL_ID = "oglzyy2_a"; // Ourgame LZ YY2渠道

  String OGDJ_UC_CHANNEL_ID = "ogdjuc_a"; // Ourgame DJ UC渠道
  String OG_DJ_VIVO_CHANNEL_ID = "ogdjv_a"; // Ourgame DJ Vivo渠道
  String OG_DJ_VIVO_YOUHUA_CHANNEL_ID = "ogdjvy_a"; // Ourgame DJ Vivo YH渠道
  String OG_OPPO_CHANNEL_ID = "ogdjo_a"; // Ourgame DJ Oppo渠道
  String OG_OPPO_YOUHUA_CHANNEL_ID = "ogdjoy_a"; // Ourgame DJ Oppo YH渠道

  String OG_WDJ_CHANNEL_ID = "ogdjwdj_a"; // Ourgame DJ WDJ渠道
  String OG_CGB_CHANNEL_ID = "ogdj360g_a"; // Ourgame DJ 360 CGB渠道
  String OG_YOUKU_CHANNEL_ID = "ogdjyk_a"; // Ourgame DJ 优酷渠道
  String OG_ANZHI_CHANNEL_ID = "ogdjaz_a"; // Ourgame DJ 安智渠道
  String OG_KK_CHANNEL_ID = "ogdjkk_a"; // Ourgame DJ KK渠道
  String OG_SOUGOU_CHANNEL_ID = "ogdjsg_a"; // Ourgame DJ 搜狗渠道
  String OG_HUAWEI_CHANNEL_ID = "ogdjhw_a"; // Ourgame DJ 华为渠道
  String OG_360_CLASSIC_CHANNEL_ID = "ogdj360c_a"; // Ourgame DJ 360 经典渠道
  String OG_MI_CHANNEL_ID = "ogdjbmi_a"; // Ourgame DJ 小米渠道

  /**
   * The OG QQ ids use "ogttq", not the "ogdj" stem of the group above, so matching on the stem
   * alone misses them.
   */
  String OG_QQ_YYB_CHANNEL_ID = "ogttq1_a"; // Ourgame TT 应用宝渠道
  String OG_QQ_GJ_CHANNEL_ID = "ogttq2_a"; // Ourgame TT QQ GJ渠道
  String OG_QQ_LLQ_CHANNEL_ID = "ogttq3_a"; // Ourgame TT QQ浏览器渠道
  String OG_SUOLAN_CHANNEL_ID = "ogttsl_a"; // Ourgame TT SL渠道
  String OG_COOLPAD_CHANNEL_ID = "ogttkp_a"; // Ourgame TT 酷派渠道
  String OG_VIVO_CHANNEL_ID = "ogxhlv_a"; // Ourgame Vivo渠道
  String OG_FOX_CHANNEL_ID = "ogttfox_a"; // Ourgame TT FOX渠道
  String OG_KD_CHANNEL_ID = "ogxhlkd_a"; // Ourgame KD渠道
  String OG_SOHU_CHANNEL_ID = "ogttsh_a"; // Ourgame TT 搜狐渠道
  String OG_UNICOM_CHANNEL_ID = "ogttunicom_a"; // Ourgame TT 联通渠道
  String OG_ALIYUN_CHANNEL_ID = "ogttalos_a"; // Ourgame TT 阿里云渠道
  String OG_QN_CHANNEL_ID = "ogttqn_a"; // Ourgame TT QN渠道

  String LS_CHANNEL_ID = "ls_a"; // LS渠道

  String MMY_CHANNEL_ID = "mmy_a"; // MMY 渠道

  String LSDDZ_CHANNEL_ID = "lsddz_a"; // LSDDZ 渠道

  String PDJ_AYX_CHANNEL_ID = "pdjayx_a"; // PDJ AYX渠道
  String NGH_KUAIYA_CHANNEL_ID = "nghky_a"; // NGH KY渠道
}
