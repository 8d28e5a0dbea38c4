package hik.business.ga.hikan.common.net.bean;

/**
 * 用于请求的response为空的类型
 */
public class HttpEmptyRsp {
}
