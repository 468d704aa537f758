package cn.norsafen.distributioncentre.file;

/**
 * Receives the outcome of a file upload: the resulting file URL, or an error description.
 */
public interface IFileUploadListener {
    /**
     * 上传完成
     *
     * @param url 上传后文件的URL地址
     */
    void onFileUploadFinished(String url);

    /**
     * 上传失败
     *
     * @param errorMsg 错误描述
     */
    void onFileUploadFailed(String errorMsg);
}
