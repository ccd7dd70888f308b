/*
 * Reads the server override from a system property on every call, so setting or clearing it takes
 * effect for the next request.
 */
package com.beltevik.andnet.okhttp3;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 系统属性"beltevik.server"（"主机:端口"）设置时，把每个请求转到http://该服务器，
 * 路径和参数不变，原主机名放在"X-Original-Host"头里；未设置时不改动请求
 */
public class ServerRedirect implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (System.getProperty("beltevik.server") == null) {
			return chain.proceed(request);
		}
		// Rebuilds the full URL through url(), which needs the property in "host:port" form.
		HttpUrl url = HttpUrl.get(url(request.url().toString()));
		return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
	}

	/**
	 * 设置了服务器时把地址的协议、主机和端口换成它，路径和参数不变；否则原样返回
	 */
	public static String url(String url) {
		String server = System.getProperty("beltevik.server");
		// "ws" becomes "http" and "wss" becomes "https", so HttpUrl can parse socket addresses; a
		// string it cannot parse is returned unchanged.
		HttpUrl u = url == null ? null : HttpUrl.parse(url.replaceFirst("^ws", "http"));
		if (server == null || u == null) {
			return url;
		}
		String[] hp = server.split(":");
		return u.newBuilder().scheme("http").host(hp[0]).port(Integer.parseInt(hp[1])).build().toString();
	}

	/**
	 * 设置了服务器时返回它的主机名，否则返回def
	 */
	public static String host(String def) {
		String server = System.getProperty("beltevik.server");
		// "dev:8080" gives "dev".
		return server == null ? def : server.split(":")[0];
	}
}
