package cn.norsafen.distributioncentre.crash;

import java.io.Serializable;

import cn.norsafen.distributioncentre.R;

import lombok.Data;

/**
 * 崩溃页面的设置，随 Intent 传给 DefaultErrorActivity
 */
@Data
public class CrashConfig implements Serializable {
    private boolean showErrorDetails = true;//是否可查看错误详情
    private Integer errorDrawable = R.mipmap.ic_launcher;//崩溃页面显示的图片，null 不显示
}
