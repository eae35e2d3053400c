package api.bean;

/**
 * @Desc 广点通原生广告（由 api.txNative 的实现提供）
 * @FileName API_TX_NativeBean
 */
public interface API_TX_NativeBean {
}
