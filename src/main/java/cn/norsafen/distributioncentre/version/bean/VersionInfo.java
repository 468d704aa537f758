package cn.norsafen.distributioncentre.version.bean;

import lombok.Data;

/**
 * 版本检查结果，已是最新版本时服务端返回 null
 */
@Data
public class VersionInfo {
    private String versionName;//新版本号
    private String apkUrl;//安装包下载地址
    private String content;//更新内容
    private boolean force;//是否强制更新
}
