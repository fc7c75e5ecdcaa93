package zenvenia.ketie.app.client.android.network2.response;

/**
 * 响应数据节点的标记接口
 */
public interface TypeData {}
