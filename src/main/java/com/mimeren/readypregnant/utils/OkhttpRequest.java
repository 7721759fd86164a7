/*
 * Builds one HTTP call, runs it on a shared OkHttpClient and reports the outcome to a
 * ResponceListener on the Android main thread. A Builder collects the host, path, request type,
 * params, JSON text, headers, files and https flag. sendRequest picks one of five request methods
 * by type and runs it on the RxJava io scheduler. The Response becomes a TypedResponse on that
 * thread, and the instance's single subscriber then handles it on the main thread. Status 200, 301
 * and 302 go to onSuccess or onFileByteLoaded, other codes go to onError with a text, and
 * IOExceptions go to onFailed.
 */
package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mimeren.readypregnant.utils.okhttp.CountingFileRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 对Okhttpclient的简单封装
 * 无论创建多少个OkhttpRequest的实例
 * OkHttpClient都很仅仅使用一个.
 */
public class OkhttpRequest {


    /**      请求成功  **/
    private final static int RESPONCE_SUCCESS = 0;
    /**      请求失败  **/
    private final static int RESPONCE_FAILED = 1;
    /**      响应异常  **/
    private final static int RESPONCE_ERROR = 2;
    /**      加载文件数据成功 **/
    private final static int RESPONCE_LOAD_FILE_SUCCESS = 3;

    /**
     * Each instance has one subscriber, and it receives the result of whichever chain sendRequest
     * starts. It reads context, tag and responceListener only when an event arrives, so a listener
     * set after sendRequest but before the response still gets called. With no listener, onNext
     * drops the result and onError only prints it.
     */
    private Subscriber<TypedResponse> subscriber = new Subscriber<TypedResponse>() {
        @Override
        public void onCompleted() {
            // Only reached through the explicit call in onNext on a non-image success, because the
            // request chains in sendRequest emit onNext or onError and never complete on their
            // own.
            unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            if(responceListener == null) return;
            // Any IOException reaches the listener, whether execute threw it or reading the body
            // did (createTaggedResponse wraps that one). Every other error is only printed.
            if(e instanceof IOException || e.getCause() instanceof IOException){

                // Passes whether a network is active, so the listener can tell an offline device
                // from a timeout or a dropped connection on a live network.
                boolean isConnected = checkNetWorkIsConnected(context);
                responceListener.onFailed(isConnected,tag);
            }
        }

        @Override
        public void onNext(TypedResponse typedResponse) throws NullPointerException{
            RequestType type = typedResponse.getType();
            int code = typedResponse.getCode();
            if(responceListener == null) return;
            // Success means status 200, 301 or 302 (see judgeCodeIsSuccess). For LOAD_IMAGE, only
            // such a code makes createTaggedResponse fill streamData, so the bytes handed on here
            // are an array, possibly empty, never null.
            if(judgeCodeIsSuccess(code)){//请求成功,直接解析回调给用户
                if(type == RequestType.LOAD_IMAGE){
                    responceListener.onFileByteLoaded(typedResponse.getStreamData(),tag);
                }else{
                    // Unsubscribes the shared subscriber before the listener's onSuccess runs; the
                    // image branch above does not do this.
                    onCompleted();
                    responceListener.onSuccess(
                            typedResponse.getCode(),typedResponse.getResponseData(),tag,typedResponse.getOriginResponse());
                }
            }else {//请求返回,但是code有异常
                String des;
                // Status 500 gets its text from judgeDesIsFromLocal. Every other non-success code
                // falls to createDesByErrorCode, so a 404 yields the not-found text and a 401 the
                // unknown-error text.
                if (judgeDesIsFromLocal(code) != null) {
                    des = judgeDesIsFromLocal(code);
                } else {
                    des = createDesByErrorCode(code);
                }
                // The body already read into responseData is not passed on here; only the code,
                // the text and the tag reach the listener.
                responceListener.onError(code,des,tag);
            }
        }
    };
    /**
     * Context
     * */
    private Context context;
    /**
     * host url
     * */
    private String baseUrl;
    /**
     * Function url
     * */
    private String functionUrl;
    /**
     * RequestType
     * */
    private RequestType requestType;
    /**
     * Tag
     * */
    private String tag;
    /**
     * 表单参数
     * */
    private Map<String, String> params;
    /**
     * 原始字符串
     * */
    private String jsonData;
    /**
     * Header map from Builder.addHeaders, which configureHeader adds to every request type; null
     * means no extra headers.
     */
    private Map<String,String> headers;
    /**
     * Chooses the scheme in configureUrl: true gives https and false gives http, whatever prefix
     * baseUrl carries.
     */
    private boolean isSecurity;
    /**
     * Upload entries for UPLOAD_FILE; httpUploadFileByForm reads its size with no null check, so
     * that type needs a list.
     */
    private List<ExtraNamedFile> files;
    /**
     * 待获取的远程文件的路径
     * */
    private String filePath;
    /**
     * Static, so one value serves every instance; 10 * 1000 gives 10000 ms.
     */
    public static long TIME_OUT_MILLIS = 10*1000;
    /**
     * 日志Tag
     * */
    final String TAG = "OkhttpRequest";
    private final String KEY_TAG = "bundle_key_tag";
    private final String KEY_DATA ="bundle_key_data";
    private final String KEY_ERROR_CODE ="bundle_key_error_code";
    public final static MediaType JSON_APPLICATION = MediaType.parse("application/json; charset=utf-8");
    /**
     * Sent as the content type of each file part in httpUploadFileByForm, whatever the file's real
     * type.
     */
    private final static MediaType MEDIA_TYPE_FILE = MediaType.parse("file/*");
    private final static MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    /**
     * Target of the shared subscriber's callbacks, read anew on each event.
     */
    private ResponceListener responceListener;
    /**
     * Static, so every instance shares it; it stays null until getInstance or setOkHttpClient
     * assigns it.
     */
    private static OkHttpClient okHttpClient;

