/*
 * Sends HTTP requests through OkHttp and hands every result back through a Handler, so parsers and
 * callbacks run on the thread that built this stack. Ordinary requests share one client, and the
 * form post first adds a session token and fixed fields, then sends either JSON or, when a "file"
 * key is present, a multipart form. Each download builds a new client that wraps the response body
 * with the listener stored just before it. The body is written into the target file at the start
 * offset, then success or an error is reported. Transport failures on either path reach onError
 * with one fixed message.
 */
package com.beltevik.andnet.okhttp3;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltevik.andnet.api.net.AbsHttpStack;
import com.beltevik.andnet.api.net.Net;
import com.beltevik.andnet.api.net.RequestParams;
import com.beltevik.common.common;
import com.beltevik.common.util.Constant;
import com.beltevik.common.webapi.sessioninfo;
import com.beltevik.common.webapi.webutils_andnet;
import com.beltevik.main.InCarApplication;
import com.beltevik.util.VersionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 该类封装网络请求，由Okhttp3开源库实现
 */
public  class Okhttp3Stack<T> extends AbsHttpStack<T> {


	/**
	 * Content type for both JSON bodies built here: the params map and the raw json string.
	 */
	public static final MediaType MediaType_JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Shared by get, post and postMeline, with 10 second connect, write and read timeouts.
	 */
	private OkHttpClient mOkHttpClient;
	/**
	 * Replaced by each download before its call runs, because the download call method reads this
	 * field rather than taking the client as an argument.
	 */
	private OkHttpClient mDownloadClient;
	private Handler mHandler;
	private ProgressListener mProgressListener;
	private LinkedHashMap<String,Call> downloadCalls = new LinkedHashMap<>();

	public Okhttp3Stack() {
		mOkHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new ServerRedirect())
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.build();

