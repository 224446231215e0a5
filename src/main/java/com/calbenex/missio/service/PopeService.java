/*
 * Fetches one text message from the server as an RxJava Observable of String.
 */
package com.calbenex.missio.service;

import com.calbenex.missio.network.NetworkError;
import com.calbenex.missio.network.RequestManager;
import com.calbenex.missio.network.ResponseWrapper;
import com.calbenex.missio.network.request.GetMessageFromPopeRequestBuilder;
import com.calbenex.missio.network.response.MissioStringResponse;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class PopeService {

    private static PopeService instance;

    public static PopeService getInstance() {
        if (instance == null) {
            instance = new PopeService();
        }

        return instance;
    }

    /**
     * Deferred, so each subscription sends its own request on the io scheduler. A NetworkError
     * becomes onError; otherwise the reply's string data is emitted once.
     */
    public Observable<String> getMessageFromThePope() {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                GetMessageFromPopeRequestBuilder builder = new GetMessageFromPopeRequestBuilder();
                // Because ResponseWrapper is used as a raw type, the reply is cast to
                // MissioStringResponse with no compile-time type check.
                ResponseWrapper responseWrapper = RequestManager.getInstance().submitRequest(builder.build());
                NetworkError networkError = responseWrapper.getNetworkError();
                if (networkError != null) {
                    throw OnErrorThrowable.from(networkError);
                } else {
                    return Observable.just(((MissioStringResponse) responseWrapper.getResponse()).getData());
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
