package com.jalrovex.tiktok_video_downloader.data.model.parser

import com.google.gson.annotations.SerializedName

// Cookies information parsed from tiktok
data class CookiesDict(
    @SerializedName("_ttp")
    var ttp: String? = null,
    @SerializedName("Domain")
    var domain: String? = null,
    @SerializedName("Path")
    var path: String? = null,
    @SerializedName("Expires")
    var expires: String? = null,
    @SerializedName("cmpl_token")
    var cmplToken: String? = null,
    @SerializedName("cookie-consent")
    var cookieConsent: String? = null,
    @SerializedName("msToken")
    var msToken: String? = null,
    @SerializedName("multi_sids")
    var multiSids: String? = null,
    @SerializedName("odin_tt")
    var odinTt: String? = null,
    @SerializedName("passport_auth_status")
    var passportAuthStatus: String? = null,
    @SerializedName("passport_auth_status_ss")
    var passportAuthStatusSs: String? = null,
    @SerializedName("passport_csrf_token")
    var passportCsrfToken: String? = null,
    @SerializedName("passport_csrf_token_default")
    var passportCsrfTokenDefault: String? = null,
    @SerializedName("s_v_web_id")
    var sVWebId: String? = null,
    @SerializedName("sessionid")
    var sessionid: String? = null,
    @SerializedName("sessionid_ss")
    var sessionidSs: String? = null,
    @SerializedName("sid_guard")
    var sidGuard: String? = null,
    @SerializedName("sid_tt")
    var sidTt: String? = null,
    @SerializedName("sid_ucp_v1")
    var sidUcpV1: String? = null,
    @SerializedName("ssid_ucp_v1")
    var ssidUcpV1: String? = null,
    @SerializedName("store-country-code")
    var storeCountryCode: String? = null,
    @SerializedName("store-country-code-src")
    var storeCountryCodeSrc: String? = null,
    @SerializedName("store-idc")
    var storeIdc: String? = null,
    @SerializedName("tt-target-idc")
    var ttTargetIdc: String? = null,
    @SerializedName("tt-target-idc-sign")
    var ttTargetIdcSign: String? = null,
    @SerializedName("tt_chain_token")
    var ttChainToken: String? = null,
    @SerializedName("tt_csrf_token")
    var ttCsrfToken: String? = null,
    @SerializedName("ttwid")
    var ttwid: String? = null,
    @SerializedName("uid_tt")
    var uidTt: String? = null,
    @SerializedName("uid_tt_ss")
    var uidTtSs: String? = null
)
