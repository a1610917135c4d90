package cn.lordevia.offprint.download;

/**
 * Ordinals travel in Message.arg1, so changing the order breaks decoding in EventHandler.
 */
public enum ErrorCode {
    NETWORK_DISCONNECTED, //网络断开
    UNKOWN_FILE_LENGTH, //未知文件长度
    PROTOCOL_ERROR, // 协议错误
    URL_GET_ERROR, //获取下载的url错误
    URL_PARSE_ERROR, //解析下载的url时错误
    OPEN_CONNECTION_ERROR, //打开与服务器链接错误
    DOWNLOAD_WEB_ERROR, //网络原因的下载错误
    FILE_IO_ERROR, //下载文件写入数错误
    DOWNLOAD_IO_ERROR,  //下载文件读取网络流错误
    GET_NETSTREAM_ERROR, //获取下载网络流错误
    FILE_NOT_FOUND, //文件不存在
    PARAM_ERROR,  //参数错误
    NOT_ENOUGH_SPACE,//存储空间不足
    NET_ERROR_404,
    LIMITED//达到限制次数
}