    public void setResponceListener(ResponceListener responceListener) {
        this.responceListener = responceListener;
    }

    /**
     * Takes the Builder's fields by reference, so the maps and the file list stay shared with the
     * Builder, and changes made to them before the request runs are sent.
     */
    protected OkhttpRequest(Builder builder) {
        this.context = builder.mContext;
        this.baseUrl = builder.hostUrl;
        this.functionUrl = builder.functionUrl;
        this.requestType = builder.requestType;
        this.tag = builder.tag;
        this.params = builder.params;
        this.jsonData = builder.jsonData;
        this.filePath = builder.filePath;
        this.files = builder.files;
        this.headers = builder.headers;
        this.isSecurity = builder.isSecurity;
    }


    /**
     * 公用静态的OkHttpClient
     * @return 公用静态的OkHttpClient,可能为null
     * */
    public static OkHttpClient getOkHttpClient() {
        // Returns null until getInstance or setOkHttpClient has run; unlike getInstance, it never
        // creates a client.
        return okHttpClient;
    }

    /**
     * 设置公用静态的OkHttpClient
     * @param okHttpClient
     * */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        // Replaces the client for every instance, including ones already built. Passing null makes
        // the next getInstance build a new default client.
        OkhttpRequest.okHttpClient = okHttpClient;
    }

    /**
     * Runs on the io thread inside the map step of sendRequest, so the body is read off the main
     * thread. A LOAD_IMAGE response with a success code is read as bytes into streamData. Every
     * other case, a failed LOAD_IMAGE included, is read as a string into responseData. In both
     * branches the body is consumed here, so originResponse is passed on with its body already
     * read.
     */
    private TypedResponse createTaggedResponse(Response response,RequestType requestType){
        TypedResponse tr = null;
        try {
            if(requestType == RequestType.LOAD_IMAGE && judgeCodeIsSuccess(response.code())){
                tr = new TypedResponse(response.code(),requestType);
                tr.setStreamData(convertInputStream2Bytes(response.body().byteStream()));
                tr.setOriginResponse(response);
            }else{
                tr = new TypedResponse(response.code(),requestType);
                tr.setResponseData(response.body().string());
                tr.setOriginResponse(response);
            }
        } catch (IOException e) {
            // An IOException while reading goes on to onError, and so to the listener's onFailed.
            throw new RuntimeException(e);
        }
        return tr;
    }

    /**
     * Each case builds the same chain. The request method runs on Schedulers.io, map turns the
     * Response into a TypedResponse on that same thread, and observeOn moves delivery to the
     * Android main thread. NORMAL_GET, NORMAL_POST and LOAD_IMAGE send params as query parameters,
     * FORM_POST sends them as the body, and UPLOAD_FILE ignores them. A null requestType throws
     * NullPointerException at the switch.
     */
    public void sendRequest() {
        switch (requestType) {
            case NORMAL_GET:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        try {
                            // execute blocks; subscribeOn below puts this call on an io thread
                            // rather than the caller's.
                            Response response = httpget(baseUrl, functionUrl, params, isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            // IOExceptions from the call, timeouts included, go to the chain's
                            // onError and end in the listener's onFailed.
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .map(new Func1<Response, TypedResponse>() {
                            @Override
                            public TypedResponse call(Response response) {
                                return createTaggedResponse(response,RequestType.NORMAL_GET);
                            }
                        })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
                break;
            case NORMAL_POST:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        try {
                            subscriber.onNext(
                                    httppost(baseUrl,functionUrl,jsonData,params,isSecurity));
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .map(new Func1<Response, TypedResponse>() {
                            @Override
                            public TypedResponse call(Response response) {
                                return createTaggedResponse(response,RequestType.NORMAL_POST);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
                break;
            case FORM_POST:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        try {
                            subscriber.onNext(
                                    httppostForm(baseUrl, functionUrl, params, isSecurity));
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .map(new Func1<Response, TypedResponse>() {
                            @Override
                            public TypedResponse call(Response response) {
                                return createTaggedResponse(response,RequestType.FORM_POST);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
                break;
            case LOAD_IMAGE:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        try {
                            // The path comes from filePathOnServer; functionUrl is not used for
                            // this type.
                            Response response = httpGetImageFile(baseUrl, filePath, params, isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .map(new Func1<Response, TypedResponse>() {
                            @Override
                            public TypedResponse call(Response response) {
                                return createTaggedResponse(response,RequestType.LOAD_IMAGE);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
                break;
            case UPLOAD_FILE:
                Observable.create(new Observable.OnSubscribe<Response>() {
                    @Override
                    public void call(Subscriber<? super Response> subscriber) {
                        try {
                            // params are not sent for this type; only the files list and the
                            // headers shape the request.
                            Response response = httpUploadFileByForm(baseUrl, functionUrl, files, isSecurity);
                            subscriber.onNext(response);
                        } catch (IOException e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .map(new Func1<Response, TypedResponse>() {
                            @Override
                            public TypedResponse call(Response response) {
                                return createTaggedResponse(response,RequestType.UPLOAD_FILE);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber);
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when a ConnectivityManager exists and its active network reports itself
     * available. A missing manager or no active network gives false. It says nothing about whether
     * the server can be reached, and a null context throws NullPointerException.
     */
    public static boolean checkNetWorkIsConnected(Context context) {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 301 and 302 count as success along with 200, so a redirect that reaches here goes to
     * onSuccess or onFileByteLoaded with its own body. Any other 2xx, such as 201 or 204, goes to
     * onError.
     */
    private boolean judgeCodeIsSuccess(int code){
        return code == 200 || code == 301 || code == 302;
    }

    /**
     * Gives the local text only for 500 and null for every other code; onNext treats null as a cue
     * to ask createDesByErrorCode.
     */
    private String judgeDesIsFromLocal(int code){
        String des;
        switch (code){
            case 500:
                des = "服务器内部错误";
                break;
            default:
                des = null;
                break;
        }
        return des;
    }

    /**
     * Maps 502, 404 and 500 to fixed texts and any other code to the unknown-error text, so the
     * result is never null.
     */
    private String createDesByErrorCode(int errorCode){
        String des;
        switch (errorCode){
            case 502:
                des = "错误网关";
                break;
            case 404:
                des = "未找到此页面";
                break;
            case 500:
                des = "服务器内部错误";
                break;
            default:
                des = "未知错误";
                break;
        }
        return des;
    }


    /**
     * Lazily creates the shared client on first use, and it is then reused by every instance.
     * Changes to TIME_OUT_MILLIS affect only a client built after the change. A client passed to
     * setOkHttpClient is used as is, with its own timeouts.
     */
    public static OkHttpClient getInstance(){
        if(okHttpClient == null){
            // The read, connect and write timeouts all equal TIME_OUT_MILLIS, which is 10000 ms
            // by default. The pool keeps at most 8 idle connections, each for that same time.
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(8, TIME_OUT_MILLIS, TimeUnit.MILLISECONDS))
                    .connectTimeout(TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private HttpUrl configureUrl(String baseUrl,
                                 String urlPath,
                                 boolean isSecurity,
                                 Map<String, String> params){
        HttpUrl.Builder urlBuilder = null;
        String scheme = isSecurity ? "https": "http";
        // Only the part after the first "//" is kept, so any scheme written in baseUrl is dropped
        // and isSecurity alone sets it.
        if(baseUrl.contains("http://") || baseUrl.contains("https://")){
            String[] array = baseUrl.split("//");
            baseUrl = array[1];
        }

        baseUrl = clearUrlNoUseMark(baseUrl);
        urlPath = clearUrlNoUseMark(urlPath);
        // A colon is read as host:port. The text after it must parse as an integer, or
        // Integer.valueOf throws NumberFormatException; only the first two parts of the split are
        // used.
        if(baseUrl.contains(":")){//包含端口号
            String[] urlArrary = baseUrl.split(":");
            urlBuilder = new HttpUrl.Builder()
                    .scheme(scheme)
                    .host(urlArrary[0])
                    .port(Integer.valueOf(urlArrary[1]))
                    .addPathSegments(urlPath);
        }else{
            urlBuilder = new HttpUrl.Builder()
                    .scheme(scheme)
                    .host(baseUrl)
                    .addPathSegments(urlPath);
        }
        // Each entry becomes a query parameter that HttpUrl encodes, in the map's own iteration
        // order; a null map adds none.
        if(params != null){
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry =  iterator.next();
                urlBuilder.addQueryParameter(entry.getKey(),entry.getValue());
            }
        }
        HttpUrl url = urlBuilder
                .build();
        return url;
    }

    /**
     * addHeader appends rather than replaces, so a name set twice is sent twice; a null map leaves
     * the builder unchanged.
     */
    private Request.Builder configureHeader(Request.Builder builder, Map<String,String> headers){
        if(headers != null){
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Removes at most one slash from each end: "/a/b/" becomes "a/b", but "//a" becomes "/a". Both
     * end characters are read before either cut, and an empty string throws
     * StringIndexOutOfBoundsException from charAt.
     */
    private String clearUrlNoUseMark(String targetUrl){
        /*
        检查是否以/结尾或者开始
         */
        char firstChar = targetUrl.charAt(0);
        char lastChar = targetUrl.charAt(targetUrl.length() - 1);

        if(lastChar == '/'){
            targetUrl = targetUrl.substring(0, targetUrl.length() -1);
        }
        if(firstChar == '/'){
            targetUrl = targetUrl.substring(1, targetUrl.length());
        }
        return targetUrl;
    }

    private byte[] convertInputStream2Bytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        byte[] returnValue = null;
        int count = -1;
        // Reads in 1024-byte chunks until read() returns 0 or -1. An IOException partway through
        // the stream discards the bytes read so far and is thrown on, so the request fails rather
        // than loading null.
        while ((count = inputStream.read(data)) > 0) {
            bos.write(data, 0, count);
        }
        // The result is a new array sized to exactly the bytes read; an empty body gives a
        // zero-length array, not null.
        returnValue =  bos.toByteArray();
        bos.close();
        return returnValue;
    }

    /**
     * Sends a GET with params in the query. The headers come from the instance field rather than
     * from a parameter, unlike the other inputs.
     */
    public Response httpget(String baseUrl,
                            String functionUrl,
                            Map<String, String> params,
                            boolean isSecurity) throws IOException {
        HttpUrl url = configureUrl(baseUrl,functionUrl,isSecurity,params);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();
        Request request = configureHeader(builder, headers)
                .build();
        // execute blocks the calling thread until the response headers arrive or a timeout fires,
        // and throws IOException on failure.
        Response response = getInstance().newCall(request).execute();
        return response;
    }
    /**
     * Sends jsonData as an application/json body; params, if any, still go into the query string.
     */
    public Response httppost(String baseUrl,
                               String functionUrl,
                               String jsonData,
                               Map<String, String> params,
                               boolean isSecurity) throws IOException {
        HttpUrl url = configureUrl(baseUrl,functionUrl,isSecurity,params);
        // This RuntimeException is not an IOException and has no cause, so the catch in
        // sendRequest does not take it and the listener's onFailed is not called for it.
        if (jsonData == null) {
            throw new RuntimeException("确保你调用过builder的jsonData()方法来保证data不为null");
        }
        RequestBody body = RequestBody.create(JSON_APPLICATION, jsonData);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        Request request = configureHeader(builder, headers)
                .build();
        Response response = getInstance().newCall(request).execute();
        return response;
    }
    public Response httppostForm(String baseUrl,
                               String functionUrl,
                               Map<String, String> params,
                               boolean isSecurity) throws IOException {
        // null is passed for params so the form fields stay out of the query string; they go into
        // the body below.
        HttpUrl url = configureUrl(baseUrl,functionUrl,isSecurity,null);
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // params must be non-null for FORM_POST, since entrySet is called without a check.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // FormBody.Builder.add form-encodes each key and value, and the body is sent as
            // application/x-www-form-urlencoded.
            formBodyBuilder.add(entry.getKey(),entry.getValue());
        }
        RequestBody formBody = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(formBody);
        Request request = configureHeader(builder, headers)
                .build();
        Response response = getInstance().newCall(request).execute();
        return response;
    }

    /**
     * 获取服务器上的文件.包含图片文件\pdf\word\ppt等.只要将该文件当做二进制流从服务器读取下来.
     * @param baseUrl 服务器地址
     * @param filePath 文件路径
     * @param urlParams url上的参数
     * @param isSecurity 是否使用https
     * @return 从服务器上获取文件的响应
     * */
    public Response httpGetImageFile(String baseUrl,
                                            String filePath,
                                            Map<String,String> urlParams,
                                            boolean isSecurity) throws IOException {
        // filePath stands in the place of a function path, and urlParams become query parameters.
        HttpUrl url = configureUrl(baseUrl,filePath, isSecurity,urlParams);
        // No method is set on the builder, which leaves OkHttp's default of GET.
        Request.Builder builder = new Request.Builder().url(url);
        Request request = configureHeader(builder, headers).build();
        Response response = getInstance().newCall(request).execute();
        return response;
    }

    /** 以表单形式上传文件到服务器
     *  @param baseUrl 服务器地址
     *  @param urlPath 接口路径
     *  @param files 文件名和文件地址的ExtraNamedFile类集合
     *  @param isSecurity 是否使用https
     *  @return 服务器的响应
     *  */
    public Response httpUploadFileByForm(String baseUrl,
                                                String urlPath,
                                                List<ExtraNamedFile> files,
                                                boolean isSecurity) throws IOException {
        // The URL gets no query; each entry of files becomes a multipart form part instead.
        HttpUrl url = configureUrl(baseUrl,urlPath,isSecurity,null);
        MultipartBody.Builder partBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // An empty list is only logged. MultipartBody.Builder.build then throws
        // IllegalStateException for a body with no parts, and the IOException-only catch in
        // sendRequest does not take that.
        if(files.size() <= 0){
            System.out.println("no file upload!");
        }
        for(int i = 0; i < files.size(); i++){
            ExtraNamedFile extraFile = files.get(i);
            // isFile true sends the file at filePath. False sends filePath itself as a plain text
            // field value, so one list can mix files and fields.
            if(extraFile.isFile){
                //处理文件部分
                File file = new File(extraFile.getFilePath());
                // A missing file is only logged; the part is still added below.
                if (!file.exists()) {
                    System.out.println("file is not exist!!!");
                }
                // The progress callback is empty, so upload progress is reported nowhere.
                RequestBody fileBody = new CountingFileRequestBody(file, MEDIA_TYPE_FILE,
                        new CountingFileRequestBody.ProgressListener() {
                            @Override
                            public void transferred(int percent) {

                            }
                        });
                // The form field name comes from the entry, and the filename sent is the file's
                // own name rather than its full path.
                partBuilder.addFormDataPart(extraFile.getName(),file.getName(),fileBody);
            }else {
                partBuilder.addFormDataPart(extraFile.getName(),extraFile.getFilePath());
            }
        }
        RequestBody requestBody = partBuilder.build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        Request request = configureHeader(builder, headers).build();
        Response response = getInstance().newCall(request).execute();
        return response;
    }

    /**
     * 将服务器响应的数据流,和请求类型打包到该类。方便外界进行处理
     */
    class TypedResponse{
        /**
         * Body text for every response except a LOAD_IMAGE with a success code; null in that case.
         */
        String responseData;
        /**
         * Body bytes, set only for a LOAD_IMAGE response with a success code.
         */
        byte[] streamData;
        /**
         * HTTP status as OkHttp reported it; onNext uses it to choose between the success and
         * error callbacks.
         */
        int code;
        RequestType type;
        /**
         * The OkHttp response itself, passed to onSuccess; createTaggedResponse has already
         * consumed its body.
         */
        Response originResponse;

        /**
         * Sets only the code and type; createTaggedResponse fills in the data and originResponse
         * afterwards.
         */
        TypedResponse(int code, RequestType type){
            this.type = type;
            this.code = code;
        }

        public String getResponseData() {
            return responseData;
        }

        public void setResponseData(String responseData) {
            this.responseData = responseData;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public byte[] getStreamData() {
            return streamData;
        }

        public void setStreamData(byte[] streamData) {
            this.streamData = streamData;
        }

        public RequestType getType() {
            return type;
        }

        public void setType(RequestType type) {
            this.type = type;
        }

        public Response getOriginResponse() {
            return originResponse;
        }

        public void setOriginResponse(Response originResponse) {
            this.originResponse = originResponse;
        }
    }


    interface SelfRequestService {


    }

    /**
     * Selects the branch of sendRequest, which in turn decides the request method and whether a
     * success delivers bytes or text.
     */
    public enum RequestType {

        /** 普通的get请求 **/
        NORMAL_GET,
        /** 普通的POST请求 **/
        NORMAL_POST,
        /** 表单类型的post请求 **/
        FORM_POST,
        /** 获取远程服务器的文件请求 **/
        LOAD_IMAGE,
        /** 上传文件为主体的post请求 **/
        UPLOAD_FILE
    }

    /**
     * 这个借口用来处理请求的回调
     */
    public interface ResponceListener {
        /**
         * 请求成功,返回服务器返回的字符串
         * @param code 状态码
         * @param data 响应数据
         * @param tag 之前的Request的tag
         * @param response OkhttpClient的response
         * */
        void onSuccess(int code, String data, String tag,Response response);

        /**
         * 失败
         * @param isNetIsConnected 网络是否可以
         * */
        void onFailed(boolean isNetIsConnected,String tag);

        /**
         * 请求返回,文件资源类型的加载完成.返回byte[].
         * @param responseStream 服务器返回的加载文件的二进制流
         * @param tag 之前的Request的tag
         * */
        void onFileByteLoaded(byte[] responseStream,String tag);

        /**
         * 请求返回,但是状态码有异常，比如404，401等
         * @param code 错误码
         * @param message 错误消息
         * @param tag 之前的Request的tag
         * */
        void onError(int code,String message,String tag);
    }

    /**
     * Collects the settings for one request. The constructor fills the three values every type
     * needs, and each setter returns this for chaining. Setters store what they are given as is,
     * and a second call keeps only the last value, so addHeaders replaces earlier headers rather
     * than adding to them.
     */
    public static class Builder{
        /**
         * Context
         * */
        Context mContext;
        /**
         * host url
         * */
        String hostUrl;
        /**
         * Function url
         * */
        String functionUrl;
        /**
         * RequestType
         * */
        RequestType requestType;
        /**
         * Tag
         * */
        String tag;
        /**
         * 表单参数
         * */
        Map<String, String> params;
        /**
         * 原始字符串
         * */
        String jsonData;
        Map<String,String> headers;
        boolean isSecurity;
        List<ExtraNamedFile> files;
        /**
         * 待获取的远程文件的路径
         * */
        String filePath;
        /**
         * Defaults to NORMAL_GET over http. The other inputs stay null until their setters run, so
         * each type needs its own input: NORMAL_POST needs jsonData, FORM_POST needs params,
         * LOAD_IMAGE needs filePathOnServer, and UPLOAD_FILE needs uploadFile.
         */
        public Builder(Context context,String hostUrl,String functionUrl){
            this.mContext = context;
            this.hostUrl = hostUrl;
            this.functionUrl = functionUrl;
            this.requestType = RequestType.NORMAL_GET;
            this.isSecurity = false;
        }

        /**
         * Request Type
         * @param requestType RequestType
         *
         * NORMAL_GET,   普通的get请求
         * NORMAL_POST  普通的POST请求
         * FORM_POST  表单类型的post请求
         * LOAD_IMAGE 获取远程服务器的文件请求
         * UPLOAD_FILE 上传文件为主体的post请求
         * */
        public Builder requestType(RequestType requestType){
            this.requestType = requestType;
            return this;
        }

        /**
         * 原始字符串
         * */
        public Builder jsonData(String jsonData){
            this.jsonData = jsonData;
            return this;
        }

        /**
         * 待获取的远程文件的路径
         * */
        public Builder filePathOnServer(String path){
            this.filePath = path;
            return this;
        }

        /**
         * @param files 上传文件的集合
         * */
        public Builder uploadFile(List<ExtraNamedFile> files){
            this.files = files;
            return this;
        }

        /**
         * 表单参数
         * */
        public Builder params(Map<String, String> params){
            this.params = params;
            return this;
        }

        /**
         * @param tag 将自己设置的tag在请求中带过来
         * */
        public Builder tag(String tag){
            this.tag = tag;
            return this;
        }

        /**
         * 添加header
         * */
        public Builder addHeaders(Map<String, String> headers){
            this.headers = headers;
            return this;
        }

        /**
         * 是否使用https协议，默认为false
         * */
        public Builder isSecurity(boolean isSecurity){
            this.isSecurity = isSecurity;
            return this;
        }

        /**
         * Each call makes a new request that shares this builder's maps and list, so one builder
         * can produce several requests.
         */
        public OkhttpRequest build(){
            OkhttpRequest okhttpRequest = new OkhttpRequest(this);
            return okhttpRequest;
        }
    }

    /**
     * One multipart entry. name is the form field; filePath is a path on the device or, when
     * isFile is false, the text value itself.
     */
    public static class ExtraNamedFile{
        String name;
        String filePath;
        private boolean isFile;

        /**
         * isFile has no setter and stays false here, so an entry made this way is always sent as a
         * text field.
         */
        public ExtraNamedFile() {
        }

        /**
         * Defaults isFile to true, so filePath must name a file on the device.
         */
        public ExtraNamedFile(String name, String filePath){
            this(name,filePath,true);
        }

        public ExtraNamedFile(String name, String filePath, boolean isFile) {
            this.name = name;
            this.filePath = filePath;
            this.isFile = isFile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