		// The no-argument Handler binds to the constructing thread's Looper and fails on a thread
		// without one; every callback below is posted to that Looper.
		mHandler = new Handler();
	}



	/**
	 * 最核心的处理方式
	 * @param url get 请求地址
	 * @param parser 字节流转Bean的parser
	 * @param callback 根据Bean的信息进行处理
     * @param tag Url 写到网络请求中的标志
     */
	@Override
	public void get(String url, final Net.Parser<T> parser, final Net.Callback<T>callback, @NonNull final String tag) {
		printLog(tag, "[" + tag + "] get url= " + url);
		final Request getRequest = new Request.Builder()
				.url(url)
				.get()
				.tag(tag)
				.build();

		call(getRequest, parser, callback, tag);
	}

	/**
	 * 异步请求，支持泛型
	 * @param url post 请求地址
	 * @param params post 内容
	 * @param parser 字节流转Bean的parser
	 * @param callback 根据Bean的信息进行处理
	 * @param tag Url 写到网络请求中的标志
     */

	@Override
	public void post(String url, RequestParams params, Net.Parser<T> parser, final Net.Callback<T>callback, @NonNull final String tag) {
		// Before activation, and for any address other than the login one: with no token and no
		// new device id, an error is scheduled and a login started; with a token, it is added
		// unless the params already carry check or token.
		if(!InCarApplication.isActivation && !url.contains("http://ping.liveapp.example/system/dologin.php")) {
			if (params == null)
				params = new RequestParams();
			else {
				// The request below is still sent, but onError fires 5 seconds later whatever that
				// request's outcome.
				if (sessioninfo.token == null) {//计用户激活
					if (params.get().containsKey(Constant.deviceIdNew) == false) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								onError(callback,"请求失败");
							}
						}, 5000);
						webutils_andnet.DoLogin(false);
					}
				} else if ((params.get().containsKey("check") == false) && (params.get().containsKey("token") == false))
					params.add("token", sessioninfo.token);
			}
		} else if(params == null) {
			// Activated, or the login address, with no params: a fresh set is used and no token is
			// added.
			params = new RequestParams();
		} else if (sessioninfo.token == null) {
			// Same delayed error as above, but this branch starts no login.
			if (params.get().containsKey(Constant.deviceIdNew) == false) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onError(callback,"请求失败");
					}
				}, 5000);
			}
		} else if ((params.get().containsKey("check") == false) && (params.get().containsKey("token") == false))
			params.add("token", sessioninfo.token);
		// If anything here throws, it is printed and the request still goes out with whatever
		// fields were already added.
		try {

			// range is chosen from the version flags and from whether a fixed address string
			// contains "dev", and is sent as a decimal string.
			if (common.isXLVersion()) {
				int range = ("http://api.liveapp.example/".contains("dev") ? 3 : 1);
				if (common.isINCARVersion())
					range = ("http://api.liveapp.example/".contains("dev") ? 2 : 1);
				params.add("range", "" + range);
			} else {
				int range = ("http://api.liveapp.example/".contains("dev") ? 2 : 1);
				params.add("range", "" + range);
			}
			// pub, ver (the app's version name) and lp follow range in every form post.
			params.add("pub", "ZXKJ01")
					.add("ver", VersionUtil.getVersionName(common.App.getBaseContext()))
					.add("lp", "media");
			printUrl(tag, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A "file" key makes the body multipart: that value is uploaded as a file and every other
		// pair becomes a form field. Otherwise the whole map is sent as one JSON object.
		if (params.get().containsKey("file")) {

			final Request postFileRequest = new Request.Builder()
					.url(url)
					.post(SetRequestBody(params.get()))
					.tag(tag)
					.build();
			call(postFileRequest, parser, callback, tag);
			// Without this return the JSON request below would be sent as well.
			return;
		}

		final Request postRequest = new Request.Builder()
				.url(url)
				.post(RequestBody.create(MediaType_JSON, JSON.toJSONString(params.get())))
				.tag(tag)
				.build();
		call(postRequest, parser, callback, tag);
	}

	/**
	 * Adds no token, range, pub, ver or lp fields. params must not be null, because its map is
	 * read directly when the body is built.
	 */
	@Override
	public void postMeline(String url, RequestParams params, Net.Parser<T> parser, Net.Callback<T>callback, String tag) {
		printUrl(tag, url, params);
		final Request postFileRequest = new Request.Builder()
				.url(url)
				.post(SetRequestBody(params.get()))
				.tag(tag)
				.build();
		call(postFileRequest, parser, callback, tag);

	}

	/**
	 * 异步请求，支持泛型
	 * @param url post 请求地址
	 * @param parser 字节流转Bean的parser
	 * @param callback 根据Bean的信息进行处理
	 * @param tag Url 写到网络请求中的标志
     */
	@Override
	public void post(String url, Net.Parser<T> parser, String json, Net.Callback<T>callback, String tag) {
		printLog(tag, "[" + tag + "] post json url= " + url + "  " + json);
		// The json string is sent exactly as given, with no session token or fixed fields added.
		final Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(MediaType_JSON, json))
				.tag(tag)
				.build();
		call(request, parser, callback, tag);
	}

	/**
	 * 下载
	 * @param url 地址
	 * @param startPos 保存开始位置
	 * @param filePath 下载文件保存地址
	 * @param mListener 进度监听
	 * @param callback 最后一次下载完成的结果的处理
     */
	@Override
	public void post(final String url, final long startPos, final String filePath,String tag, ProgressListener mListener,Net.Callback<T> callback) {
		// A null url or path returns without the callback ever being called.
		if(url == null || filePath == null) return;
		// The listener is read from the field when this download's client is built, so each
		// download reports to its own listener.
		mProgressListener = mListener;
		// Must run before the download call method below, which reads this field.
		mDownloadClient = getProgressClient();
		printLog(tag, "download url = [" + url + "], startPos = [" + startPos + "], filePath = [" + filePath + "] tag = [" + tag + "]");
		final Request postRequest;
		// startPos 0 fetches the whole body. Any other value asks for the remainder, e.g. startPos
		// 1000 sends RANGE: bytes=1000-.
		if(startPos == 0){//增加是否需要支持断点续传解析
			postRequest = new Request.Builder()
					.url(url)
					.build();
		}else {
			postRequest = new Request.Builder()
					.url(url)
					.header("RANGE", "bytes=" +startPos+"-")
					.build();
		}
		call(postRequest,startPos,filePath,tag,callback);
	}


	/**
	 * The status code is not checked: any reply body, error pages included, is passed to
	 * onNetResponse on the handler thread.
	 */
	private void call(final Request request, final Net.Parser<T> parser, final Net.Callback<T>callback, @NonNull final String tag) {
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(tag, "onFailure called with: IOException = [" + e.getMessage() + "]");

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The IOException detail goes only to the log; the callback gets a fixed
						// message.
						onError(callback, "请求失败");
					}
				});


			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Read here on the OkHttp thread, so the handler thread receives finished text and
				// does no I/O.
				final String resp = response.body().string();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onNetResponse(parser, callback, resp, tag);
					}
				});
			}
		});
	}


	/**
	 * The file is written on the OkHttp thread, and only the outcome is posted to the handler.
	 */
	private void call(final Request request, final long startPos, final String filePath, final String tag,final Net.Callback<T> callback) {
		final Call call = mDownloadClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onError(callback,"请求失败");
					}
				});


			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
					// save closes the body stream, so onDownloadResponse gets a response whose
					// body is already consumed.
					final boolean saved = save(response,startPos,filePath);//最先保存文件
				//对于失败、结束情况进行处理，给外部判断
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A non-2xx reply, an unknown length or a write error each make save
						// return false, which ends in onError.
						if (saved) {
							onDownloadResponse(callback, response);
						} else {
							onError(callback,"请求失败");
						}
					}
				});
			}
		});
	}


	/**
	 * 构建multipart请求体，key为file的值作为文件上传
	 * @param BodyParams
	 * @return
     */
	private RequestBody SetRequestBody(Map<String, String> BodyParams) {
		RequestBody body = null;
		MultipartBody.Builder mBuilder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// A null map, or one whose values are all null, leaves no parts, and build() then throws
		// IllegalStateException.
		if(BodyParams != null){
			Iterator<String> iterator = BodyParams.keySet().iterator();
			String key = "";
			while(iterator.hasNext()){
				key = iterator.next().toString();
				String value = BodyParams.get(key);
				printLog(null, "Key = " + key + ", Value = " + value);
				// Pairs with a null value are dropped.
				if(value != null) {
					if("file".equals(key)){
						File file=new File(value);
						// The file is opened only to log its size; a missing file is printed here
						// and its part is still added.
						try {
							FileInputStream fileIn = new FileInputStream(file);
							try {
								printLog(null, "SetRequestBody: " + fileIn.available());
							} finally {
								fileIn.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// This body reads the file when the request is written, so a file missing
						// at that point fails the call through onFailure.
						body = RequestBody.create(MediaType.parse("*/*"), new File(value));
						// The part's filename is the full path string as given.
						mBuilder.addFormDataPart("file", value, body);//body 类型可以同时存在
					}else {
						mBuilder.addFormDataPart(key,value);
					}
				}
			}
		}

		body = mBuilder.build();
		return body;
	}



	@Override
	public void cancel(Object tag) {
	}

	private void printLog(String tag,String msg) {
		if (common.debug && tag != null) {
		}
	}

	/**
	 * 打印url
	 */
	private void printUrl(String tag,String url, RequestParams params){
		// Any exception while building the log line is swallowed, so logging cannot fail the
		// request.
		try {
			if(common.debug)
			if (params != null) {
				StringBuilder mBuilder = new StringBuilder();
				// Produces url?k1=v1&k2=v2& with a trailing ampersand; nothing is logged when tag
				// is null.
				mBuilder.append("?");
				Iterator<Map.Entry<String, String>> iter = params.get().entrySet().iterator();
				while(iter.hasNext()){
					Map.Entry entry=iter.next();
					// 会话token不写入日志
					Object value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
					mBuilder.append(entry.getKey()+"=").append(value+"&");
				}
				if(tag != null) Log.d(tag, "andnet： " + url+mBuilder.toString());
			}
		}catch (Exception e){
		}
	}
	/**
	 * 创建带进度的请求
	 */
	public OkHttpClient getProgressClient() {

		// The interceptor captures this copy, so a later download that replaces the field does not
		// change this client's listener.
		final ProgressListener listener = mProgressListener;
		Interceptor interceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				// The body is swapped for a ProgressResponseBody given this listener before save
				// reads it.
				Response originalResponse = chain.proceed(chain.request());
				return originalResponse.newBuilder()
						.body(new ProgressResponseBody(originalResponse.body(), listener))
						.build();
			}
		};
		// No timeouts are set here, so OkHttp's defaults apply instead of the shared client's 10
		// seconds.
		return new OkHttpClient.Builder()
				.addInterceptor(new ServerRedirect())
				.addNetworkInterceptor(interceptor)
				.build();
	}

	/**
	 * The file is written only for a 2xx response whose content length is known (>= 0). The
	 * mapped region starts at startPos and spans the remaining length. For example, startPos 1000
	 * with 500 bytes left maps bytes 1000–1499, and the map grows the file if it is shorter. "rwd"
	 * makes content writes synchronous. Returns whether the whole body was written.
	 */
	private boolean save(Response response,long startPos,String filePath) {
		boolean saved = false;
		long startsPoint = 0;
		if(startPos != 0)
			startsPoint = startPos;
		ResponseBody body = response.body();
		// The stream is taken before the success check, so finally closes it on every path,
		// including rejected responses.
		InputStream in = body.byteStream();

		RandomAccessFile randomAccessFile = null;
		FileChannel channelOut = null;
		if(response.isSuccessful() && body.contentLength()>=0)
		try {
			MappedByteBuffer mappedBuffer;
            byte[] buf = new byte[1024];
            int len = 0;


				randomAccessFile = new RandomAccessFile(new File(filePath), "rwd");

					channelOut = randomAccessFile.getChannel();
					mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
							startsPoint, body.contentLength());
					// Each read copies up to 1024 bytes into the mapping at its current position
					// and advances it.
					while ((len = in.read(buf)) != -1) {
						mappedBuffer.put(buf, 0, len);
					}
					saved = true;
			} catch (
		IOException e)

		{
			e.printStackTrace();
		} finally
		{
			// Closes the stream, then the channel, then the file. An error in one close is printed
			// and skips the closes after it.
			try {
				in.close();
				if(channelOut!=null)
					channelOut.close();
				if(randomAccessFile!=null)
					randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return saved;
	}
}
