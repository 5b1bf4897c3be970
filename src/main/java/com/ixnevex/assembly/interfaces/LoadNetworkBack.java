package com.ixnevex.assembly.interfaces;

/**
 * 网络请求结果回调，在UI线程中调用
 */
public interface LoadNetworkBack<T> {

	/**
	 * 请求成功，result 为解析后的对象（无解析对象时为返回的原始文本）
	 */
	public void Suceess(T result);

	/**
	 * 网络错误或服务端返回错误状态码
	 */
	public void Failure(Object error);

	/**
	 * 返回内容不是可解析的JSON，data 为原始文本
	 */
	public void otherData(String data);
}
